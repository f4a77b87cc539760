/*
 * Fetches one page of image results off the UI thread for PreviewActivity: it reads the stored
 * key, calls the fetcher with the page number as text, saves the key again and posts any returned
 * items to the activity's handler.
 */
package com.welronia.app.ph.ui;

import com.welronia.app.ph.AppUtils;
import com.welronia.app.ph.ImageItem;
import com.welronia.app.ph.ResultFetcher;
import com.welronia.app.ph.ResultStatus;

import java.util.HashMap;

class PageLoadThread extends Thread
{
	final PreviewActivity owner;
	final int page;
	PageLoadThread(PreviewActivity a, int p)
	{
		owner = a;
		page = p;
	}
	
	
	public void run()
	{ 
		// canLoad stays false while the fetch runs and is set true only after the pause
		// below.
		owner.canLoad = false;
		ResultFetcher fetcher = ResultFetcher.getInstance(owner.context);
		String pageStr = page+"";
		String key = AppUtils.loadKey(owner.context);
		HashMap result = fetcher.fetch(pageStr, key);
		
		if (result != null)
		{
			// The key goes to the app context when there is no status or no result at all, to the
			// activity context when status is nonzero, and is not saved when status is 0.
			ResultStatus rs = (ResultStatus)result.get(ResultStatus.class.getName());
			// update key
			if (rs == null) AppUtils.saveKey(owner.appContext, key);
			else if (rs.status != 0)
				AppUtils.saveKey(owner.context, key);
			
			ImageItem[] items = (ImageItem[])result.get(ImageItem.class.getName());
			if (items != null)
			{
				// Items are marked before posting, so the handler receives them already in state
				// 2.
				for (ImageItem item : items)
					item.state = 2;

				android.os.Message msg = android.os.Message.obtain();
				msg.what = 1;
				msg.obj = items;
				owner.handler.sendMessage(msg);
			}
			
		}
		else
			AppUtils.saveKey(owner.appContext, key);
		
		
		try {
			// Waits 200 ms before canLoad is set true again.
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		owner.canLoad = true;
	}
}
