/*
 * Contact entity built from JSON in one of two layouts. create reads the configuration layout,
 * which has a nested address object, a links array and drawable names for logo and poster.
 * createFromWebData reads the flat server layout, with keys such as e_mail, indirizzolatitudine
 * and link_facebook, and builds social links with localized labels and icon names. Fields are
 * filled only by these factories; the constructor just passes the JSON to BasicEntity. The getters
 * implement Contact.
 */
package net.syritix.hotels.core.model.config;

import android.content.res.Resources;

import java.util.ArrayList;
import java.util.List;

import net.syritix.hotels.core.R;
import net.syritix.hotels.core.components.HotelApplication;
import net.syritix.hotels.core.model.entities.BasicEntity;
import net.syritix.hotels.core.model.entities.Contact;
import net.syritix.hotels.core.utils.Utils;
import net.syritix.hotels.core.utils.ViewUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class SimpleContact extends BasicEntity implements Contact {

	private static final long serialVersionUID = 1229685098267855448L;

	private static final String JSON_TAG_NAME = "nome";
	private static final String JSON_TAG_DESCRIPTION = "descrizione";
	private static final String JSON_TAG_EMAIL = "email";
	private static final String JSON_TAG_PHONE = "telefono";
	private static final String JSON_TAG_FAX = "fax";
	private static final String JSON_TAG_WEBSITE = "sito_web";
	private static final String JSON_TAG_LOGO = "logo";
	private static final String JSON_TAG_IMAGE = "poster";
	private static final String JSON_TAG_LATITUDE = "latitudine";
	private static final String JSON_TAG_LONGITUDE = "longitudine";
	private static final String JSON_TAG_ADDRESS = "indirizzo";
	private static final String JSON_TAG_LINKS = "links";

	private Address address;
	private String description;
	private String email;
	private String name;
	private String phone;
	private String fax;
	int logoImageId;
	private String webSite;
	private String imageUrl;
	int posterImageId;
	private double latitude;
	private double longitude;
	private List<Link> links;

	/**
	 * Only the superclass sees the JSON here, so every contact field keeps its default until a
	 * factory fills it.
	 */
	public SimpleContact(JSONObject json) {
		super(json);
	}
	
	public static SimpleContact createFromWebData(JSONObject json){
		SimpleContact contact = new SimpleContact(json);
		
		Resources res = HotelApplication.getInstance().getResources();
		// The server layout uses keys of its own ("e_mail", "indirizzolatitudine",
		// "indirizzolongitudine") in place of the configuration-layout tags.
		contact.description = json.optString(JSON_TAG_DESCRIPTION, "");
		contact.email = json.optString("e_mail", "");
		contact.latitude = json.optDouble("indirizzolatitudine", 0);
		contact.longitude = json.optDouble("indirizzolongitudine", 0);
		// With no name in the data, the app name string resource is used.
		contact.name = json.optString(JSON_TAG_NAME, res.getString(R.string.app_name));
		contact.webSite = json.optString(JSON_TAG_WEBSITE, "");
		contact.phone = json.optString(JSON_TAG_PHONE, "");
		contact.fax = json.optString(JSON_TAG_FAX, "");
		
		// Each social key adds a link only when its URL is non-empty, always in the order
		// Facebook, Twitter, Instagram, Flickr. For example, only Twitter and Flickr set gives two
		// links, with Twitter first.
		contact.links = new ArrayList<Link>();
		String url = json.optString("link_facebook", "");
		if (!Utils.StringNullOrEmpty(url)) {
			contact.links.add(new Link(
					"ico_facebook",
					res.getString(R.string.follow_fb),
					url));
		}
		url = json.optString("link_twitter", "");
		if (!Utils.StringNullOrEmpty(url)) {
			contact.links.add(new Link(
					"ico_twitter",
					res.getString(R.string.follow_twitter),
					url));
		}
		url = json.optString("link_instagram", "");
		if (!Utils.StringNullOrEmpty(url)) {
			contact.links.add(new Link(
					"ico_instagram",
					res.getString(R.string.follow_instagram),
					url));
		}
		url = json.optString("link_flickr", "");
		if (!Utils.StringNullOrEmpty(url)) {
			contact.links.add(new Link(
					"ico_flickr",
					res.getString(R.string.follow_flickr),
					url));
		}
		
		// The address is read from the same flat object, not from a nested one.
		contact.address = SimpleAddress.createFromWebData(json); 
		// Needs AppConfig to be initialised. In this path logoImageId stays 0 and imageUrl is not
		// set by either factory, so getImageUrl returns null.
		contact.posterImageId = AppConfig.getInstance().getPosterImageId();
		
		return contact;
	}

	public static SimpleContact create(JSONObject json) {
		SimpleContact contact = new SimpleContact(json);
		contact.description = json.optString(JSON_TAG_DESCRIPTION, "");
		contact.email = json.optString(JSON_TAG_EMAIL, "");
		// The address comes from a nested object under "indirizzo", unlike the flat keys of the
		// web layout.
		contact.address = SimpleAddress.create(json
				.optJSONObject(JSON_TAG_ADDRESS));
		// Missing coordinates become 0, 0.
		contact.latitude = json.optDouble(JSON_TAG_LATITUDE, 0);
		contact.longitude = json.optDouble(JSON_TAG_LONGITUDE, 0);
		contact.name = json.optString(JSON_TAG_NAME, "");
		contact.webSite = json.optString(JSON_TAG_WEBSITE, "");
		contact.phone = json.optString(JSON_TAG_PHONE, "");
		// A null default tells an absent logo, which gives id 0, from a given name, which is
		// looked up as a drawable.
		String logo = json.optString(JSON_TAG_LOGO, null);
		if (logo == null) {
			contact.logoImageId = 0;
		} else {
			contact.logoImageId = ViewUtils.getDrawableId(
					HotelApplication.getInstance(),
					json.optString(JSON_TAG_LOGO, ""));
		}
		// Without a poster entry, the drawable named "img_contatti.png" is looked up.
		contact.posterImageId = ViewUtils.getDrawableId(
				HotelApplication.getInstance(),
				json.optString(JSON_TAG_IMAGE, "img_contatti.png"));
		// The list is created even without an array, so getLinks is non-null here; entries that
		// Link.create returns as null are dropped.
		JSONArray array = json.optJSONArray(JSON_TAG_LINKS);
		contact.links = new ArrayList<Link>();
		if (array != null) {
			for (int i = 0; i < array.length(); ++i) {
				Link link = Link.create(array.optJSONObject(i));
				if (link != null) {
					contact.getLinks().add(link);
				}
			}
		}
		return contact;
	}

	@Override
	public String getTitle() {
		return name;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public Integer getOrder() {
		// default
		return 0;
	}

	@Override
	public String getEmail() {
		return email;
	}

	@Override
	public Address getAddress() {
		return address;
	}

	@Override
	public String getImageUrl() {
		return imageUrl;
	}

	@Override
	public double getLatitude() {
		return latitude;
	}

	@Override
	public double getLongitude() {
		return longitude;
	}

	@Override
	public List<Link> getLinks() {
		return links;
	}

	/**
	 * Returns the same field as getTitle.
	 */
	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getWebSite() {
		return webSite;
	}

	@Override
	public String getPhone() {
		return phone;
	}

	/**
	 * Only createFromWebData sets fax, so contacts built by create return null here.
	 */
	@Override
	public String getFax() {
		return fax;
	}

	@Override
	public int getPosterImageId() {
		return posterImageId;
	}

	public int getLogoImageId() {
		return logoImageId;
	}

}
