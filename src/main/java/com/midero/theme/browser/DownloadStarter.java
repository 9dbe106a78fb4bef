/*
 * Handles WebView download requests: with external storage mounted it passes only the URL to a new
 * DownloadTask for the homepage, otherwise it shows a long toast; user agent, disposition, MIME
 * type and length are ignored.
 */
package com.midero.theme.browser;

import android.os.Environment;
import android.view.Gravity;
import android.webkit.DownloadListener;
import android.widget.Toast;

final class DownloadStarter implements DownloadListener {
	
	DownloadStarter(Homepage homepage) {
		this.homepage = homepage;
	}

    private Homepage homepage;

    // Android Webkit handler
	
	@Override
	public final void onDownloadStart(String url,
									  String userAgent,
									  String contentDisposition,
									  String mimetype,
									  long contentLength) {

		if (!Environment.getExternalStorageState().equals(
			Environment.MEDIA_MOUNTED)) {
			Toast toast = Toast.makeText(homepage.context, "需要SD卡。", Toast.LENGTH_LONG);
			// Zero offsets place the toast exactly at the screen centre.
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		else 
			new DownloadTask(homepage).execute(url);
	} // onDownloadStart
}
