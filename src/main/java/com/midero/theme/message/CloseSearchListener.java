/*
 * Closes the search UI on click: hides the soft keyboard if an input method is active, makes the
 * activity's searchView invisible, clears searchOpen and tells listView to reset its search.
 */
package com.midero.theme.message;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 关闭搜索按钮
 *
 */
final class CloseSearchListener implements View.OnClickListener
{
    private MessageActivity activity;
    CloseSearchListener(MessageActivity activity) {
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
        // INVISIBLE keeps the view's layout space, so the surrounding layout does not move.
        activity.searchView.setVisibility(View.INVISIBLE);
        activity.searchOpen = false;
        activity.listView.resetSearch();
    }
}
