/*
 * Shared string keys for the app. They cover JSON tags in the downloaded data, intent extras
 * passed between screens, preference names and configuration section names. Some fields are
 * non-final, so other code can reassign them at runtime. Several of them take their values from
 * other constants here.
 */
package net.syritix.hotels.core.utils;

public class Constants {
    public static final String JSON_TAG_VERSION = "version";
    public static final String JSON_TAG_EVENTS = "evento";
    public static final String JSON_TAG_NEWS = "news";
    public static final String JSON_TAG_GALLERY = "gallery";
    /**
     * This key is separate from the "pdf" tag in EntityType, so both must be kept in step with the
     * data they read.
     */
    public static final String JSON_TAG_PDF = "catalogo";

    public static final String JSON_TAG_DATA = "data";
    public static final String JSON_TAG_SLIDESHOW = "slideshow";
    public static final String JSON_TAG_LOGO = "logo";
    public static final String JSON_TAG_POSTER = "poster";
    public static final String JSON_TAG_SPLASH = "splash";

    public static final String PREF_LANG = "lang";

    public static final String MESSAGE_KEY = "messageKey";
    public static final String EXTRA_ENTITY_TYPE = "EntityType";
    public static final String EXTRA_ENTITY_KEY = "EntityKey";
    public static final String EXTRA_ENTITY = "Entity";
    public static final String EXTRA_TITLE = "Title";
    public static final String EXTRA_MESSAGE = "msg";
    public static final String EXTRA_CONTACT = "contact";
    public static final String EXTRA_ID = "id";
    /**
     * This aliases the same string as JSON_TAG_VERSION. It is not final, so reassigning it does
     * not change the original constant.
     */
    public static String PARAM_VERSION = JSON_TAG_VERSION;
    public static String PARAM_LANG = PREF_LANG;

    public static final String EXTRA_POSITION = "position";
	
	public static final String JSON_TAG_COLOR_MENU = "menuColor";
	public static final String JSON_TAG_COLOR_MENU_BG = "transparentButtonsColor";
	public static final String JSON_TAG_COLOR_ACTIONBAR = "actionBarColor";
	public static final String JSON_TAG_COLOR_BUTTONS = "buttonsColor";

	public static String CONFIG_PARAM_CONTACTS = "contatti";
	public static String CONFIG_PARAM_MENU = "menu";

	public static String CONFIG_PARAM_COLORS = "formattazione";
	public static String CONFIG_MAIN_COLOR = JSON_TAG_VERSION;

	public static String PREFS_NAME = "hotel_pref";
}
