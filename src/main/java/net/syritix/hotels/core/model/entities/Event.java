/*
 * An entity read exactly as BasicEntity reads it. The subclass only gives it its own type.
 */
package net.syritix.hotels.core.model.entities;

import org.json.JSONObject;

public class Event extends BasicEntity
{
	private static final long serialVersionUID = 1229685098267855655L;

	public Event( final JSONObject obj )
	{
		super( obj );
	}
}
