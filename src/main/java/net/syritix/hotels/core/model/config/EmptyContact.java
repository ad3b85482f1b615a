/*
 * Implements Contact with empty strings, zero numbers, an Icon with an empty file, an Address
 * whose fields are all empty, and an empty link list. Callers can therefore read every field
 * without null checks. getIcon, getAddress and getLinks build new objects on each call.
 */
package net.syritix.hotels.core.model.config;

import java.util.ArrayList;
import java.util.List;

import net.syritix.hotels.core.model.entities.Contact;

/**
 * A contact with no values, for screens that show a contact's actions when none is stored.
 */
public class EmptyContact implements Contact {

	private static final long serialVersionUID = 1229685098267855451L;

	@Override
	public String getId() {
		return "";
	}

	@Override
	public String getTitle() {
		return "";
	}

	@Override
	public String getDescription() {
		return "";
	}

	@Override
	public Integer getOrder() {
		// Order 0, so it sorts like any other entity with order 0.
		return 0;
	}

	@Override
	public Icon getIcon() {
		return new Icon("");
	}

	@Override
	public String getName() {
		return "";
	}

	@Override
	public String getEmail() {
		return "";
	}

	@Override
	public String getPhone() {
		return "";
	}

	@Override
	public String getFax() {
		return "";
	}

	@Override
	public String getWebSite() {
		return "";
	}

	@Override
	public Address getAddress() {
		// create(null) reads from a fresh empty JSONObject, so every address field is "".
		return SimpleAddress.create(null);
	}

	@Override
	public String getImageUrl() {
		return "";
	}

	@Override
	public double getLatitude() {
		// Coordinates 0, 0 are returned, not null, because the type is a primitive double.
		return 0;
	}

	@Override
	public double getLongitude() {
		return 0;
	}

	@Override
	public List<Link> getLinks() {
		return new ArrayList<Link>();
	}

	@Override
	public int getPosterImageId() {
		return 0;
	}
}
