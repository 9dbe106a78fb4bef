/*
 * Keeps the list filtered as the user types: after every edit to the search input it logs the text
 * and calls listView.search with the full current text and false; the other two callbacks are
 * empty.
 */
package com.midero.theme.message;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

final class SearchTextWatcher implements TextWatcher
{
    private MessageActivity activity;
    SearchTextWatcher(MessageActivity activity) {
        this.activity = activity;
    }

    //这个应该是在改变的时候会做的动作
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
    //这个应该是在改变之前会做的动作
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
    //这个应该是在改变之后会做的动作
    public void afterTextChanged(Editable s) {
        Log.i("jdoe", "s.toString() = "+s.toString());
        activity.listView.search(s.toString(), false);
    }
}
