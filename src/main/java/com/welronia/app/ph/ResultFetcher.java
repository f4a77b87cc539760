/*
 * Fetches a page in two steps on the caller's thread: results?page=&key= returns JSON holding an
 * int status and an optional images array of names, then each name is downloaded from images/ and
 * decoded. One instance per process keeps the server address read from the first context passed to
 * getInstance.
 */
package com.welronia.app.ph;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.ZalbeVan.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * Asks the results service (address: the ph_server setting) for a page of result images.
 */
public class ResultFetcher
{
	private static ResultFetcher instance;
	final String server;

	private ResultFetcher(Context c)
	{
		server = c.getString(R.string.ph_server);
	}

	public static synchronized ResultFetcher getInstance(Context c)
	{
		if (instance == null)
			instance = new ResultFetcher(c);
		return instance;
	}

	/**
	 * The page's ResultStatus and its ImageItem[] with images loaded, each under its class name;
	 * null when the service cannot be reached.
	 */
	public HashMap fetch(String page, String key)
	{
		try
		{
			// Both values are URL-encoded, so key "a b" is sent as a+b.
			JSONObject o = new JSONObject(new String(read(server + "/results?page="
					+ URLEncoder.encode(page, "UTF-8") + "&key=" + URLEncoder.encode(key, "UTF-8")), "UTF-8"));
			HashMap result = new HashMap();
			ResultStatus rs = new ResultStatus();
			rs.status = o.getInt("status");
			result.put(ResultStatus.class.getName(), rs);
			JSONArray names = o.optJSONArray("images");
			// Without an images array the map holds the ResultStatus alone.
			if (names != null)
			{
				ImageItem[] items = new ImageItem[names.length()];
				for (int i = 0; i < items.length; i++)
				{
					// A single image that cannot be downloaded makes fetch return null for the
					// whole page.
					byte[] b = read(server + "/images/" + URLEncoder.encode(names.getString(i), "UTF-8"));
					items[i] = new ImageItem();
					// Bytes that do not decode leave this item's bitmap null.
					items[i].bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
				}
				result.put(ImageItem.class.getName(), items);
			}
			return result;
		}
		catch (IOException e)
		{
			return null;
		}
		catch (JSONException e)
		{
			return null;
		}
	}

	private static byte[] read(String url) throws IOException
	{
		InputStream in = new URL(url).openStream();
		try
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0; )
				out.write(buf, 0, n);
			return out.toByteArray();
		}
		finally
		{
			in.close();
		}
	}
}
