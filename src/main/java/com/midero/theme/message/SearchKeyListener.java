/*
 * Runs a search when the Enter key reaches the search box: hides the soft keyboard if an input
 * method is active, logs the current text and calls listView.search with it and true. Returning
 * true marks Enter as consumed; every other key returns false so the view handles it normally.
 * Unlike the search button, it does not consult searchRunning.
 */
package com.midero.theme.message;

import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 搜索框按键的监听
 *
 */
final class SearchKeyListener implements View.OnKeyListener
{
    private MessageActivity activity;
    SearchKeyListener(MessageActivity activity) {
        this.activity = activity;
    }

    /**
     * 软键盘回车键的监听事件
     */
    public boolean onKey(View v, final int keyCode, KeyEvent event)
    {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            // 获得输入法控制器

            InputMethodManager imm = (InputMethodManager)
                    v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if(imm.isActive()) {
                //如果开启
                imm.hideSoftInputFromWindow(
                        v.getApplicationWindowToken(),
                        0); // 隐藏键盘
            }
            Log.i("jdoe", "edit_serch.getText() = "+activity.searchInput.getText());
            activity.listView.search(activity.searchInput.getText(), true);
            result = true;
        }
        return result;
    }

}
