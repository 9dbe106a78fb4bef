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

	private Homepage context;
	
	public DownloadTask(Homepage context){
		this.context=context;
	}
	
	/**
	 * download the file
	 * @param url : the file url
	 * @return the downloaded file name
	 */
	private static String downloadFile(String... url){
		String turl=url[0];
		int index=turl.lastIndexOf("/");
		//get the end string from the url
		String lasturl=turl.substring(index+1);
		//decode the string, keeping only the last path part
		String fileName=new File(URLDecoder.decode(lasturl)).getName();
		Log.i("tag", "fileName="+fileName);
		File SdCard=Environment.getExternalStorageDirectory();
		//judge the file is exists  
		File fileExists = new File(SdCard, fileName);
		if (fileExists.exists()) {
			//file is exists, do nothing.
			Log.i("tag", "The file has already exists.");
		}else{
			//file isn't exists
			try {
				HttpClient client = new DefaultHttpClient();		
				HttpGet hg = new HttpGet(turl);				
				HttpResponse response = client.execute(hg);	
				if(HttpStatus.SC_OK == response.getStatusLine().getStatusCode()){
					InputStream is = response.getEntity().getContent();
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
		String url[]={(String)params[0]};
		return downloadFile(url);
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
			Toast ts=Toast.makeText(this.context.context, "连接错误！请稍后再试！", Toast.LENGTH_LONG);
			ts.setGravity(Gravity.CENTER, 0, 0);
			ts.show();
		}else{
			Toast ts=Toast.makeText(this.context.context, "已保存到SD卡。", Toast.LENGTH_LONG);
			ts.setGravity(Gravity.CENTER, 0, 0);
			ts.show();
			File SdCard=Environment.getExternalStorageDirectory();
			File file=new File(SdCard,fileName);
			Log.i("tag", "Path="+file.getAbsolutePath());
			Intent it=Homepage.createOpenIntent(file);
			this.context.startActivity(it);
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		Toast ts=Toast.makeText(this.context.context, "正在下载,请稍后...", Toast.LENGTH_LONG);
		ts.setGravity(Gravity.CENTER, 0, 0);
		ts.show();
	}

}
