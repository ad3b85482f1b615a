/*
 * Reads the app's configuration once from a raw JSON resource and keeps it in a singleton: UI
 * colours, drawable ids for the slideshow, splash, logo and poster, the dark flag, menu entries,
 * app id, analytics tracking id and contacts. init must be called before getInstance, which
 * returns null until then. Later init calls are ignored. The app id fills the placeholder of the
 * data URL pattern, while the image and PDF URLs are fixed.
 */
package net.syritix.hotels.core.model.config;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.syritix.hotels.core.components.HotelApplication;
import net.syritix.hotels.core.utils.Constants;
import net.syritix.hotels.core.utils.IOUtils;
import net.syritix.hotels.core.utils.ViewUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppConfig {

	public static final String BASE_URL = "http://apps.hotelbackend.example";
	/**
	 * The %s placeholder is filled with appParam by getDataBaseUrl.
	 */
	public static final String DATA_BASE_URL = BASE_URL
			+ "/mobile/%s/entita/lastupdate.php";
	public static final String IMAGES_BASE_URL = BASE_URL + "/images/";
	public static final String PDFS_BASE_URL = BASE_URL + "/download/";

	public static final String JSON_TAG_DATA = "data";
	public static final String JSON_TAG_SLIDESHOW = "slideshow";
	public static final String JSON_TAG_COLOR_ACTIONBAR = "actionBarColor";
	public static final String JSON_TAG_COLOR_SKIP_UPDATE = "skipUpdateColor";
	public static final String JSON_TAG_COLOR_MENU = "menuColor";
	public static final String JSON_TAG_COLOR_MENU_BG = "transparentButtonsColor";
	public static final String JSON_TAG_COLOR_BUTTONS = "buttonsColor";

	public static final String CONFIG_PARAM_COLORS = "formattazione";
	public static final String CONFIG_PARAM_MENU = "menu";

	public static final String JSON_TAG_SPLASH = "splash";
	public static final String JSON_TAG_LOGO = "logo";
	public static final String JSON_TAG_POSTER = "poster";
	public static final String JSON_TAG_IS_DARK = "dark";

	private static AppConfig instance = null;

	List<MenuVoice> menu;
	SimpleContact contacts;

	String appParam;
	String trackingId;
	int actionBarColor;
	int buttonsColor;
	int menuColor;
	int menuBgColor;
	int skipUpdateColor;

	int[] slideShowIds;

	int splashImageId;
	/**
	 * -1 marks "no logo", as opposed to a resolved drawable id.
	 */
	int logoImageId = -1;
	int posterImageId;

	boolean isDark = false;

	/**
	 * Only the first call loads anything; a later call with another resource id keeps the first
	 * configuration.
	 */
	public static void init(int resId) {
		if (instance == null) {
			instance = new AppConfig(resId);
		}
	}

	public static AppConfig getInstance() {
		return instance;
	}

	private AppConfig(int resId) {
		Context context = HotelApplication.getInstance()
				.getApplicationContext();
		InputStream stream = context.getResources().openRawResource(resId);
		String json;
		// If the text is not a JSON object, the catch leaves every field at its initial value, so
		// menu stays null and logoImageId stays -1.
		try {
			json = IOUtils.StringFromInputStream(stream);
			Log.d("HotelTag", json);

			JSONObject jsonConfig = new JSONObject(json);

			JSONObject jsonColori = jsonConfig
					.optJSONObject(CONFIG_PARAM_COLORS);
			// Colours are stored without '#', which is added here; for example, "1A2B3C" becomes
			// "#1A2B3C". If the section is missing, every colour stays 0.
			if (jsonColori != null) {
				actionBarColor = Color.parseColor("#"
						+ jsonColori.optString(JSON_TAG_COLOR_ACTIONBAR, "000000"));
				buttonsColor = Color.parseColor("#"
						+ jsonColori.optString(JSON_TAG_COLOR_BUTTONS, "FFFFFF"));
				menuColor = Color.parseColor("#"
						+ jsonColori.optString(JSON_TAG_COLOR_MENU, "888888"));
				menuBgColor = Color.parseColor("#"
						+ jsonColori.optString(JSON_TAG_COLOR_MENU_BG, "888888"));
				skipUpdateColor = Color.parseColor("#"
						+ jsonColori.optString(JSON_TAG_COLOR_SKIP_UPDATE, "FFFFFF"));
			}

			// Each slideshow entry is a drawable name resolved to an id, in order; without the
			// array, slideShowIds stays null.
			JSONArray array = jsonConfig.optJSONArray(JSON_TAG_SLIDESHOW);
			if (array != null) {
				slideShowIds = new int[array.length()];
				for (int i = 0; i < array.length(); i++) {
					slideShowIds[i] = ViewUtils.getDrawableId(
							HotelApplication.getInstance(), array.optString(i));
				}
			}
			// Splash and poster are resolved even from an empty name. The logo is resolved only
			// when a name is given and otherwise stays -1.
			String image = jsonConfig.optString(JSON_TAG_SPLASH, "");
			splashImageId = ViewUtils.getDrawableId(
					HotelApplication.getInstance(), image);

			image = jsonConfig.optString(JSON_TAG_LOGO, "");
			if (image.length() > 0) {
				logoImageId = ViewUtils.getDrawableId(
						HotelApplication.getInstance(), image);
			} else {
				logoImageId = -1;
			}
			image = jsonConfig.optString(JSON_TAG_POSTER, "");
			posterImageId = ViewUtils.getDrawableId(
					HotelApplication.getInstance(), image);

			isDark = jsonConfig.optBoolean(JSON_TAG_IS_DARK, false);

			// Once parsing succeeds the menu is always a non-null list, possibly empty; entries
			// that MenuVoice.create returns as null are left out.
			menu = new ArrayList<MenuVoice>();
			array = jsonConfig.optJSONArray(CONFIG_PARAM_MENU);
			if (array != null) {
				for (int i = 0; i < array.length(); ++i) {
					MenuVoice voice = MenuVoice.create(array.optJSONObject(i));
					if (voice != null) {
						menu.add(voice);
					}
				}
			}
			// With no "id_app", the data URL gets an empty segment, for example
			// ".../mobile//entita/lastupdate.php", whereas "42" gives
			// ".../mobile/42/entita/lastupdate.php".
			appParam = jsonConfig.optString("id_app", "");
			trackingId = jsonConfig.optString("tracking_id", "");
			// Contacts stay null when the configuration has no contacts section.
			JSONObject jsonContacts = jsonConfig.optJSONObject(Constants.CONFIG_PARAM_CONTACTS);
			if (jsonContacts != null) {
				contacts = SimpleContact.create(jsonContacts);
			}
		} catch (JSONException e) {
			Log.e("HotelTag", "Errore di lettura del file di configurazione");
		}
	}

	public List<MenuVoice> getMenu() {
		return menu;
	}

	public String getImagesBaseUrl() {
		return IMAGES_BASE_URL;
	}

	public String getPDFBaseUrl() {
		return PDFS_BASE_URL;
	}

	/**
	 * Formatted on every call from appParam, which is fixed once the constructor has run.
	 */
	public String getDataBaseUrl() {
		return String.format(DATA_BASE_URL, appParam);
	}

	public String getAppParam() {
		return appParam;
	}
	
	public String getAnalyticsTrackingId() {
		return trackingId;
	}

	public int getActionBarColor() {
		return actionBarColor;
	}

	public int getMenuColor() {
		return menuColor;
	}

	public int getMenuBgColor() {
		return menuBgColor;
	}

	public int getButtonsColor() {
		return buttonsColor;
	}

	public int getSkipUpdateColor() {
		return skipUpdateColor;
	}

	public SimpleContact getContacts() {
		return contacts;
	}

	public int[] getSlideShowIds() {
		return slideShowIds;
	}

	public int getSplashImageId() {
		return splashImageId;
	}

	public int getLogoImageId() {
		return logoImageId;
	}

	public int getPosterImageId() {
		return posterImageId;
	}

	public boolean isDark() {
		return isDark;
	}

}
