/*
 * Drives PreviewActivity and ThumbnailRow under Robolectric, with a ResultServer on port 8918. The
 * activity asks for pages on PageLoadThread threads in real time while the test advances the main
 * looper's clock. waitFor alternates the two until a condition holds, and settle waits for canLoad
 * with no such thread alive. The first test follows paging, a failed page and a repeated request;
 * the second checks a ThumbnailRow by itself.
 */
package com.welronia.app.ph.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import resultserver.ResultServer;

@RunWith(RobolectricTestRunner.class)
public class PreviewJobsTest
{
	/** Idles the main looper until cond holds, while the page thread works in real time. */
	static void waitFor(BooleanSupplier cond) throws InterruptedException
	{
		// Fails after 10 s of real time; each round gives the looper 20 ms of clock and the loader
		// 5 ms of sleep.
		long deadline = System.currentTimeMillis() + 10000;
		while (!cond.getAsBoolean())
		{
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			Thread.sleep(5);
		}
		// 100 ms more of clock once the condition holds, so work that the finished load posted
		// also runs.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
	}

	/** Idles until no page is being asked for. */
	static void settle(PreviewActivity a) throws InterruptedException
	{
		ShadowLooper.idleMainLooper();
		waitFor(() -> a.canLoad && Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof PageLoadThread));
	}

	static void tap(PreviewActivity a, int thumbnail) throws InterruptedException
	{
		a.row.getChildAt(thumbnail).performClick();
		settle(a);
	}

	static Bitmap thumbnail(PreviewActivity a, int i)
	{
		return ((BitmapDrawable)a.row.getChildAt(i).getBackground()).getBitmap();
	}

	@Test
	public void previewShowsPagesFromTheServiceAndStaysEmptyWithoutIt() throws Exception
	{
		ResultServer server = ResultServer.start(8918);
		try
		{
			PreviewActivity a = Robolectric.buildActivity(PreviewActivity.class).setup().get();
			settle(a);
			// Page 1 holds three images, and each gets a thumbnail.
			assertEquals(3, a.gallery.getCount());
			assertEquals(3, a.row.getChildCount());
			Bitmap shown = ((BitmapDrawable)((ImageView)a.gallery.getSelectedView()).getDrawable()).getBitmap();
			assertEquals(120, shown.getWidth());
			tap(a, 1);
			assertEquals(1, a.gallery.getSelectedItemPosition());

			server.stop(); // page 2 fails when the last image is reached, and is asked for again
			a.gallery.setSelection(2);
			settle(a);
			// The failed request adds nothing.
			assertEquals(3, a.gallery.getCount());
			server = ResultServer.start(8918);
			a.gallery.setSelection(1);
			settle(a);
			a.gallery.getOnItemSelectedListener().onItemSelected(a.gallery, null, 2, 2);
			// Two selections of the last image before the first thread runs load page 2 only once:
			// six images, not nine.
			a.gallery.getOnItemSelectedListener().onItemSelected(a.gallery, null, 2, 2); // again, before its thread runs
			settle(a);
			assertEquals(6, a.gallery.getCount());
			assertEquals(3, a.row.getChildCount());
			// The row now shows page 2, so thumbnail 0 is the fourth bitmap, and tapping thumbnail
			// 1 selects position 4.
			assertSame(a.bitmaps.get(3), thumbnail(a, 0));
			tap(a, 1);
			assertEquals(4, a.gallery.getSelectedItemPosition());

			tap(a, 2); // the last image: page 3, of one image
			assertEquals(7, a.gallery.getCount());
			assertEquals(1, a.row.getChildCount());
			assertSame(a.bitmaps.get(6), thumbnail(a, 0));
			// The gallery's height equals its itemSize.
			assertEquals(a.gallery.itemSize, a.gallery.getHeight());

			a.gallery.setSelection(0);
			tap(a, 0); // the last image again: page 4 is empty
			// An empty page 4 keeps the selection on the last image, the count at 7 and page at 3.
			assertEquals(6, a.gallery.getSelectedItemPosition());
			assertEquals(7, a.gallery.getCount());
			assertSame(a.bitmaps.get(6), thumbnail(a, 0));
			assertEquals(3, a.page);
		}
		finally
		{
			server.stop();
		}
		PreviewActivity down = Robolectric.buildActivity(PreviewActivity.class).setup().get();
		settle(down);
		// With no server, the activity shows nothing.
		assertEquals(0, down.gallery.getCount());
		assertEquals(0, down.row.getChildCount());
	}

	@Test
	public void thumbnailRowMakesButtonsReportsTapsAndKeepsTheFirstAspect() throws Exception
	{
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		ThumbnailRow row = new ThumbnailRow(act);
		act.setContentView(row);
		Bitmap tall = Bitmap.createBitmap(100, 150, Bitmap.Config.ARGB_8888);
		// The first bitmap is 100 x 150, an aspect of 2:3.
		row.addThumbnails(Arrays.asList(tall, Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
		assertEquals(2, row.getChildCount());

		int[] tapped = {-1};
		row.setClickListener(i -> tapped[0] = i);
		row.getChildAt(1).performClick();
		assertEquals(1, tapped[0]);

		Bitmap other = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
		row.setItemBitmap(other, 0);
		// setItemBitmap replaces button 0's background.
		assertSame(other, ((BitmapDrawable)row.getChildAt(0).getBackground()).getBitmap());

		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		for (int i = 0; i < 2; i++) // each button by its own width; the narrower background makes them differ
		{
			View b = row.getChildAt(i);
			assertTrue(b.getWidth() > 0);
			// Heights follow the first bitmap, 150 for each 100 of width, even for the square
			// image and the replaced 60 x 60 one; a button 80 wide is 120 high.
			assertEquals(b.getWidth() * 150 / 100, b.getHeight());
		}
	}
}
