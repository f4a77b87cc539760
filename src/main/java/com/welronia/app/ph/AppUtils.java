package com.welronia.app.ph;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class AppUtils
{
	static final String PREFS = "ph";

	/**
	 * The stored key, or a new one when none is stored yet (it is not stored here).
	 */
	public static String loadKey(Context c)
	{
		SharedPreferences sp = c.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		// Until saveKey has stored a key, every call returns a different random one.
		return sp.getString("key", UUID.randomUUID().toString());
	}

	public static void saveKey(Context c, String key)
	{
		c.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("key", key).commit();
	}

	public static int dpToPx(Context c, int dp)
	{
		// The +0.5 rounds to the nearest pixel: 25 dp at density 1.5 is 37.5, which becomes 38.
		return (int)(dp * c.getResources().getDisplayMetrics().density + 0.5f);
	}
}
