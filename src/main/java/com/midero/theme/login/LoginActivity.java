package com.midero.theme.login;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.midero.theme.R;
import com.midero.theme.dialog.ThemeHelper;

/**
 * Activation screen for a locked install: shows the serial, sends it with the code the user
 * enters to the licence server, and shows the server's answer.
 */
public class LoginActivity extends Activity {
	EditText codeEdit;
	TextView resultText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		((TextView) findViewById(R.id.login_serial)).setText(getString(R.string.login_serial)
				+ ThemeHelper.serialCode);
		codeEdit = (EditText) findViewById(R.id.login_code);
		resultText = (TextView) findViewById(R.id.login_result);
		((Button) findViewById(R.id.login_submit)).setOnClickListener(new ActivateClickListener(this));
	}
}
