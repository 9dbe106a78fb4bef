/*
 * Runs when the delete confirmation is accepted: it closes the dialog and call popup, and deletes
 * the raw contact of each data row matching selectedName. It then drops the row at
 * selectedPosition from contactList and redraws through updateContactList. All state comes from
 * the MyContainers behind the confirm listener.
 */
package com.midero.theme.contacts;

import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;

//确认删除联系人
final class DeleteContactListener implements DialogInterface.OnClickListener {

	private DeleteConfirmClickListener confirm;

	DeleteContactListener(DeleteConfirmClickListener confirm) {
		this.confirm = confirm;    	
	}

	//删除选中的联系人
	public final void onClick(DialogInterface dialog, int which) {    	
		// 取消弹窗
		dialog.dismiss();
		// 关闭子菜单
		confirm.containers.callPopup.dismiss();
		// 删除联系人
		Cursor cursor = confirm.containers.getContentResolver().query(ContactsContract.Data.CONTENT_URI, 
				new String[] { ContactsContract.Data.RAW_CONTACT_ID }, "display_name=?",
				new String[] {confirm.containers.selectedName}, null);
		// Every raw contact with a data row of this display name is deleted, not just one.
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

		// When no data row has that display name, nothing is deleted, but the list entry is still
		// removed below.
		long id = 0;
		if (cursor.moveToFirst()) {
			do {
				id = cursor.getLong(cursor.getColumnIndex(ContactsContract.Data.RAW_CONTACT_ID));     
				ops.add(ContentProviderOperation.newDelete(ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, id)).build());                
				// A failed batch leaves the list entry in place.
				try {
					confirm.containers.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
				} catch (Exception e) {
					// The cursor is closed before the early return, since the close after the loop
					// is then skipped.
					cursor.close();
					return;
				}
			} while (cursor.moveToNext());

			cursor.close();
		}
		//从列表中移除
		confirm.containers.contactList.remove(confirm.containers.selectedPosition);
		//更新联系人列表
		MyContainers.updateContactList(confirm.containers, confirm.containers.contactList);
	}
}
