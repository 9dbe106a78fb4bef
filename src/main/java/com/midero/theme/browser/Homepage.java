package com.midero.theme.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.midero.theme.R;
import com.midero.theme.dialog.ThemeHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

/**
 * this class is for contain WebView 
 * and handling webpage event
 *
 */
public class Homepage extends Activity {

	private static boolean cacheCleared=false;
	private WebView webView;
	private LinearLayout layout;
	Context context;
	  /**
     * create a view Intent for the downloaded file,
     * typed by the file's extension
     */
    public static Intent createOpenIntent(File downfile){
    	Uri uri = Uri.fromFile(downfile);
        String filestr=downfile.getName();
        String type="";
        String end=filestr.substring(filestr.lastIndexOf(".")+1,filestr.length()).toLowerCase();
        if(end.equals("pdf"))type="application/pdf";
        else if(end.equals("m4a") || end.equals("mp3") || end.equals("mid") || 
        		end.equals("xmf") || end.equals("ogg") || end.equals("wav"))type="audio/*";
        else if(end.equals("3gp") || end.equals("mp4"))type="video/*";
        else if(end.equals("jpg") || end.equals("gif") || end.equals("png") || 
        		end.equals("jpeg") || end.equals("bmp"))type="image/*";
        else if(end.equals("apk")) type="application/vnd.android.package-archive";
        else type="*/*";
        Log.i("tag", "type="+type);
    	Intent intent=new Intent(Intent.ACTION_VIEW);
    	intent.addCategory(Intent.CATEGORY_DEFAULT);
    	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, type);
        return intent;
    }
   
    /**
     * save the inputStream to the SDCard
     * @param fileName : the file name
     * @param input : the inputStream
     * @throws IOException when the file can't be written whole; a partial file is deleted
     */
    public static void saveToSdCard(String fileName,InputStream input) throws IOException{
    	if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
    		File sdCard=Environment.getExternalStorageDirectory();
    		File file=new File(sdCard,fileName);
    		FileOutputStream fos=null;
    		try {
				fos=new FileOutputStream(file);
				byte[] buf=new byte[2048];
				int len=0;
				while((len=input.read(buf))!=-1){
					fos.write(buf, 0, len);
				}
				fos.flush();
				fos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				throw e;
			} catch (IOException e) {
				e.printStackTrace();
				//close and drop the partial file, so it isn't taken for a saved one
				fos.close();
				file.delete();
				throw e;
			}
    	}else{
    		Log.i("tag", "NO SDCard.");
    	}
    }
     
	//the override onCreate function to construct the webView
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.home_page);
		//get the context
		context=this.getParent();
		//size the layout to the screen
		layout=(LinearLayout)this.findViewById(R.id.homepagelayout);
		layout.getLayoutParams().height=ThemeHelper.screenHeight;
		layout.getLayoutParams().width=ThemeHelper.screenWidth;
		//get the webView
		webView = (WebView)this.findViewById(R.id.webView);
		//set javascript enabled
		webView.getSettings().setJavaScriptEnabled(true);
		//set focus
		webView.requestFocus();
		//add DownloadListener for WebView,for downloading file
		webView.setDownloadListener(new DownloadStarter(this));
		//set webview client
		webView.setWebViewClient(new HomepageWebClient(this));
		//clear cache per day
		Calendar cal=Calendar.getInstance();
		int hour=cal.get(Calendar.HOUR);
		int apm=cal.get(Calendar.AM_PM);
		if(apm==Calendar.PM) hour+=12;
		if(!cacheCleared && hour>=12){
			webView.clearCache(true);
			cacheCleared=true;
		}else if(hour<12){
			cacheCleared=false;
		}
		//load URL
		webView.loadUrl(getString(R.string.browser_start_page));
	}

	/**
	 * override the onDestroy function
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.i("browser", "  fouse = "+webView.isFocused());
		if ((keyCode == KeyEvent.KEYCODE_BACK)){
			if(webView.canGoBack()){
			    webView.goBack();
			    return true;
			}
		}
		return false;
	}

    @Override
	protected void onResume() {
		super.onResume();
	}
    
}
