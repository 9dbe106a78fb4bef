package com.midero.theme.message;

import android.content.ContentValues;
import android.view.View;

/**
 * 按钮回调
 *
 */
final class SelectAllListener implements View.OnClickListener
{
    private MessageActivity activity;
    SelectAllListener(MessageActivity activity) {
        this.activity = activity;
    }

    public final void onClick(final View v)
    {
        if (activity.contacts.size() > 0) {
            // The label only mirrors the state; selectAllNext decides whether this click selects or
            // clears.
            if (activity.selectAllButton.getText().equals("全部选择")) {
                activity.selectAllButton.setText("全部取消");
            } else {
                activity.selectAllButton.setText("全部选择");
            }
            // selectAllNext true means this click selects all. checkedIds stores each entry's "conid"
            // and selectedNumbers its "number", both keyed by position in contactValues.
            if (activity.selectAllNext) {
                activity.selectAllNext = false;
                for (int i = 0; i < activity.contacts.size(); i++) {
                    activity.contactAdapter.checkStates.put(i, true);
                }
                activity.contactAdapter.notifyDataSetChanged();

                for (int i = 0; i < activity.contactValues.size(); i++) {
                    activity.contactAdapter.checkedIds.put(i, ((ContentValues) activity.contactValues.get(i))
                            .getAsLong("conid"));
                    activity.selectedNumbers.put(i, ((ContentValues) activity.contactValues.get(i))
                            .getAsString("number"));
                }
            } else {
                activity.selectAllNext = true;
                for (int i = 0; i < activity.contacts.size(); i++) {
                    activity.contactAdapter.checkStates.put(i, false);
                }
                activity.contactAdapter.checkedIds.clear();
                activity.selectedNumbers.clear();
                activity.contactAdapter.notifyDataSetChanged();
            }
            // Keeps the first 3 characters of the current label, so the label must be at least
            // that long. The count adds selectedIds and checkedIds.
            activity.sendButton.setText(activity.sendButton.getText().subSequence(0, 3).toString().trim()
                    + "(" + (activity.selectedIds.size() +
                    activity.contactAdapter.checkedIds.size()) + ")");
        }
    }
}
