/*
 * Starts a search from the search button: hides the soft keyboard if an input method is active,
 * then passes the search input's current text to listView.search with true.
 */
package com.midero.theme.message;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 搜索按钮
 *
 */
final class SearchClickListener implements View.OnClickListener
{
    private MessageActivity activity;
    SearchClickListener(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 获得输入法控制器
        InputMethodManager imm = (InputMethodManager)
                v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm.isActive()) {
            //如果开启
            imm.hideSoftInputFromWindow(
                    v.getApplicationWindowToken(),
                    0); // 隐藏键盘
        }

        // searchRunning is true only while listView.search runs; a click arriving while it is set
        // skips the search.
        if(!activity.searchRunning) {
            activity.searchRunning = true;
            activity.listView.search(
                    activity.searchInput.getText(),
                    true);
            activity.searchRunning = false;
        }
    }
}
