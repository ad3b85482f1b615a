/*
 * Keeps one shared store of entity managers, one per menu data key, cached on disk in a folder for
 * the current language. Building the singleton finds the app data directory, makes the language
 * folder, wipes it when the stored release is older than the current one, then restores the
 * managers map and the version counter. updateData turns an HTML-escaped payload into JSON and
 * hands it to JsonDataLoader, which reloads every menu key only when the payload's version is
 * higher. It then saves the map and the version. The onUpdate flag is shared with the loader, and
 * stopUpdating clears it to skip both the load and the save.
 */
package net.syritix.hotels.core.model;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.syritix.hotels.core.components.HotelApplication;
import net.syritix.hotels.core.model.config.AppConfig;
import net.syritix.hotels.core.model.config.MenuVoice;
import net.syritix.hotels.core.model.entities.Entity;
import net.syritix.hotels.core.model.entities.EntityManager;
import net.syritix.hotels.core.model.entities.EntityType;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;

public class DataManager {

	public static DataManager instance;

	public static DataManager getInstance() {
		if (instance == null) {
			instance = new DataManager();
		}
		return instance;
	}

	/**
	 * Replaces the singleton outright, so the constructor runs again and reads from the folder of
	 * whatever language is current at that moment.
	 */
	public static void forceLoading() {
		instance = new DataManager();
	}

	String dataFolder;
	StorageManager storageManager;
	boolean onUpdate = false;
	HashMap<String, Prodotto> mappa;

	/**
	 * A key with no manager makes the map be rebuilt from the file and the menu before the lookup
	 * is retried once.
	 */
	public ArrayList getAllItems(String dataKey) {
		EntityManager gestore = getEntityManager(dataKey);
		if (gestore == null) {
			initEntityManagers();
			return getEntityManager(dataKey).getAllItems();
		} else {
			return gestore.getAllItems();
		}
	}

	private EntityManager getEntityManager(String dataKey) {
		return managersMap.get(dataKey);
	}

	EntityManager[] managers = new EntityManager[EntityType.values().length];
	HashMap<String, EntityManager> managersMap = new HashMap<String, EntityManager>();
	String managersMapFileName = "ManagersMap";

	private String getFileName(EntityType type) {
		return type.name();
	}

	/**
	 * Logical clock
	 */
	int version = 0;

	public int getVersion() {
		return version;
	}

	/**
	 * Turning &quot; into \" keeps quoted text as escaped quotes inside JSON strings.
	 * Jsoup.parse(...).text() then removes markup and decodes the remaining entities.
	 */
	public void updateData(String jsonData) throws JSONException {
		if (jsonData != null) {
			Log.d("HotelTag", "Start update");

			// Set before loading so the loader runs; if stopUpdating clears it before the check
			// below, the map and version are not written.
			onUpdate = true;
			final String json = Jsoup.parse(jsonData.replace("&quot;", "\\\"")).text();
			
			new JsonDataLoader().loadData(json);			
			if (onUpdate) {
				// The version is written only when the map write reports success, so a failed map
				// save never records the newer version.
				boolean storeOk = storageManager.storeObject(managersMapFileName, managersMap);
				if (storeOk) {
					try {
						storageManager.storeVersion(version);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			} 
		}
	}

	/**
	 * AppConfig must already be initialised, because initEntityManagers reads its menu during this
	 * constructor.
	 */
	private DataManager() {

		String packageName = "net.syritix.hotels.core.app";

		Context context = HotelApplication.getInstance().getApplicationContext();

		PackageManager pm = context.getPackageManager();
		PackageInfo packageInfo;

		try {
			packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
			dataFolder = packageInfo.applicationInfo.dataDir;

		} catch (PackageManager.NameNotFoundException e) {
			// Used only when the package lookup fails; the path is relative and built from a fixed
			// package name.
			dataFolder = "data/data/" + packageName;
		}
		loadData();
	}

	private void loadData() {

		// Each language code gets its own subfolder, so every language keeps its own cached data
		// and version.
		String langDataFolder = dataFolder + "/"
				+ HotelApplication.getInstance().getCurrentLanguage().getCode();

		File dataFolder = new File(langDataFolder);
		if (!dataFolder.exists()) {
			dataFolder.mkdir();
		}
		storageManager = new StorageManager(langDataFolder);
		// Cleaning runs before initEntityManagers, so a map saved by an older release is never
		// loaded.
		if (HotelApplication.getInstance().getCurrentRelease() < HotelApplication.RELEASE) {
			storageManager.cleanAll();
		}
		initEntityManagers();
		version = storageManager.loadVersion();
	}

	private class JsonDataLoader {
		public void loadData(String json) throws JSONException {
			Log.d("HotelTag", "reading JSON...");
			JSONObject jsonObj = new JSONObject(json);
			if (onUpdate) {
				JSONObject data = jsonObj.optJSONObject(AppConfig.JSON_TAG_DATA);
				Log.d("HotelTag", "JSON read");

				// A missing "version" reads as 0, which never beats a stored version of 0 or more.
				// For example, with version 5 stored, a payload of 5 is ignored and a payload of 6
				// reloads every key.
				int newVersion = data.optInt("version", 0);
				if (newVersion > version) {
					version = newVersion;
					List<MenuVoice> menu = AppConfig.getInstance().getMenu();
					for (MenuVoice voice : menu) {
						String key = voice.getDataKey();
						// Each key has its own try, so one failing manager does not stop the rest;
						// the "updated" log line is written either way.
						try {
							getEntityManager(key).loadDataFromJson(
									data.optJSONArray(key));
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						Log.d("HotelTag", key + " updated");
					}
					HotelApplication.getInstance().updateRelease();
				}
			}

		}
	}

	@SuppressWarnings("unchecked")
	private void initEntityManagers() {
		try {
			this.managersMap = (HashMap<String, EntityManager>) storageManager
					.getObjectFromFile(managersMapFileName);
		} catch (Exception e) {
			managersMap = null;
		}
		if (managersMap == null) {
			managersMap = new HashMap<String, EntityManager>();
		}
		List<MenuVoice> menu = AppConfig.getInstance().getMenu();
		for (MenuVoice voice : menu) {
			String key = voice.getDataKey();
			if (!managersMap.containsKey(key)) {
				EntityManager<?> em = new EntityManager(voice.getType());
				managersMap.put(key, em);
			}
		}
		if (!managersMap.containsKey("contatti")) {
			EntityManager<?> em = new EntityManager(EntityType.Contacts);
			managersMap.put("contatti", em);
		}
	}

	@SuppressWarnings("unchecked")
	public <T extends Entity> T getEntity(String dataKey, String id) {
		return (T) getEntityManager(dataKey).getEntity(id);
	}

	public void stopUpdating() {
		this.onUpdate = false;
	}

	public StorageManager getStorageManager() {
		return storageManager;
	}

	public class Prodotto {
	};
}
