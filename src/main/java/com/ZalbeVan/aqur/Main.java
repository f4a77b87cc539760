package com.ZalbeVan.aqur;

import android.os.Bundle;

import com.ZalbeVan.WaterBubbleActivity;

/**
 * Entry activity; all behaviour comes from WaterBubbleActivity.
 */
public class Main extends WaterBubbleActivity{
	/** Called when the activity is first created. */

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
}
