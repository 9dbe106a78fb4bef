/*
 * Removes the selected contacts from a contact group in the background while a progress dialog is
 * shown. onPreExecute shows the dialog. doInBackground looks up each contact's raw contacts and
 * deletes their membership rows for group.groupId. onPostExecute then dismisses the dialog and
 * broadcasts the "change" action.
 */
package com.midero.theme.contacts;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.Data;

import java.util.ArrayList;

public final class DeleteMembersTask extends AsyncTask
{
    private ProgressDialog progressDialog = null;
    private ContactGroupInfo group;
    private Context context;

    public DeleteMembersTask(final ContactGroupInfo group, Context context)
    {
        super();

        this.group = group;
        this.context = context;
    }

    @Override
    protected final Object doInBackground(Object... params)
    {
        // The selected ids are copied into a separate list, so the loop below works from the ids
        // present when this task started.
        ArrayList<Long> selectedContacts = new ArrayList<Long>();

        Cursor cursor = null;

        for (int index = 0; index < group.selectedIds.size(); index++)
        {
            selectedContacts.add(group.selectedIds.get(index));
        }

        for (int i = 0; i < selectedContacts.size(); i++)
        {

            // Every Data row of the contact comes back, so one raw contact id can repeat. A
            // repeated delete simply matches no rows.
            cursor = group.getContentResolver().query(Data.CONTENT_URI, new String[] { Data.RAW_CONTACT_ID }, Data.CONTACT_ID + " = " + selectedContacts.get(i), null, null);

            if ((cursor != null) && (cursor.getCount() != 0))
            {
                // Remove each raw contact of this contact from the group
                while (cursor.moveToNext())
                {
                    int rawContactId = cursor.getInt(0);
                    // The delete matches the raw contact, the group row id and the
                    // group-membership MIME type together, so the raw contact's other data rows
                    // are left alone.
                    group.getContentResolver().delete(Data.CONTENT_URI, ContactsContract.Data.RAW_CONTACT_ID + "=? and " + GroupMembership.GROUP_ROW_ID + "=? and " + Data.MIMETYPE + "=?",
                            new String[] { "" + rawContactId, "" + group.groupId, GroupMembership.CONTENT_ITEM_TYPE });
                }
            }

            if (cursor != null)
            {
                cursor.close();
            }
        }

        return null;
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        // progressDialog was created in onPreExecute, which runs before this method on the main
        // thread.
        progressDialog.dismiss();

        Intent manageGroupIntent = new Intent();
        manageGroupIntent.setAction("change");
        // The intent has only the action "change" and no extras, so receivers get no detail about
        // what changed.
        group.sendBroadcast(manageGroupIntent);

        super.onPostExecute(result);
    }

    @Override
    protected final void onPreExecute()
    {
        progressDialog = new ProgressDialog(context);
        // Fixed title and message strings, shown until onPostExecute dismisses the dialog.
        progressDialog.setTitle("请稍等...");
        progressDialog.setMessage("正在删除成员...");

        progressDialog.show();

        super.onPreExecute();
    }
}
