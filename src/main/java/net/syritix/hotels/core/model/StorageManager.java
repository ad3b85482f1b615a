/*
 * Stores Java-serialized objects as caller-named files in one folder, along with an int version in
 * a file named "version". Reads return null or 0 instead of throwing. storeVersion is the one
 * method that passes IOException on. cleanAll deletes every file in the folder, the version file
 * included, so loadVersion returns 0 afterwards.
 */
package net.syritix.hotels.core.model;

import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps serialized objects and the data version as files of one folder.
 */
public class StorageManager {

	private static final String VERSION_FILE_NAME = "version";

	private final File folder;

	public StorageManager(String folder) {
		this.folder = new File(folder);
	}

	/**
	 * Overwrites any earlier file of the same name. Any IOException, such as a missing folder or a
	 * NotSerializableException, is logged and gives false.
	 */
	public boolean storeObject(String fileName, Object object) {
		try (ObjectOutputStream out = new ObjectOutputStream(
				new FileOutputStream(new File(folder, fileName)))) {
			out.writeObject(object);
			return true;
		} catch (IOException e) {
			Log.e("HotelTag", "Errore di scrittura di " + fileName, e);
			return false;
		}
	}

	/**
	 * Null when the file is missing or unreadable.
	 */
	public Object getObjectFromFile(String fileName) {
		File file = new File(folder, fileName);
		// A missing file returns null without logging an error.
		if (!file.exists()) {
			return null;
		}
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
			return in.readObject();
		} catch (IOException | ClassNotFoundException e) {
			Log.e("HotelTag", "Errore di lettura di " + fileName, e);
			return null;
		}
	}

	public void storeVersion(int version) throws IOException {
		try (DataOutputStream out = new DataOutputStream(
				new FileOutputStream(new File(folder, VERSION_FILE_NAME)))) {
			out.writeInt(version);
		}
	}

	/**
	 * 0 when no version is stored.
	 */
	public int loadVersion() {
		try (DataInputStream in = new DataInputStream(
				new FileInputStream(new File(folder, VERSION_FILE_NAME)))) {
			return in.readInt();
		} catch (IOException e) {
			// A missing version file and a file shorter than four bytes, where readInt throws
			// EOFException, both give 0.
			return 0;
		}
	}

	public void cleanAll() {
		File[] files = folder.listFiles();
		// listFiles returns null when the folder does not exist or is not a directory. In that
		// case nothing is deleted.
		if (files != null) {
			for (File file : files) {
				// The result of delete is ignored. A non-empty subfolder is not removed, because
				// File.delete fails on it.
				file.delete();
			}
		}
	}
}
