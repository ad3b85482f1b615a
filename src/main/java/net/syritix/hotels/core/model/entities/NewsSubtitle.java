/*
 * A News entity that also reads "sottotitolo", which becomes an empty string when the key is
 * missing.
 */
package net.syritix.hotels.core.model.entities;

import org.json.JSONObject;

public class NewsSubtitle extends News
{
	private static final long serialVersionUID = 1229685098267855303L;

	private final String subtitle;

	public NewsSubtitle( final JSONObject obj )
	{
		super( obj );
		// Read after the base fields, from the same JSON object.
		subtitle = obj.optString( "sottotitolo" , "" );
	}

	public String getSubtitle()
	{
		return subtitle;
	}
}
