/*
 * Robolectric tests for the entity list, detail and gallery screens, plus shared helpers that
 * other test classes import statically. The helpers start an activity through setup, click a view
 * or list row and return the intent it started, read text and visibility, and measure a loaded
 * bitmap. The tests check list order, thumbnails and navigation, an empty list, the detail
 * screen's actions, sharing with and without media store access, and pinch zoom driven by
 * synthetic touches.
 */
package net.syritix.hotels.core.components.fragments;

import static net.syritix.hotels.core.components.activities.HomeActivityTest.delete;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import net.syritix.hotels.core.R;
import net.syritix.hotels.core.TestSupport;
import net.syritix.hotels.core.components.activities.*;
import net.syritix.hotels.core.model.DataManager;
import net.syritix.hotels.core.model.entities.Entity;
import net.syritix.hotels.core.model.entities.EntityType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EntityScreensTest {

	@Before
	public void setUp() throws Exception {
		// Starting the backend lets the app's fixed URLs reach it. The sample data is loaded
		// afterwards.
		TestSupport.startBackend();
		TestSupport.loadSampleData();
	}

	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup drives the activity through create, start and resume, so its views exist when this
		// returns.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	public static Intent list(String key, EntityType type) {
		// The key doubles as the title, and the type may be null, as in the gallery test.
		return new Intent().putExtra("EntityKey", key).putExtra("EntityType", type).putExtra("Title", key);
	}

	public static int width(ImageView image) {
		Drawable drawable = image.getDrawable();
		// Returns 0 until a bitmap drawable is set, so waits such as width(x) == 160 keep looping
		// while the image loads.
		return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap().getWidth() : 0;
	}

	public static void assertOpens(Class<?> type, Intent intent) {
		assertEquals(type.getName(), intent.getComponent().getClassName());
	}

	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static View row(AdapterView<?> list, int position) {
		// Asks the adapter for a new row view, with no old view to recycle.
		return list.getAdapter().getView(position, null, list);
	}

	public static Intent click(Activity activity, View view) {
		view.performClick();
		// Returns null if the click started no activity. getNextStartedActivity also consumes the
		// intent, so each intent is read once.
		return shadowOf(activity).getNextStartedActivity();
	}

	public static Intent click(Activity activity, int viewId) {
		return click(activity, activity.findViewById(viewId));
	}

	public static int visibility(Activity activity, int viewId) {
		return activity.findViewById(viewId).getVisibility();
	}

	public static Intent click(Activity activity, AdapterView<?> list, int position) {
		// The row id is passed as 0; only the position selects the item.
		list.performItemClick(row(list, position), position, 0);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void listIsOrderedWithThumbnailsAndOpensDetailOrContact() throws Exception {
		EntityListActivity news = start(EntityListActivity.class, list("news", EntityType.News));
		AdapterView<?> list = news.findViewById(R.id.entities_lv);
		// Row order differs from id order: row 0 is n2, while n1, "Spring menu", is row 1.
		assertEquals("Pool reopened", text(row(list, 0), R.id.entity_title));
		assertEquals("Spring menu", text(row(list, 1), R.id.entity_title));
		View last = row(list, 2);
		assertEquals("Late checkout", text(last, R.id.entity_title));
		// The third row has no image or subtitle, so both its spinner and its subtitle are hidden.
		assertEquals(View.GONE, last.findViewById(R.id.progressBar).getVisibility());
		assertEquals(View.GONE, last.findViewById(R.id.entity_subtitle).getVisibility());
		ImageView thumb = row(list, 0).findViewById(R.id.entity_img);
		// Thumbnails are expected to be 160 pixels wide; detail and zoom images are expected to be
		// 320.
		TestSupport.waitFor(() -> width(thumb) == 160);

		Intent detail = click(news, list, 0);
		assertOpens(EntityDetailActivity.class, detail);
		assertEquals("n2", ((Entity) detail.getSerializableExtra("Entity")).getId());

		EntityListActivity contacts = start(EntityListActivity.class, list("contatti", EntityType.Contacts));
		// A contact picked from the generic list opens the contact screen, not the detail screen.
		assertOpens(ContactsActivity.class, click(contacts, (AdapterView<?>) contacts.findViewById(R.id.entities_lv), 1));
	}

	@Test
	public void emptyListStaysOpen() throws Exception {
		// Deleting both events leaves an empty list, which must show zero rows and keep the screen
		// open.
		delete("evento", "e1", "e2");
		EntityListActivity activity = start(EntityListActivity.class, list("evento", EntityType.Event));
		assertEquals(0, ((AdapterView<?>) activity.findViewById(R.id.entities_lv)).getCount());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void detailShowsTheEntityAndActsOnTheFirstContact() throws Exception {
		Entity entity = DataManager.getInstance().getEntity("news", "n1");
		EntityDetailActivity activity = start(EntityDetailActivity.class, new Intent().putExtra("Entity", entity));
		View root = activity.findViewById(R.id.container);
		assertEquals("Spring menu", text(root, R.id.entity_title));
		assertEquals("The kitchen opens its spring menu.", text(root, R.id.entity_description));
		assertEquals("Spring menu", activity.getTitle().toString());
		ImageView image = activity.findViewById(R.id.entity_img);
		TestSupport.waitFor(() -> width(image) == 320);
		assertEquals(View.GONE, visibility(activity, R.id.progressBar));

		assertOpens(ZoomableImageActivity.class, click(activity, image));
		Intent call = click(activity, R.id.cmd_call);
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:+39 0123 456789", call.getDataString());
		Intent mail = click(activity, R.id.cmd_message);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:reception@roadrunner.example", mail.getDataString());

		shadowOf(activity).clickMenuItem(R.id.action_share);
		// The share click starts a chooser, and the actual send intent is carried in its
		// EXTRA_INTENT.
		Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("Spring menu", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));

		// Registering a media store that refuses inserts makes the second share fall back to text
		// only, with no image stream.
		Robolectric.setupContentProvider(RefusingMediaStore.class, MediaStore.AUTHORITY);
		shadowOf(activity).clickMenuItem(R.id.action_share);
		share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("The kitchen opens its spring menu.", share.getStringExtra(Intent.EXTRA_TEXT));
		assertNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	/** A media store that takes no image, as one without the storage permission. */
	public static class RefusingMediaStore extends ContentProvider {
		public boolean onCreate() { return true; }
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
		public String getType(Uri uri) { return null; }
		/**
		 * Returning null here is the refusal the share path has to handle.
		 */
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	static void touch(View view, int action, float... xs) {
		// Each value in xs is one pointer, with an id equal to its index and only an x coordinate;
		// y stays 0.
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[xs.length];
		MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[xs.length];
		for (int i = 0; i < xs.length; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			ids[i].id = i;
			at[i] = new MotionEvent.PointerCoords();
			at[i].x = xs[i];
		}
		// The arguments after the pointer arrays are meta state, button state, x and y precision
		// of 1, device id, edge flags, source and flags, all left at defaults.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, xs.length, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	@Test
	public void galleryThumbnailOpensTheZoomableImage() throws Exception {
		GalleryThumbsActivity gallery = start(GalleryThumbsActivity.class, list("gallery", null));
		AdapterView<?> grid = gallery.findViewById(R.id.gallery_grid);
		assertEquals(2, grid.getAdapter().getCount());
		ImageView thumb = (ImageView) row(grid, 0);
		TestSupport.waitFor(() -> width(thumb) == 160);

		ZoomableImageActivity zoom = start(ZoomableImageActivity.class, click(gallery, grid, 0));
		assertEquals("Lobby", zoom.getTitle().toString());
		ImageView image = zoom.findViewById(R.id.zoomable_img);
		TestSupport.waitFor(() -> width(image) == 320);
		assertEquals(View.GONE, visibility(zoom, R.id.progressBar));

		float[] before = new float[9];
		image.getImageMatrix().getValues(before);
		touch(image, MotionEvent.ACTION_DOWN, 100);
		// The second finger goes down as pointer index 1, encoded in the pointer index bits of the
		// action.
		touch(image, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 300);
		// The five moves spread the fingers from 200 apart to 400 apart; at step 5 they sit at 0
		// and 400.
		for (int step = 1; step <= 5; step++) touch(image, MotionEvent.ACTION_MOVE, 100 - 20 * step, 300 + 20 * step);
		float[] after = new float[9];
		image.getImageMatrix().getValues(after);
		// Doubling the finger gap must raise the x scale by more than half.
		assertTrue(after[Matrix.MSCALE_X] > before[Matrix.MSCALE_X] * 1.5f);
	}
}
