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
		long deadline = System.currentTimeMillis() + 10000;
		while (!cond.getAsBoolean())
		{
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			Thread.sleep(5);
		}
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
	}

	@Test
	public void previewShowsPagesFromTheServiceAndStaysEmptyWithoutIt() throws Exception
	{
		ResultServer server = ResultServer.start(8918);
		try
		{
			PreviewActivity a = Robolectric.buildActivity(PreviewActivity.class).setup().get();
			waitFor(() -> a.loading);
			assertEquals(3, a.gallery.getCount());
			assertEquals(3, a.row.getChildCount());
			Bitmap shown = ((BitmapDrawable)((ImageView)a.gallery.getSelectedView()).getDrawable()).getBitmap();
			assertEquals(120, shown.getWidth());

			a.row.getChildAt(1).performClick();
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			assertEquals(1, a.gallery.getSelectedItemPosition());

			a.gallery.setSelection(2); // a fling onto the last image
			waitFor(() -> a.gallery.getCount() == 5 && a.loading);
			assertEquals(5, a.row.getChildCount());
		}
		finally
		{
			server.stop();
		}
		PreviewActivity down = Robolectric.buildActivity(PreviewActivity.class).setup().get();
		waitFor(() -> down.loading);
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
		row.addThumbnails(Arrays.asList(tall, Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
		assertEquals(2, row.getChildCount());

		int[] tapped = {-1};
		row.setClickListener(i -> tapped[0] = i);
		row.getChildAt(1).performClick();
		assertEquals(1, tapped[0]);

		Bitmap other = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
		row.setItemBitmap(other, 0);
		assertSame(other, ((BitmapDrawable)row.getChildAt(0).getBackground()).getBitmap());

		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		View b = row.getChildAt(1);
		assertTrue(b.getWidth() > 0);
		assertEquals(b.getWidth() * 150 / 100, b.getHeight());
	}
}
