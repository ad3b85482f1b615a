/*
 * Checks DataManager's update and storage rules under Robolectric. Each test loads the sample data
 * and changes stored state, either with updateData or by writing to the preferences directly. It
 * then calls DataManager.forceLoading and fetches the instance again, so the assertions run
 * against that fresh instance rather than the one that took the update.
 */
package net.syritix.hotels.core.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import net.syritix.hotels.core.TestSupport;
import net.syritix.hotels.core.model.entities.Entity;
import net.syritix.hotels.core.model.entities.News;
import net.syritix.hotels.core.model.entities.PdfFile;
import net.syritix.hotels.core.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {

	@Test
	public void updatesApplyDeletesAndReplacementsAndAreKeptAcrossRestarts() throws Exception {
		TestSupport.loadSampleData();
		DataManager data = DataManager.getInstance();
		// The one update mixes four kinds of news element: a delete flag for n1, a bare string
		// instead of an object, a changed n2 and a new n4. The later assertions expect the string
		// to be skipped without stopping the other entries.
		data.updateData("{\"data\":{\"version\":6,\"news\":["
				+ "{\"id\":\"n1\",\"delete\":true},"
				+ "\"not an entry\","
				+ "{\"id\":\"n2\",\"titolo\":\"Pool closed\",\"ordine\":1},"
				+ "{\"id\":\"n4\",\"titolo\":\"Bike rental\",\"ordine\":4}]}}");
		// Not newer than the stored version: ignored.
		data.updateData("{\"data\":{\"version\":6,\"news\":[{\"id\":\"n5\",\"titolo\":\"Old\"}]}}");

		DataManager.forceLoading();
		data = DataManager.getInstance();
		assertEquals(6, data.getVersion());
		// Worked count: the sample's n1, n2 and n3, minus deleted n1, plus new n4, gives 3. n5
		// from the ignored second update would have made it 4.
		assertEquals(3, data.getAllItems("news").size());
		assertNull(data.getEntity("news", "n1"));
		News replaced = data.getEntity("news", "n2");
		assertEquals("Pool closed", replaced.getTitle());
		// The new n2 sent no icon field. Its icon is still expected to be an object with an empty
		// file name, not null.
		assertEquals("", replaced.getIcon().getFile());
		assertEquals("Bike rental", ((Entity) data.getEntity("news", "n4")).getTitle());
		assertEquals("Late checkout", ((Entity) data.getEntity("news", "n3")).getTitle());
		PdfFile pdf = data.getEntity("catalogo", "p1");
		// Only news was sent, so the catalogo entry from the sample must come through unchanged.
		assertEquals("http://apps.hotelbackend.example/download/12/menu.pdf", pdf.getUrl());
	}

	@Test
	public void storageOfAReleaseBelowThreeIsWiped() throws Exception {
		TestSupport.loadSampleData();
		// Marks the stored data as written by release 2 before the reload.
		RuntimeEnvironment.getApplication().getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE)
				.edit().putInt("release", 2).commit();

		DataManager.forceLoading();

		assertEquals(0, DataManager.getInstance().getVersion());
		assertTrue(DataManager.getInstance().getAllItems("news").isEmpty());
	}
}
