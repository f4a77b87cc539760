/*
 * Robolectric tests that call the ad code's parts directly rather than through the game, sharing
 * helpers with SdkDataJobsTest. They parse both feeds, open the detail screen from a stored record
 * and download from it, and check how installed lock apps are marked in mi_lock and passed over by
 * the quit and pop ads.
 */
package com.prirolia;

import static com.prirolia.SdkDataJobsTest.cache;
import static com.prirolia.SdkDataJobsTest.count;
import static com.prirolia.SdkDataJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirolia.core.LoadingPop;
import com.prirolia.core.PddManager;
import com.prirolia.core.QuitPopAd;
import com.prirolia.db.DbManager;
import com.prirolia.feed.AppDetailLoader;
import com.prirolia.feed.AppListLoader;
import com.prirolia.groupui.ListshowActivity;
import com.prirolia.groupui.SecondShowActivity;
import com.prirolia.model.AppInfo;
import com.prirolia.model.DataRecord;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SdkDataRulesTest {

	@After
	public void stopServer() {
		// The server is a static in SdkDataJobsTest, so stopping it from a fresh instance stops
		// the one these tests started.
		new SdkDataJobsTest().stopServer();
	}

	/**
	 * The server's base URL, read from the same resource the SDK uses.
	 */
	static String server() {
		return RuntimeEnvironment.getApplication().getString(com.ZalbeVan.R.string.ad_server);
	}

	@Test
	public void bothFeedFormsParseIntoTheirFieldsAndABrokenFeedGivesNull() throws Exception {
		SdkDataJobsTest.startServer();
		// Parses the addb.xml feed into DataRecords, in feed order.
		List details = new AppDetailLoader(server() + "/showapp/addb.xml").loadDetails();
		assertEquals(3, details.size());
		DataRecord first = (DataRecord) details.get(0);
		assertEquals("1", first.getId());
		assertEquals("Sky Blocks", first.getName());
		assertEquals("Stack the falling blocks", first.getSummary());
		assertEquals("A calm block puzzle in forty levels.", first.getDescription());
		assertEquals("中文", first.getLanguage());
		assertEquals("1.2.0", first.getVersion());
		assertEquals("1", first.getType());
		assertEquals("2.4M", first.getSize());
		assertEquals("skyblocks.apk", first.getFileName());
		assertEquals("com.example.skyblocks", first.getPackageName());
		assertEquals("puzzle", first.getCategory());
		assertEquals("2", first.getPriority());
		assertEquals(server() + "/download/skyblocks.apk", first.getDownloadUrl());
		assertEquals("3", ((DataRecord) details.get(2)).getId());

		// Parses the lob.xml feed into AppInfos.
		List lock = new AppListLoader(server() + "/showapp/lob.xml").loadApps();
		assertEquals(2, lock.size());
		AppInfo gem = (AppInfo) lock.get(1);
		assertEquals("22", gem.getId());
		assertEquals("Gem Lock", gem.getName());
		assertEquals("com.example.gemlock", gem.getPackageName());
		assertEquals("gemlock.apk", gem.getFileName());
		assertEquals(server() + "/download/gemlock.apk", gem.getUrl());

		File broken = File.createTempFile("feed", ".xml");
		// A feed cut off mid-element gives null from both loaders. A path the server lacks gives
		// null as well.
		Files.write(broken.toPath(), "<addbinfo><app><id>1</id>".getBytes("UTF-8"));
		assertNull(new AppDetailLoader(broken.toURI().toString()).loadDetails());
		assertNull(new AppListLoader(broken.toURI().toString()).loadApps());
		assertNull(new AppDetailLoader(server() + "/showapp/none.xml").loadDetails());
	}

	@Test
	public void theStoredRecordGivesTheDetailScreenEveryFieldAndTheDownload() throws Exception {
		SdkDataJobsTest.startServer();
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// isuse is set once the fetched records are stored.
		PddManager.getInstance().requestMessage(host);
		waitFor(() -> host.getSharedPreferences("device_data", 0).getBoolean("isuse", false));
		// The detail screen finds its record by the appid extra.
		SecondShowActivity detail = Robolectric.buildActivity(SecondShowActivity.class,
				new Intent(host, SecondShowActivity.class).putExtra("appid", "1")).setup().get();
		List<String> texts = new ArrayList<String>();
		collectTexts((ViewGroup) detail.getWindow().getDecorView(), texts);
		// Fields other than name, summary and description are shown with a label prefix.
		for (String shown : new String[] { "Sky Blocks", "Stack the falling blocks", "版本：1.2.0", "大小：2.4M",
				"类型：1", "语言：中文", "A calm block puzzle in forty levels." })
			assertTrue(shown + " in " + texts, texts.contains(shown));
		((ViewGroup) detail.findViewById(102)).getChildAt(2).performClick();
		waitFor(() -> cache("Download/skyblocks.apk").length() > 0);
		assertTrue(new String(Files.readAllBytes(cache("Download/skyblocks.apk").toPath()), "UTF-8").contains("Sky Blocks"));
	}

	/**
	 * Walks the view tree depth-first and gathers the text of every TextView.
	 */
	static void collectTexts(ViewGroup group, List<String> texts) {
		for (int i = 0; i < group.getChildCount(); i++) {
			if (group.getChildAt(i) instanceof TextView)
				texts.add(((TextView) group.getChildAt(i)).getText().toString());
			else if (group.getChildAt(i) instanceof ViewGroup)
				collectTexts((ViewGroup) group.getChildAt(i), texts);
		}
	}

	/**
	 * Registers the package with the shadow package manager, so installed-package checks find it.
	 */
	static void install(String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	/** Shows the pop ad and taps its image once it is in place. */
	static void showAndTap(Activity host) throws Exception {
		// Waits for view 1 to exist before tapping its first child.
		LoadingPop.getInstance().show(host);
		Dialog pop = ShadowDialog.getLatestDialog();
		waitFor(() -> pop.findViewById(1) != null);
		((ViewGroup) pop.findViewById(1)).getChildAt(0).performClick();
	}

	@Test
	public void anInstalledLockAppIsMarkedAndPassedOverAndWithNoneLeftTheListOpens() throws Exception {
		SdkDataJobsTest.startServer();
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// requestBigImg stores both lock apps in mi_lock.
		PddManager.getInstance().requestBigImg(host);
		waitFor(() -> count(host, "select * from mi_lock") == 2);

		install("com.example.lockpuzzle");
		// Showing the quit ad marks the installed lockpuzzle row 21 with install '3' and leaves
		// row 22 unmarked.
		QuitPopAd.getInstance().dbManager = null; // one made in an earlier test holds that test's context
		QuitPopAd.getInstance().show(host);
		assertEquals(1, count(host, "select * from mi_lock where _id=21 and install='3'"));
		assertEquals(1, count(host, "select * from mi_lock where _id=22 and install is null"));
		// Clears every install mark, so the pop ad must find the installed app again on its own.
		ContentValues unmarked = new ContentValues();
		unmarked.putNull("install");
		new DbManager(host).open().update("mi_lock", unmarked, null, null);
		LoadingPop.getInstance().dbManager = null;
		// The pop ad marks row 21 again and offers row 22, whose tap downloads gemlock.apk and
		// opens it.
		showAndTap(host);
		assertEquals(1, count(host, "select * from mi_lock where _id=21 and install='3'"));
		assertEquals(1, count(host, "select * from mi_lock where _id=22 and install is null"));
		waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
		assertEquals(Intent.ACTION_VIEW, shadowOf(host).getNextStartedActivity().getAction());
		assertTrue(cache("Download/gemlock.apk").length() > 0);

		// With both apps installed, every row is marked, and the tap opens ListshowActivity
		// without downloading lockpuzzle.apk.
		install("com.example.gemlock");
		showAndTap(host);
		assertEquals(0, count(host, "select * from mi_lock where install is null"));
		Intent opened = shadowOf(host).getNextStartedActivity();
		assertEquals(ListshowActivity.class.getName(), opened.getComponent().getClassName());
		assertFalse(cache("Download/lockpuzzle.apk").exists());
	}
}
