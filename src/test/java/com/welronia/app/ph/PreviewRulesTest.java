/*
 * Tests two services of the app: the key AppUtils stores, and ResultFetcher's page requests to a
 * ResultServer on port 8918, whose results come back in a map keyed by class name.
 */
package com.welronia.app.ph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import resultserver.ResultServer;

@RunWith(RobolectricTestRunner.class)
public class PreviewRulesTest
{
	final Context c = RuntimeEnvironment.getApplication();

	@Test
	public void keyIsNewUntilSavedThenReused()
	{
		String k = AppUtils.loadKey(c);
		// Until a key is saved, every load makes a different key.
		assertNotEquals(k, AppUtils.loadKey(c));
		AppUtils.saveKey(c, k);
		assertEquals(k, AppUtils.loadKey(c));
	}

	@Test
	public void fetchGivesStatusAndLoadedImagesPerPageAndNullWhenUnreachable() throws Exception
	{
		ResultFetcher f = ResultFetcher.getInstance(c);
		ResultServer server = ResultServer.start(8918);
		try
		{
			HashMap hm = f.fetch("3", "k");
			// Page 3 gives status 2 and one image 160 px high; page 4 gives an empty array.
			assertEquals(2, ((ResultStatus)hm.get(ResultStatus.class.getName())).status);
			ImageItem[] items = (ImageItem[])hm.get(ImageItem.class.getName());
			assertEquals(1, items.length);
			assertEquals(160, items[0].bitmap.getHeight());
			assertEquals(0, ((ImageItem[])f.fetch("4", "k").get(ImageItem.class.getName())).length);
		}
		finally
		{
			server.stop();
		}
		// With the server stopped, fetch gives null instead of a map.
		assertNull(f.fetch("1", "k"));
	}
}
