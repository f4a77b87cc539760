/*
 * Downloads an XML document and turns each addbinfo/app element into a DataRecord. loadDetails
 * registers one listener per child element, each writing into a single shared record, and the end
 * listener copies that record into the list when each app element closes. A stream that cannot be
 * opened, or any parse failure, yields null.
 */
package com.prirolia.feed;

import android.sax.Element;
import android.sax.RootElement;
import android.util.Log;
import android.util.Xml;

import com.prirolia.model.DataRecord;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class AppDetailLoader {

	/**
	 * Stays null after a malformed URL; openStream then throws, and loadDetails catches that and
	 * returns null.
	 */
	protected URL url;

	public AppDetailLoader(String url) {
		try {
			this.url = new URL(url);
		} catch (MalformedURLException e) {
			Log.w("xxx", "xx");
		}
	}

	/**
	 * Returns null on any IOException while connecting or opening the input stream.
	 */
	protected InputStream openStream() {
		InputStream result = null;
		try {
			URLConnection connection = url.openConnection();
			result = connection.getInputStream();

		} catch (IOException e) {
		}
		return result;
	}

	public List loadDetails() {
		List apps = new ArrayList();
		// One record reused for every app element; a field missing from a later element keeps the
		// value from an earlier one.
		DataRecord app = new DataRecord();

		RootElement root = new RootElement("addbinfo");
		Element channel = root.getChild("app");

		channel.setEndElementListener(new AppDetailEndListener(this, apps, app));

		// ID
		channel.getChild("id").setEndTextElementListener(
				new AppDetailIdTextListener(this, app));
		// 软件名称
		channel.getChild("name").setEndTextElementListener(
				new AppDetailNameTextListener(this, app));
		// 文件名称
		channel.getChild("filename").setEndTextElementListener(
				new AppDetailFileNameTextListener(this, app));
		// 描叙
		channel.getChild("detail").setEndTextElementListener(
				new AppDescriptionTextListener(this, app));
		// 简短描叙
		channel.getChild("subdec").setEndTextElementListener(
				new AppSummaryTextListener(this, app));
		// 应用包名
		channel.getChild("packagename").setEndTextElementListener(
				new AppDetailPackageTextListener(this, app));
		// 软件语言
		channel.getChild("lang").setEndTextElementListener(
				new AppLanguageTextListener(this, app));
		// 软件大小 size
		channel.getChild("size").setEndTextElementListener(
				new AppSizeTextListener(this, app));

		// 应用版本
		channel.getChild("version").setEndTextElementListener(
				new AppVersionTextListener(this, app));
		// 应用类别
		channel.getChild("category").setEndTextElementListener(
				new AppCategoryTextListener(this, app));
		// 下载链接
		channel.getChild("linkurl").setEndTextElementListener(
				new AppDetailLinkTextListener(this, app));
		// 软件类型
		channel.getChild("type").setEndTextElementListener(
				new AppTypeTextListener(this, app));
		// 应用级别
		channel.getChild("priority").setEndTextElementListener(
				new AppPriorityTextListener(this, app));

		// Both a null stream and any exception return null rather than a partial list, so null
		// means failure and an empty list means no app elements.
		try {
			InputStream is = openStream();
			if (is != null) {
				try {
					Xml.parse(is, Xml.Encoding.UTF_8, root.getContentHandler());
				} finally {
					// Closed in finally so a parse failure still releases the stream.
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
