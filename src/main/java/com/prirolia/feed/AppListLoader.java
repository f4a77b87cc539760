/*
 * Downloads an XML document and turns each addbinfo/app element into an AppInfo with id, name,
 * file name, package and link. Five text listeners write into one shared AppInfo, and
 * AppEndListener copies it into the list when each app element closes. Failure to open or parse
 * returns null.
 */
package com.prirolia.feed;

import android.sax.Element;
import android.sax.RootElement;
import android.util.Log;
import android.util.Xml;

import com.prirolia.model.AppInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class AppListLoader {

	/**
	 * Stays null after a malformed URL; the failing openStream call is caught in loadApps, which
	 * returns null.
	 */
	protected URL url;

	public AppListLoader(String url) {
		try {
			this.url = new URL(url);
		} catch (MalformedURLException e) {
			Log.w("xxx", "xx");
		}
	}

	protected InputStream openStream() {
		InputStream result = null;
		try {
			URLConnection connection = url.openConnection();
			result = connection.getInputStream();

		} catch (IOException e) {
		}
		return result;
	}

	public List loadApps() {
		List apps = new ArrayList();
		// Reused for every element, so a field absent from a later app keeps the earlier value.
		AppInfo app = new AppInfo();

		RootElement root = new RootElement("addbinfo");
		Element channel = root.getChild("app");

		channel.setEndElementListener(new AppEndListener(this,apps, app));

		// 信息ID
		channel.getChild("id")
				.setEndTextElementListener(new AppIdTextListener(this,app));
		// 软件名称
		channel.getChild("name").setEndTextElementListener(
				new AppNameTextListener(this,app));
		// 文件名称
		channel.getChild("filename").setEndTextElementListener(
				new AppFileNameTextListener(this,app));
		// 软件包名
		channel.getChild("packagename").setEndTextElementListener(
				new AppPackageTextListener(this,app));
		// 下载链接
		channel.getChild("linkurl").setEndTextElementListener(
				new AppLinkTextListener(this,app));

		// Null means the stream could not be opened or parsing threw; an empty list means the XML
		// had no app elements.
		try {
			InputStream is = openStream();
			if (is != null) {
				try {
					Xml.parse(is, Xml.Encoding.UTF_8, root.getContentHandler());
				} finally {
					is.close();
				}
			} else {
				apps = null;
			}
		} catch (Exception e) {
			apps = null;
		}

		return apps;

	}

}
