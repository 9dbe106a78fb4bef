/*
 * Runs one form POST off the main thread and hands the body or error text to onPostExecute, which
 * writes it into resultText; the accepted flag, set in the background, chooses between the plain
 * answer and the failure prefix.
 */
package com.midero.theme.login;

import android.os.AsyncTask;

import com.midero.theme.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Posts serial and code to the licence server (params: address, serial, code) and shows its
 * answer on the login screen; a server that can't be reached is shown as a failure too.
 */
final class ActivationTask extends AsyncTask<String, Void, String> {
	private LoginActivity activity;
	private boolean accepted;

	ActivationTask(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(params[0]).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(("serial=" + URLEncoder.encode(params[1], "UTF-8") + "&code="
					+ URLEncoder.encode(params[2], "UTF-8")).getBytes("UTF-8"));
			out.close();
			// Only 200 counts as accepted; any other code reads the error stream, which can be
			// null, and the loop then reads nothing.
			accepted = conn.getResponseCode() == HttpURLConnection.HTTP_OK;
			InputStream in = accepted ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			while (in != null && (n = in.read(buf)) > 0)
				body.write(buf, 0, n);
			conn.disconnect();
			return body.toString("UTF-8");
		} catch (Exception ex) {
			// An exception before the response code is read leaves accepted false, so its text is
			// shown after the failure prefix.
			return ex.toString();
		}
	}

	@Override
	protected void onPostExecute(String answer) {
		activity.resultText.setText(accepted ? answer : activity.getString(R.string.login_failed)
				+ answer);
	}
}
