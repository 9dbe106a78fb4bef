/*
 * Downloads a file by URL on a background thread into the external storage root, then opens it.
 * doInBackground hands the first parameter to downloadFile, which takes the file name from the
 * URL's last path segment, skips the fetch when that file already exists, and returns the name, or
 * null on a non-200 status or any exception. onPostExecute turns null into an error toast and a
 * name into a success toast plus a view intent from Homepage.createOpenIntent.
 */
package com.midero.theme.browser;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import java.io.File;
import java.io.InputStream;
import java.net.URLDecoder;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

//download task for AsyncTask
final class DownloadTask extends AsyncTask {

	private Homepage homepage;
	
	public DownloadTask(Homepage homepage){
		this.homepage=homepage;
	}
	
	/**
	 * download the file
	 * @param url : the file url
	 * @return the downloaded file name
	 */
	private static String downloadFile(String... url){
		String fileUrl=url[0];
		int index=fileUrl.lastIndexOf("/");
		//get the end string from the url
		String lastPart=fileUrl.substring(index+1);
		//decode the string, keeping only the last path part
		String fileName=new File(URLDecoder.decode(lastPart)).getName();
		Log.i("tag", "fileName="+fileName);
		File sdCard=Environment.getExternalStorageDirectory();
		//judge the file is exists  
		File file = new File(sdCard, fileName);
		// An existing file keeps its name as the result, so it is reported as saved and opened
		// without downloading.
		if (file.exists()) {
			//file is exists, do nothing.
			Log.i("tag", "The file has already exists.");
		}else{
			//file isn't exists
			try {
				HttpClient client = new DefaultHttpClient();		
				HttpGet request = new HttpGet(fileUrl);				
				HttpResponse response = client.execute(request);	
				if(HttpStatus.SC_OK == response.getStatusLine().getStatusCode()){
					InputStream is = response.getEntity().getContent();
					// The finally block closes the response stream even when saving throws.
					try {
						Homepage.saveToSdCard(fileName, is);
					} finally {
						is.close();
					}
				}else{
					fileName=null;
				}
			} catch (Exception e) {
				e.printStackTrace();
				fileName=null;
			}
		}
		return fileName;
	}
	
	@Override
	protected final Object doInBackground(Object... params) {
		// Only the first parameter is read, and it must be a String.
		return downloadFile((String)params[0]);
	}

	@Override
	protected final void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected final void onPostExecute(Object result) {
		String fileName=(String)result;
		super.onPostExecute(fileName);
		if(fileName==null){
			Toast toast=Toast.makeText(this.homepage.context, "连接错误！请稍后再试！", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}else{
			Toast toast=Toast.makeText(this.homepage.context, "已保存到SD卡。", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			// Rebuilds the same path that downloadFile checked and wrote.
			File sdCard=Environment.getExternalStorageDirectory();
			File file=new File(sdCard,fileName);
			Log.i("tag", "Path="+file.getAbsolutePath());
			Intent intent=Homepage.createOpenIntent(file);
			this.homepage.startActivity(intent);
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		Toast toast=Toast.makeText(this.homepage.context, "正在下载,请稍后...", Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

}
