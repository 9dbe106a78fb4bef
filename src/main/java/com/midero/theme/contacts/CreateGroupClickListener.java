/*
 * Creates a contacts group named by the trimmed text of nameEdit. It first queries Groups for a
 * row with exactly that title, and inserts the group only when no row comes back, then shows a
 * success toast and calls returnToGroups. A blank name or an existing title only produces a toast
 * and leaves the group table unchanged.
 */
package com.midero.theme.contacts;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Toast;

final class CreateGroupClickListener implements View.OnClickListener
{
    private CreateGroupActivity activity;

    CreateGroupClickListener(CreateGroupActivity createGroupActivity) {
        activity = createGroupActivity;
    }

    public final void onClick(View v)
    {
        if (!activity.nameEdit.getText().toString().trim().equals("")) {
            // 检查组名是否存在
            String whereString = "title = ?";
            Cursor groupCursor = activity.getContentResolver().query(
                    ContactsContract.Groups.CONTENT_URI, new String[] {
                        ContactsContract.Groups.TITLE
                    }, whereString, new String[] {
                        activity.nameEdit.getText().toString().trim()
                    }, null);

            // A null cursor counts the same as no match, so a failed lookup still lets the insert
            // go ahead.
            if (groupCursor == null || groupCursor.getCount() == 0) {
                ContentValues values = new ContentValues();
                values.put(ContactsContract.Groups.TITLE, activity.nameEdit.getText().toString().trim());
                activity.getContentResolver().insert(ContactsContract.Groups.CONTENT_URI, values);
                Toast.makeText(activity, "创建成功", 500).show();
                activity.returnToGroups();
            } 
            else {
                Toast.makeText(activity, "创建失败，组名已存在", 500).show();
            }
            // Closing after both branches frees the cursor whether or not the group was created.
            if (groupCursor != null) {
                groupCursor.close();
            }
        } 
        else {
            Toast.makeText(activity, "请输入分组名称", 500).show();
        }
    }

}
