/*
 * Robolectric tests of the rules beneath the screens: where the two image loaders cache, what
 * failed image loads and downloads leave behind, and how the detail screens behave on short or
 * missing records. setUp and tearDown call SdkScreensJobsTest's, so PddManager gets a context and
 * any started server is stopped after each test. The static app field and the helpers come from
 * that class too.
 */
package com.prirolia.groupui;

import static com.prirolia.SdkDataJobsTest.waitFor;
import static com.prirolia.groupui.SdkScreensJobsTest.app;
import static com.prirolia.groupui.SdkScreensJobsTest.notes;
import static com.prirolia.groupui.SdkScreensJobsTest.record;
import static com.prirolia.groupui.SdkScreensJobsTest.start;
import static com.prirolia.groupui.SdkScreensJobsTest.width;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import com.ZalbeVan.R;
import com.prirolia.feed.DownloadTask;
import com.prirolia.feed.DrawableUtils;
import com.prirolia.feed.ImageLoader;
import com.prirolia.feed.LobImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SdkScreensRulesTest {

	@Before
	public void setUp() {
		SdkScreensJobsTest.handContext();
	}

	@After
	public void tearDown() {
		SdkScreensJobsTest.stopServer();
	}

	static File cache(String path) {
		return new File(DrawableUtils.getStorageRoot(), path);
	}

	@Test
	public void loadersCacheUnderTheNamesTheScreensRead() throws Exception {
		SdkScreensJobsTest.startServer();
		List<String> loaded = new ArrayList<String>();
		String icon = "http://m.appmarket.example/showapp/imgone/icon3.png";
		ImageLoader icons = new ImageLoader();
		// When nothing is cached, fetchImage returns null at once and later calls back with the
		// drawable and the URL.
		assertNull(icons.fetchImage("3", icon, (d, url) -> loaded.add(url)));
		assertNull(new LobImageLoader().fetchImage("22", "http://m.lockimg.example/showapp/imgone/lock/ok_22_a.jpg",
				(d, url) -> loaded.add(url)));
		waitFor(() -> loaded.size() == 2);
		assertTrue(loaded.contains(icon));
		// The icon lands under Download/addb/<id> and the lock image under Download/lob/<id>, the
		// names the screens read.
		assertTrue(cache("Download/addb/3/icon3.png.dat").exists());
		assertTrue(cache("Download/lob/22/ok_22_a.jpg.dat").exists());

		// held in the cache: given at once, with the server gone
		SdkScreensJobsTest.stopServer();
		// Now the cached file is returned straight away; a callback would fail the test, so no
		// fetch is made.
		assertEquals(72, width(icons.fetchImage("3", icon, (d, url) -> fail())));
	}

	@Test
	public void failedLoadsLeaveNoFileNoImageAndNoInstaller() throws Exception {
		SdkScreensJobsTest.startServer();
		new ImageLoader().fetchImage("9", "http://m.appmarket.example/showapp/imgone/icon9.png", (d, url) -> fail());
		new LobImageLoader().fetchImage("9", "http://m.lockimg.example/showapp/imgone/lock/ok_9_a.jpg", (d, url) -> fail());
		// A failed load never calls back, so instead of waiting on a condition the test joins each
		// thread named ImageLoader, for up to 10 s each.
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getName().equals("ImageLoader"))
				t.join(10000);
		// Runs anything the failed loads posted before the checks.
		ShadowLooper.idleMainLooper();
		assertFalse(cache("Download/addb/9/icon9.png.dat").exists());
		assertFalse(cache("Download/lob/9/ok_9_a.jpg.dat").exists());

		SdkScreensJobsTest.stopServer();
		// With the server down this download fails: the notification it posts is taken away, no
		// file is kept and no installer starts.
		new DownloadTask(app, "Gone", "gone.apk", 7).execute(app.getString(R.string.ad_server) + "/download/gone.apk");
		assertEquals(1, notes().size());
		waitFor(() -> notes().isEmpty());
		assertFalse(cache("Download/gone.apk").exists());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void shortOrMissingRecordsLeaveThePlaceholders() throws Exception {
		record(1, "Desc", "a.apk", "Title", "pkg", "Sum", "Game", "1.0", "1MB", "中文");
		SecondShowActivity second = start(SecondShowActivity.class, "appid", "1");
		record(2, "Desc", "a.apk", "Title", "pkg", "Sum", "Game", "1.0", "1MB");
		ShowActivity show = start(ShowActivity.class, "apid", "2");
		ShowActivity none = start(ShowActivity.class, null, null);
		assertEquals("", second.titleView.getText().toString());
		assertEquals(45, width(second.iconView.getBackground())); // ad_m_stub.png
		second.likeButton.performClick();
		// Without a full record, like leaves the screen open.
		assertFalse(second.isFinishing());
		for (ShowActivity s : new ShowActivity[] { show, none }) {
			assertEquals("", s.titleView.getText().toString());
			assertEquals("", s.versionView.getText().toString());
			// A short record, or no id at all, leaves the related grid with no adapter.
			assertNull(s.relatedGrid.getAdapter());
			s.likeButton.performClick();
			assertFalse(s.isFinishing());
		}
	}
}
