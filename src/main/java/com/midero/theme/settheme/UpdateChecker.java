/*
 * Starts an update check as soon as it is constructed. UpdateCheckTask fills versionInfo and posts
 * a result code to CheckResultHandler, which reads context, scheduledCheck and versionInfo back
 * from here. scheduledCheck selects quiet toasts instead of dialogs.
 */
package com.midero.theme.settheme;

import android.content.Context;
import android.os.Handler;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 用于检测更新的类
 */
public final class UpdateChecker {

	Context context;

	boolean scheduledCheck = false;

	/**
	 * 用于存储服务器的版本信息
	 */
	public VersionInfo versionInfo = new VersionInfo();

	/**
	 * 版本升级对话框，有可用的新版本，提示下载对话框
	 */
	UpdateDialog updateDialog;

	/**
	 * 检查当前版本的回调函数，接收服务器传过来的版本信息
	 */
	Handler handler = new CheckResultHandler(this);

	/**
	 * Field initializers run before this body, so the handler exists before the task thread
	 * starts.
	 */
	public UpdateChecker(Context context, boolean scheduledCheck) {
		this.context = context;
		this.scheduledCheck = scheduledCheck;
		new UpdateCheckTask(this);
	}

	/**
	 * 解析软件版本描述文件
	 */
	public static VersionInfo parseVersionInfo(InputStream xml) throws IOException, XmlPullParserException {
		// The stream is decoded as UTF-8.
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(xml, "utf-8");
		int type = parser.getEventType();
		VersionInfo version = new VersionInfo();
		// nextText reads the text of version, url and description tags, and other tags are
		// ignored. A repeated tag overwrites the earlier value, and a missing tag leaves its field
		// null.
		while (type != XmlPullParser.END_DOCUMENT) {
			switch (type) {
				case XmlPullParser.START_TAG :
					if ("version".equals(parser.getName())) {
						version.setVersion(parser.nextText());
					} else if ("url".equals(parser.getName())) {
						version.setUrl(parser.nextText());
					} else if ("description".equals(parser.getName())) {
						version.setDescription(parser.nextText());
					}
					break;
			}
			type = parser.next();
		}
		return version;
	}
}
