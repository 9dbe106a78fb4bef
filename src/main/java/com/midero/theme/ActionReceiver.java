/*
 * Reacts to the broadcasts that MideRo_3DThemeActivity.onCreate registers for. An outgoing call
 * sends the music service an op 2 request. The play and pause broadcasts set the activity's static
 * music flags, and "back" resets the GL ring. A finished media scan or a mount routes the user to
 * the intro screen when slot 5 holds the intro marker. The media-shared and unmounted actions are
 * matched but do nothing.
 */
package com.midero.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.midero.theme.dialog.ThemeHelper;

final class ActionReceiver extends BroadcastReceiver {
	private MideRo_3DThemeActivity mainActivity;

	ActionReceiver(MideRo_3DThemeActivity activity) {
		this.mainActivity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// This builds the same op 2 service request that onPause sends while a call is ringing or
		// off-hook.
		if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
			Intent musicIntent = new Intent();
			musicIntent.setAction("com.midero.theme.music.MUSIC_SERVICE");
			musicIntent.setPackage(context.getPackageName());
			musicIntent.putExtra("op", 2);
			mainActivity.startService(musicIntent);
			// resumeMusicPending is cleared only when both flags are set, so it ends false in
			// either case.
			if (MideRo_3DThemeActivity.musicPlaying
					&& MideRo_3DThemeActivity.resumeMusicPending) {
				MideRo_3DThemeActivity.resumeMusicPending = false;
			}
		} else if (intent.getAction().equals("com.midero.theme.play")) {
			MideRo_3DThemeActivity.musicPlaying = true;
			MideRo_3DThemeActivity.resumeMusicPending = false;
		} else if (intent.getAction().equals("com.midero.theme.pause")) {
			MideRo_3DThemeActivity.resumeMusicPending = true;
		} else if (intent.getAction().equals("back")) {
			mainActivity.glSurface.reset();
		} else if (intent.getAction().equals(
				"android.intent.action.MEDIA_SCANNER_FINISHED")) {
			// An empty slot 5 is first filled with the intro marker, so an empty slot counts as a
			// first run. Message 15 then makes MessageHandler swap the theme for IntrActivity.
			String introMarker = ThemeHelper.loadValue(mainActivity, 5);
			if (introMarker.equals("")) {
				ThemeHelper.saveValue(mainActivity, "hg9839gr789t13", 5);
				introMarker = ThemeHelper.loadValue(mainActivity, 5);
			}
			if (introMarker.equals("hg9839gr789t13")) {
				Message msg = new Message();
				msg.what = 15;
				mainActivity.uiHandler
						.sendMessage(msg);
			}
		} else if (intent.getAction().equals("android.intent.action.MEDIA_MOUNTED")) {
			String introMarker = ThemeHelper.loadValue(mainActivity, 5);
			if (introMarker.equals("")) {
				ThemeHelper.saveValue(mainActivity, "hg9839gr789t13", 5);
				introMarker = ThemeHelper.loadValue(mainActivity, 5);
			}
			if (introMarker.equals("hg9839gr789t13")) {
				Message msg = new Message();
				msg.what = 15;
				mainActivity.uiHandler
						.sendMessage(msg);
			}
		} else if (intent.getAction().equals("android.intent.action.MEDIA_SHARED")) {
		} else if (intent.getAction().equals(
				"android.intent.action.MEDIA_UNMOUNTED")) {
		}
	}
}
