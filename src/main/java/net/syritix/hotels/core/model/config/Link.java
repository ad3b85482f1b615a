/*
 * A titled URL with an image name, built from one JSON object. Keys missing from the object become
 * empty strings. It is Serializable so that it can be stored inside a contact's link list. The
 * image name is turned into a drawable id only when asked, through ViewUtils and the application
 * instance.
 */
package net.syritix.hotels.core.model.config;

import java.io.Serializable;

import net.syritix.hotels.core.components.HotelApplication;
import net.syritix.hotels.core.utils.ViewUtils;

import org.json.JSONObject;

public class Link implements Serializable {

	private static final long serialVersionUID = 1229685098267855449L;

	private static final String JSON_TAG_IMAGE = "immagine";
	private static final String JSON_TAG_TITLE = "titolo";
	private static final String JSON_TAG_URL = "url";

	private final String imageName;
	private final String title;
	private final String url;

	public Link(String imageName, String title, String url) {
		this.imageName = imageName;
		this.title = title;
		this.url = url;
	}

	/**
	 * A null object gives null rather than an empty Link.
	 */
	public static Link create(JSONObject json) {
		if (json == null) {
			return null;
		}
		return new Link(json.optString(JSON_TAG_IMAGE, ""),
				json.optString(JSON_TAG_TITLE, ""), json.optString(JSON_TAG_URL, ""));
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public int getImageResourceId() {
		// Resolved on each call rather than stored, so only the name is serialized. The id is
		// looked up against the application instance's resources.
		return ViewUtils.getDrawableId(HotelApplication.getInstance(), imageName);
	}
}
