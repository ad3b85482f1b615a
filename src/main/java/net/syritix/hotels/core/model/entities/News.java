/*
 * An entity read exactly as BasicEntity reads it, typed as news.
 */
package net.syritix.hotels.core.model.entities;

import org.json.JSONObject;

public class News extends BasicEntity
{
	private static final long serialVersionUID = 1229685098267855288L;

	public News( final JSONObject obj )
	{
		super( obj );
	}
}
