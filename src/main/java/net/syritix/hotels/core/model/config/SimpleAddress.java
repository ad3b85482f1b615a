/*
 * An Address read from JSON in one of two layouts. create reads a nested object with plain keys.
 * createFromWebData reads keys lying flat in the contact, each prefixed with WEB_PREFIX. Both go
 * through read, which defaults every missing key to "", so the getters return empty strings rather
 * than null.
 */
package net.syritix.hotels.core.model.config;

import net.syritix.hotels.core.model.entities.Contact;

import org.json.JSONObject;

public class SimpleAddress implements Contact.Address {

	private static final long serialVersionUID = 1229685098267855450L;

	private static final String JSON_TAG_STREET = "via";
	private static final String JSON_TAG_CIVIC_NUMBER = "civico";
	private static final String JSON_TAG_CAP = "cap";
	private static final String JSON_TAG_PLACE = "luogo";
	private static final String JSON_TAG_PROVINCE = "provincia";
	/**
	 * The web data holds the address flat in the contact, each key prefixed, as
	 * "indirizzolatitudine" is.
	 */
	private static final String WEB_PREFIX = "indirizzo";

	/**
	 * These fields are set only in read, after the private default constructor.
	 */
	private String street;
	private String civicNumber;
	private String cap;
	private String place;
	private String province;

	public static SimpleAddress createFromWebData(JSONObject json) {
		// The prefix is prepended to each tag. For example, "indirizzo" plus "via" looks up the
		// key "indirizzovia".
		return read(json, WEB_PREFIX);
	}

	public static SimpleAddress create(JSONObject json) {
		// A null object becomes an empty JSONObject, so every field ends up "".
		return read(json == null ? new JSONObject() : json, "");
	}

	/**
	 * The same five tags serve both layouts, differing only by prefix. With "" as the prefix, the
	 * plain tags are used unchanged.
	 */
	private static SimpleAddress read(JSONObject json, String prefix) {
		SimpleAddress address = new SimpleAddress();
		address.street = json.optString(prefix + JSON_TAG_STREET, "");
		address.civicNumber = json.optString(prefix + JSON_TAG_CIVIC_NUMBER, "");
		address.cap = json.optString(prefix + JSON_TAG_CAP, "");
		address.place = json.optString(prefix + JSON_TAG_PLACE, "");
		address.province = json.optString(prefix + JSON_TAG_PROVINCE, "");
		return address;
	}

	@Override
	public String getStreet() {
		return street;
	}

	@Override
	public String getCivicNumber() {
		return civicNumber;
	}

	@Override
	public String getCap() {
		return cap;
	}

	@Override
	public String getPlace() {
		return place;
	}

	@Override
	public String getProvince() {
		return province;
	}
}
