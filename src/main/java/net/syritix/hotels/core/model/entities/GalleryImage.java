/*
 * An entity read exactly as BasicEntity reads it, but typed as a gallery image.
 */
package net.syritix.hotels.core.model.entities;

import org.json.JSONObject;

public class GalleryImage extends BasicEntity
{
	private static final long serialVersionUID = 1229685098267855377L;

	public GalleryImage( final JSONObject obj )
	{
		super( obj );
	}
}
