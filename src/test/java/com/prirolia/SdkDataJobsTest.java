/*
 * Robolectric tests of the ad code bundled with the game. Starting Main without a server stores
 * nothing. With the server named by the ad_server resource running, loading stores both feeds in
 * the mi_list and mi_lock tables, a shared-preferences record set and cached icons, and requests
 * starts of DBService and LKService. Later tests drive those services with their start intent,
 * then their alarm intent, then a STOP intent. They check the repeating alarm, the notification or
 * pop dialog it produces, and the cleanup on stop.
 */
package com.prirolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalbeVan.R;
import com.ZalbeVan.aqur.Main;
import com.prirolia.core.LoadingPop;
import com.prirolia.db.DbManager;
import com.prirolia.groupui.DBService;
import com.prirolia.groupui.LKService;
import com.prirolia.groupui.ShowActivity;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import adserver.AdServer;

@RunWith(RobolectricTestRunner.class)
public class SdkDataJobsTest {

	static AdServer server;
	Application app = RuntimeEnvironment.getApplication();
	/**
	 * getNextStartedService removes each intent from the shadow's queue, so intents are kept here
	 * and later lookups still find them.
	 */
	List<Intent> started = new ArrayList<Intent>();

	/** Starts the ad server stand-in on the port of the ad_server setting. */
	static void startServer() throws Exception {
		// The port comes from the ad_server URL resource, so the feeds the game requests reach
		// this server.
		server = AdServer.start(new URL(RuntimeEnvironment.getApplication().getString(R.string.ad_server)).getPort());
	}

	@After
	public void stopServer() {
		if (server != null)
			server.stop();
		server = null;
	}

	/** Idles the main looper until cond holds, while the SDK's threads work in real time. */
	public static void waitFor(BooleanSupplier cond) throws InterruptedException {
		// Fails the test after 15 s of real time.
		long deadline = System.currentTimeMillis() + 15000;
		while (!cond.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			// Running the main looper lets posted callbacks and results run. The short sleep then
			// gives the SDK's background threads time to work.
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			Thread.sleep(5);
		}
	}

	public static int count(Context c, String sql) {
		// Counts the rows a raw query returns.
		Cursor cursor = new DbManager(c).open().query(sql, null);
		int n = cursor.getCount();
		cursor.close();
		return n;
	}

	static File cache(String path) {
		// Paths are resolved under the storage root that DrawableUtils reports.
		return new File(com.prirolia.feed.DrawableUtils.getStorageRoot(), path);
	}

	/** The service start the SDK asked for, taken from the started services. */
	Intent startOf(Class<?> service) {
		// Drains newly started services into started, then returns the first one whose component
		// class matches, or null.
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;)
			started.add(i);
		for (Intent i : started)
			if (i.getComponent().getClassName().equals(service.getName()))
				return i;
		return null;
	}

	/** The game as the user starts it; its load completion asks the SDK for both feeds. */
	Main loadedGame() throws Exception {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		// Ready means both service starts were requested and all three feed icons are cached.
		waitFor(() -> startOf(DBService.class) != null && startOf(LKService.class) != null
				&& cache("Download/addb/1/icon1.png.dat").exists() && cache("Download/addb/2/icon2.png.dat").exists()
				&& cache("Download/addb/3/icon3.png.dat").exists());
		return main;
	}

	@Test
	public void feedsAreStoredOnceTheGameHasLoadedAndNothingWithoutTheServer() throws Exception {
		Robolectric.buildActivity(Main.class).setup();
		// Waits for each thread named with the PddManager prefix, up to 10 s each, so the failed
		// fetch has finished before anything is checked.
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getName().startsWith("PddManager"))
				t.join(10000);
		assertEquals(0, count(app, "select * from mi_list"));
		assertEquals(0, count(app, "select * from mi_lock"));
		assertTrue(app.getSharedPreferences("addb_echod_list_data", 0).getAll().isEmpty());
		// isuse stays false when the fetch fails.
		assertFalse(app.getSharedPreferences("device_data", 0).getBoolean("isuse", false));
		assertNull(startOf(DBService.class));

		startServer();
		loadedGame();
		// Two mi_list rows have type 1. Record 2 carries its fields and a download link on the
		// local server.
		assertEquals(2, count(app, "select * from mi_list where type=1"));
		assertEquals(1, count(app, "select * from mi_list where _id=2 and name='Note Pad' and subdec='Quick notes'"
				+ " and type=2 and priority=1 and filename='notepad.apk' and linkurl like 'http://127.0.0.1:%/download/notepad.apk'"));
		// install is null for a lock app not yet seen as installed.
		assertEquals(1, count(app, "select * from mi_lock where _id=22 and name='Gem Lock' and packagename='com.example.gemlock'"
				+ " and filename='gemlock.apk' and url like '%/download/gemlock.apk' and install is null"));
		assertEquals(2, count(app, "select * from mi_lock"));
		// Each record is stored under its id as 10 fields joined by "###". Index 2 holds the name
		// and index 4 the summary.
		String[] record = app.getSharedPreferences("addb_echod_list_data", 0).getString("1", "").split("###");
		assertEquals(10, record.length);
		assertEquals("Sky Blocks", record[2]);
		assertEquals("Stack the falling blocks", record[4]);
		for (int id = 1; id <= 3; id++)
			assertTrue(cache("Download/addb/" + id + "/icon" + id + ".png.dat").length() > 0);
		// isuse is set only after a successful load.
		assertTrue(app.getSharedPreferences("device_data", 0).getBoolean("isuse", false));
		assertEquals("net.bai.apks.show.START", startOf(DBService.class).getAction());
		assertEquals("net.bai.apks.show.START", startOf(LKService.class).getAction());
	}

	@Test
	public void notificationAdOpensAnAppOfTheListAndRepeatsUntilStopped() throws Exception {
		startServer();
		loadedGame();
		// The first start command schedules the repeating alarm, here every 8 hours.
		ServiceController<DBService> service = Robolectric.buildService(DBService.class, startOf(DBService.class))
				.create().startCommand(0, 1);
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		assertEquals(8 * 60 * 60 * 1000L, alarm.interval);

		// Delivering the alarm's own intent as the next start posts notification 1225. Its content
		// intent opens ShowActivity with an apid that keys a stored record.
		service.withIntent(shadowOf(alarm.operation).getSavedIntent()).startCommand(0, 2);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification note = shadowOf(nm).getNotification(1225);
		Intent open = shadowOf(note.contentIntent).getSavedIntent();
		assertEquals(ShowActivity.class.getName(), open.getComponent().getClassName());
		String[] record = app.getSharedPreferences("addb_echod_list_data", 0)
				.getString(open.getStringExtra("apid"), "").split("###");
		// The notification's remote view is inflated to read its title, text and 72-pixel-wide
		// icon.
		View shown = note.contentView.apply(app, null);
		assertEquals(record[2], ((TextView) shown.findViewById(R.id.dbpush_title)).getText().toString());
		assertEquals(record[4], ((TextView) shown.findViewById(R.id.dbpush_text)).getText().toString());
		ImageView icon = shown.findViewById(R.id.dbpush_image);
		assertEquals(72, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());

		// A STOP intent cancels the alarm and stops the service.
		service.withIntent(new Intent(app, DBService.class).setAction("net.bai.apks.show.STOP")).startCommand(0, 3);
		assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
	}

	@Test
	public void popAdShowsTheLockAppDownloadsItOnTapAndClosesOnCancel() throws Exception {
		startServer();
		loadedGame();
		ServiceController<LKService> service = Robolectric.buildService(LKService.class, startOf(LKService.class))
				.create().startCommand(0, 1);
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		// LKService repeats every 5 hours.
		assertEquals(5 * 60 * 60 * 1000L, alarm.interval);
		Intent keepAlive = shadowOf(alarm.operation).getSavedIntent();

		LoadingPop.getInstance().dbManager = null; // one made in an earlier test holds that test's context
		service.withIntent(keepAlive).startCommand(0, 2);
		Dialog pop = ShadowDialog.getLatestDialog();
		// The pop dialog is ready once view 1 exists and its first child ImageView has its image,
		// which arrives from a background download.
		waitFor(() -> pop.findViewById(1) != null
				&& ((ImageView) ((ViewGroup) pop.findViewById(1)).getChildAt(0)).getDrawable() != null);
		ImageView image = (ImageView) ((ViewGroup) pop.findViewById(1)).getChildAt(0);
		assertTrue(pop.isShowing());
		// The image is 240 pixels wide and cached under the lock app's id.
		assertEquals(240, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		assertTrue(cache("Download/lob/21/ok_21_a.jpg.dat").exists());
		// Clicking the image closes the dialog, downloads lockpuzzle.apk and starts an ACTION_VIEW
		// activity.
		image.performClick();
		assertFalse(pop.isShowing());
		waitFor(() -> cache("Download/lockpuzzle.apk").exists() && shadowOf(app).peekNextStartedActivity() != null);
		assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());

		service.withIntent(keepAlive).startCommand(0, 3);
		Dialog again = ShadowDialog.getLatestDialog();
		waitFor(() -> again.findViewById(1) != null);
		ViewGroup body = (ViewGroup) again.findViewById(1).getParent();
		// The second child of the image's container closes the dialog without a download.
		body.getChildAt(1).performClick();
		assertFalse(again.isShowing());

		service.withIntent(new Intent(app, LKService.class).setAction("net.bai.apks.show.STOP")).startCommand(0, 4);
		assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
	}
}
