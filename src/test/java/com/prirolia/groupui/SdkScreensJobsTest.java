/*
 * Robolectric tests that drive the SDK's screens end to end: the game's back-key dialogs, the
 * tabbed more-apps list, the Cvdec list, the two detail screens, the screenshot pager and the APK
 * download. Data is seeded straight into the mi_list table and the addb_echod_list_data
 * preferences, and images into the file cache under DrawableUtils.getStorageRoot(). An AdServer on
 * the ad_server port supplies feeds, icons and files when a test starts it. setUp hands PddManager
 * a context before each test and tearDown stops any server, so no server outlives its test. The
 * static helpers and the app and server fields are shared with SdkScreensRulesTest.
 */
package com.prirolia.groupui;

import static com.prirolia.SdkDataJobsTest.count;
import static com.prirolia.SdkDataJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ZalbeVan.R;
import com.ZalbeVan.aqur.Main;
import com.prirolia.core.PddManager;
import com.prirolia.core.QuitPopAd;
import com.prirolia.db.DbManager;
import com.prirolia.feed.DrawableUtils;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import adserver.AdServer;

@RunWith(RobolectricTestRunner.class)
public class SdkScreensJobsTest {

	/**
	 * Server started by the current test, or null; stopServer closes it and clears the field, so
	 * calling it again, or after a test that started none, does nothing.
	 */
	static AdServer server;
	/**
	 * Set again by handContext before each test, since Robolectric gives every test a new
	 * application.
	 */
	static Application app;

	/** The game hands its context to PddManager; the image loaders read the server setting through it. */
	@Before
	public void setUp() {
		handContext();
	}

	static void handContext() {
		app = RuntimeEnvironment.getApplication();
		PddManager.getInstance().showList(Robolectric.buildActivity(Activity.class).setup().get());
		// Takes off the queue any activity start the hand-off leaves behind, so that next() in a
		// test checks only starts the test itself caused.
		shadowOf(app).getNextStartedActivity();
	}

	@After
	public void tearDown() {
		stopServer();
	}

	static void stopServer() {
		if (server != null)
			server.stop();
		server = null;
	}

	static void startServer() throws Exception {
		// The port comes from the same ad_server string the loaders read, so the app's requests
		// reach this server; java.net.URL gives -1 for a URL that names no port.
		server = AdServer.start(new URL(app.getString(R.string.ad_server)).getPort());
	}

	/** An app as PddManager stores it: its mi_list row and its ten-field record. */
	static void putApp(int id, int type, int priority) {
		// Every seeded app shares this link; the download test checks that the saved file begins
		// with the text served here.
		String link = app.getString(R.string.ad_server) + "/download/notepad.apk";
		ContentValues v = new ContentValues();
		v.put("_id", id);
		v.put("name", "App " + id);
		v.put("subdec", "Sum " + id);
		v.put("linkurl", link);
		v.put("filename", "app" + id + ".apk");
		v.put("type", type);
		v.put("priority", priority);
		// Type and priority steer the tabbed list: with the rows seeded in
		// moreAppsListsGamesAndAppsByPriority, the 游戏 tab shows the two type-1 apps with priority
		// 1 (App 2) above priority 2 (App 1), and the 应用 tab shows the one type-2 app.
		new DbManager(app).open().insert("mi_list", v);
		// The ten values in the order the detail screens read them; for id 1 those screens show
		// "版本：1.1", "大小：1MB" and "语言：中文" from the seventh, eighth and ninth values.
		record(id, "Desc " + id, "app" + id + ".apk", "App " + id, "pkg" + id, "Sum " + id, "Game", "1." + id,
				id + "MB", "中文", link);
	}

	static void record(int id, String... fields) {
		// Stored under the id as key, with the fields joined by ###; a record of fewer than ten
		// fields, like the nine-field one in SdkScreensRulesTest, leaves the detail screen's title
		// empty.
		app.getSharedPreferences("addb_echod_list_data", 0).edit().putString("" + id, String.join("###", fields)).commit();
	}

	/** Puts the stand-in's 72 px icon1.png in the file cache under the given name. */
	static void cached(String path) throws Exception {
		File file = new File(DrawableUtils.getStorageRoot(), path);
		file.getParentFile().mkdirs();
		// Files.copy without REPLACE_EXISTING throws if the file already exists, so caching the
		// same name twice in one test fails.
		Files.copy(AdServer.class.getResourceAsStream("data/imgone/icon1.png"), file.toPath());
	}

	/** App 1's icon at that position is fetched into the row, and once more into a row made anew, which the list binds before it is attached. */
	static void iconReachesANewRow(ListView rows, int position) throws Exception {
		// View id 10 is a row's icon; waiting on the attached row first shows that the fetch
		// reaches a visible row.
		ImageView fetched = rows.getChildAt(position).findViewById(10);
		waitFor(() -> fetched.getDrawable() != null);
		// Deleting the file that the first fetch wrote proves it was cached, and it forces the
		// next getView to fetch again rather than read the cache.
		assertTrue(new File(DrawableUtils.getStorageRoot(), "Download/addb/1/icon1.png.dat").delete());
		// A null convertView makes getView build a new row that is not attached to the list, so
		// its image can only arrive through the loader's callback.
		ImageView fresh = rows.getAdapter().getView(position, null, rows).findViewById(10);
		waitFor(() -> fresh.getDrawable() != null);
		// 72 is the width of icon1.png, the image the server gives for App 1's icon.
		assertEquals(72, width(fresh.getDrawable()));
	}

	static int width(Drawable d) {
		// Throws ClassCastException if the drawable is not a BitmapDrawable, so a drawable of
		// another type fails the test here.
		return ((BitmapDrawable) d).getBitmap().getWidth();
	}

	static View find(View v, Predicate<View> p) {
		// Depth-first in child order, testing a view before its children; the root itself may
		// match, and null means nothing matched.
		if (p.test(v))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), p);
				if (found != null)
					return found;
			}
		return null;
	}

	static View text(View root, String text) {
		// Matches the whole text exactly, so spaced labels such as " 更 多 " must be passed with
		// their spaces.
		return find(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
	}

	static View root(Activity a) {
		return a.getWindow().getDecorView();
	}

	/**
	 * A null key starts the screen with no extra, as the list screens are started; setup() takes
	 * the activity through create, start and resume before returning.
	 */
	static <T extends Activity> T start(Class<T> screen, String key, String id) {
		Intent intent = new Intent(app, screen);
		if (key != null)
			intent.putExtra(key, id);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static Intent next(Class<?> screen) {
		// Consumes the start it checks, so a second call checks a further start.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	static List<Notification> notes() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	static String noteTitle() {
		// The newest notification is the last in the list; for example, the view with id 15 in App
		// 2's row leaves one titled "App 2".
		return notes().get(notes().size() - 1).extras.getString(Notification.EXTRA_TITLE);
	}

	static void click(View v) {
		v.performClick();
		// Runs what the click posted, so dialogs shown and activities started are visible to the
		// next assertion.
		ShadowLooper.idleMainLooper();
	}

	static void back(Activity game) {
		// Only the key-down is sent; the game's dialogs appear on it.
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void backInTheGameOpensTheQuitDialog() throws Exception {
		QuitPopAd.getInstance().dbManager = null; // one made in an earlier test holds that test's context
		Main game = Robolectric.buildActivity(Main.class).setup().get();
		back(game);
		// With no server and no lock data, back shows the plain AlertDialog titled 退出提示; its
		// negative button keeps the game and its positive button finishes it.
		AlertDialog plain = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("退出提示", shadowOf(plain).getTitle().toString());
		click(plain.getButton(DialogInterface.BUTTON_NEGATIVE));
		assertFalse(plain.isShowing() || game.isFinishing());
		back(game);
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		assertTrue(game.isFinishing());

		startServer(); // the feeds come as the game asks for them; the lock image is not fetched yet
		game = Robolectric.buildActivity(Main.class).setup().get();
		// The game stores what the server sends, so the test waits until device_data's isuse flag
		// is set and mi_lock holds two rows.
		waitFor(() -> app.getSharedPreferences("device_data", 0).getBoolean("isuse", false)
				&& count(app, "select * from mi_lock") == 2);
		assertEquals(Configuration.ORIENTATION_PORTRAIT, game.getResources().getConfiguration().orientation);
		// The lock image is not cached yet, so the dialog opened next must fetch it while it
		// shows.
		assertFalse(new File(DrawableUtils.getStorageRoot(), "Download/lob/21/ok_21_a.jpg.dat").exists());
		back(game);
		// Now that lock data exists, back opens the ad dialog instead of the plain one.
		Dialog ad = ShadowDialog.getLatestDialog();
		ImageView image = (ImageView) find(ad.getWindow().getDecorView(), v -> v instanceof ImageView);
		waitFor(() -> image.getDrawable() != null); // the fetched lock image reaches the open dialog
		// 240 is the width of the lock image the server sends.
		assertEquals(240, width(image.getDrawable()));
		// " 更 多 " closes the dialog and opens ListshowActivity.
		text(ad.getWindow().getDecorView(), " 更 多 ").performClick();
		assertFalse(ad.isShowing());
		next(ListshowActivity.class);

		back(game);
		// The image is cached by now, so the second dialog sets it at once as the view's
		// background, with no wait.
		ad = ShadowDialog.getLatestDialog();
		View cachedImage = find(ad.getWindow().getDecorView(), v -> v instanceof ImageView);
		assertEquals(240, width(cachedImage.getBackground()));
		cachedImage.performClick();
		assertEquals("Lock Puzzle", noteTitle());
		text(ad.getWindow().getDecorView(), " 取 消 ").performClick();
		// " 取 消 " closes only the dialog; " 退 出 " then finishes the game.
		assertFalse(ad.isShowing() || game.isFinishing());
		back(game);
		text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), " 退 出 ").performClick();
		assertTrue(game.isFinishing());
	}

	@Test
	public void moreAppsListsGamesAndAppsByPriority() throws Exception {
		ListshowActivity empty = start(ListshowActivity.class, null, null);
		// With mi_list empty, the list screen finishes by itself.
		waitFor(empty::isFinishing);

		putApp(1, 1, 2);
		putApp(2, 1, 1);
		putApp(3, 2, 1);
		// App 2's icon is put in the cache so it shows without a fetch, while App 1's icon must
		// come from the server.
		cached("Download/addb/2/icon2.png.dat");
		startServer(); // App 1's icon is fetched
		ListshowActivity list = start(ListshowActivity.class, null, null);
		ListView rows = list.getListView();
		waitFor(() -> rows.getChildCount() == 2);
		View row = rows.getChildAt(0);
		assertNotNull(text(row, "App 2"));
		assertNotNull(text(row, "Sum 2"));
		// Row 0 is App 2, with priority 1, and its icon came from the cache.
		assertEquals(72, width(((ImageView) row.findViewById(10)).getDrawable()));
		assertNotNull(text(rows.getChildAt(1), "App 1"));
		iconReachesANewRow(rows, 1);
		// The item click opens SecondShowActivity with the app id as a string extra named appid.
		rows.performItemClick(row, 0, 0);
		assertEquals("2", next(SecondShowActivity.class).getStringExtra("appid"));
		// View id 15 in a row posts a download notification titled with that row's name.
		row.findViewById(15).performClick();
		assertEquals("App 2", noteTitle());

		text(root(list), "应用").performClick();
		// The 应用 tab reloads the list with only the type-2 app, and 游戏 brings back the two type-1
		// apps.
		waitFor(() -> rows.getChildCount() == 1 && text(rows, "App 3") != null);
		text(root(list), "游戏").performClick();
		waitFor(() -> rows.getChildCount() == 2);
	}

	@Test
	public void cvdecListsEveryApp() throws Exception {
		putApp(1, 1, 2);
		putApp(2, 2, 1);
		putApp(3, 1, 1);
		startServer(); // the icons are fetched
		// Cvdec shows all three apps whatever their type, under the heading 热门游戏推荐.
		Cvdec all = start(Cvdec.class, null, null);
		ListView rows = all.getListView();
		waitFor(() -> rows.getChildCount() == 3);
		iconReachesANewRow(rows, 0);
		assertNotNull(text(root(all), "热门游戏推荐"));
		assertNotNull(text(rows.getChildAt(2), "Sum 3"));
		// Row position 2 opens appid 3, and the id-15 view of row 0 posts a notification for App
		// 1.
		rows.performItemClick(rows.getChildAt(2), 2, 2);
		assertEquals("3", next(SecondShowActivity.class).getStringExtra("appid"));
		rows.getChildAt(0).findViewById(15).performClick();
		assertEquals("App 1", noteTitle());
	}

	@Test
	public void detailScreensShowTheStoredRecord() throws Exception {
		for (int id = 1; id <= 6; id++)
			putApp(id, 1, id);
		for (String name : new String[] { "icon1.png", "screena1.jpg", "screenb1.jpg" })
			cached("Download/addb/1/" + name + ".dat");
		// SecondShowActivity takes the id as extra "appid", while ShowActivity below takes it as
		// "apid".
		SecondShowActivity second = start(SecondShowActivity.class, "appid", "1");
		for (String shown : new String[] { "App 1", "Sum 1", "版本：1.1", "大小：1MB", "类型：Game", "语言：中文", "Desc 1" })
			assertNotNull(shown, text(root(second), shown));
		assertEquals(72, width(second.iconView.getBackground()));
		assertEquals(72, width(second.screenshotTwoView.getBackground()));
		second.screenshotTwoView.performClick();
		assertEquals("1", next(PageActivity.class).getStringExtra("appid"));
		second.shareButton.performClick();
		// The share button opens Cvdec.
		next(Cvdec.class);
		second.downloadButton.performClick();
		// The download here titles its notification with the record's first value, the
		// description, not with the name.
		assertEquals("Desc 1", noteTitle());
		second.likeButton.performClick();
		// Like finishes the screen when a record was loaded; SdkScreensRulesTest shows it staying
		// open without one.
		assertTrue(second.isFinishing());

		ShowActivity show = start(ShowActivity.class, "apid", "1");
		for (String shown : new String[] { "App 1", "Sum 1", "版本：1.1", "语言：中文", "Desc 1" })
			assertNotNull(shown, text(root(show), shown));
		assertEquals(72, width(show.screenshotLeft.getBackground()));
		show.screenshotLeft.performClick();
		assertEquals("1", next(PageActivity.class).getStringExtra("appid"));
		assertEquals(4, show.relatedGrid.getCount());
		// Idling lets the grid lay out its tiles before they are searched.
		ShadowLooper.idleMainLooper();
		assertNotNull(text(show.relatedGrid, "App 5"));
		ShowViewHolder tile = (ShowViewHolder) show.relatedGrid.getChildAt(0).getTag();
		// The tile's subtitle sits below its title, not over it.
		assertTrue(tile.subtitle.getTop() >= tile.title.getBottom());
		show.relatedGrid.performItemClick(show.relatedGrid.getChildAt(1), 1, 1);
		// Tile 1 opens App 5's detail screen.
		assertEquals("5", next(SecondShowActivity.class).getStringExtra("appid"));
	}

	@Test
	public void screenshotPagerMovesOnePageAndTheDotsFollow() throws Exception {
		// Both of App 1's screenshots are cached, so the pager gets two pages without a server.
		cached("Download/addb/1/screena1.jpg.dat");
		cached("Download/addb/1/screenb1.jpg.dat");
		PageActivity page = start(PageActivity.class, "appid", "1");
		ShadowLooper.idleMainLooper();
		PagedScrollLayout pager = (PagedScrollLayout) find(root(page), v -> v instanceof PagedScrollLayout);
		PageIndicator dots = (PageIndicator) find(root(page), v -> v instanceof PageIndicator);
		assertEquals(2, pager.getChildCount());
		assertEquals(72, width(pager.getChildAt(1).getBackground()));
		// The selected dot's image is 14 px wide and the others are 10 px.
		assertEquals(14, width(dots.getChildAt(0).getBackground()));

		// a slow drag to the left, held before release: the snap moves one page
		touch(pager, 250, 50, 50, 40, 300);
		// The drag covers 200 px in fifty 40 ms steps, then six still moves 50 ms apart, with the
		// up at 2310 ms; the pager still moves just one page.
		assertEquals(1, pager.currentScreen);
		assertEquals(10, width(dots.getChildAt(0).getBackground()));
		assertEquals(14, width(dots.getChildAt(1).getBackground()));
		// a quick fling to the right moves back one page
		touch(pager, 60, 200, 5, 10, 0);
		// Five 10 ms steps of 28 px from 60 to 200, with the up at 60 ms, make a fast right fling
		// back to page 0.
		assertEquals(0, pager.currentScreen);
		assertEquals(14, width(dots.getChildAt(0).getBackground()));
	}

	/** Down at x, moves to x2 in steps of ms milliseconds, holds still for hold ms, then up. */
	static void touch(View v, int x, int x2, int steps, int ms, int hold) {
		// Event times are built from one start time rather than read from the clock, so the pager
		// sees the speed these numbers give however fast the test runs.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 100, 0));
		for (int i = 1; i <= steps; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * ms, MotionEvent.ACTION_MOVE, x + (x2 - x) * i / steps, 100, 0));
		// hold / 50 still moves at x2, 50 ms apart: a hold of 300 gives six and a hold of 0 gives
		// none.
		for (int i = 1; i <= hold / 50; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + steps * ms + i * 50, MotionEvent.ACTION_MOVE, x2, 100, 0));
		// The up comes 10 ms after the hold ends, so with hold 0 it is 10 ms after the last move.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + steps * ms + hold + 10, MotionEvent.ACTION_UP, x2, 100, 0));
	}

	@Test
	public void downloadArrivesAndTheInstallerIsOffered() throws Exception {
		startServer();
		putApp(1, 1, 1);
		SecondShowActivity second = start(SecondShowActivity.class, "appid", "1");
		second.downloadButton.performClick();
		// One notification shows while the file downloads, and it is gone once the download is
		// done.
		assertEquals(1, notes().size());
		// The installer starts only after the file has arrived, so the test waits for a pending
		// start.
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent installer = shadowOf(app).getNextStartedActivity();
		File file = new File(DrawableUtils.getStorageRoot(), "Download/app1.apk");
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		// The installer's data points at the saved file in the storage root's Download folder.
		assertEquals(file.getPath(), installer.getData().getPath());
		assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").startsWith("stand-in download of Note Pad"));
		assertEquals(0, notes().size());
	}

	@Test
	public void imageNotYetCachedArrivesInTheCacheAndTheView() throws Exception {
		startServer();
		putApp(2, 1, 1);
		SecondShowActivity second = start(SecondShowActivity.class, "appid", "2");
		// App 2 has nothing cached, so its first screenshot must be fetched, shown once it arrives
		// (140 px wide) and written to the cache.
		waitFor(() -> second.screenshotOneView.getDrawable() != null);
		assertEquals(140, width(second.screenshotOneView.getDrawable()));
		assertTrue(new File(DrawableUtils.getStorageRoot(), "Download/addb/2/screena2.jpg.dat").exists());
	}
}
