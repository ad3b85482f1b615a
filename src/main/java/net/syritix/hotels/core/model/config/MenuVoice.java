package net.syritix.hotels.core.model.config;

import net.syritix.hotels.core.model.entities.EntityType;

import org.json.JSONObject;

/**
 * One voice of the config's menu: its title, the tag of its EntityType and the key of its data in
 * the downloaded payload, e.g. {"titolo": "Eventi", "tipo": "event", "chiave": "evento"}.
 */
public class MenuVoice {

	private static final String JSON_TAG_TITLE = "titolo";
	private static final String JSON_TAG_TYPE = "tipo";
	private static final String JSON_TAG_DATA_KEY = "chiave";

	private String title;
	private String dataKey;
	private EntityType type;

	public static MenuVoice create(JSONObject json) {
		if (json == null || !json.has(JSON_TAG_TYPE)) {
			return null;
		}
		MenuVoice voice = new MenuVoice();
		voice.title = json.optString(JSON_TAG_TITLE, "");
		voice.type = EntityType.typeFromTag(json.optString(JSON_TAG_TYPE));
		voice.dataKey = json.optString(JSON_TAG_DATA_KEY, "");
		return voice;
	}

	public String getTitle() {
		return title;
	}

	public String getDataKey() {
		return dataKey;
	}

	public EntityType getType() {
		return type;
	}
}
