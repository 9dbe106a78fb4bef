package com.midero.theme.message;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.PhoneLookup;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Reads the phone's SMS provider into the list's MessageItems: one item per conversation,
 * newest first, titled with the contact's name and photo where the number is a contact.
 */
public final class SmsLoader {
	static final Uri SMS_URI = Uri.parse("content://sms");
	private static final String[] PROJECTION = { "thread_id", "address", "date", "body", "type", "read" };
	/** Conversations of a first load, one screen; the rest come with the full load. */
	private static final int PAGE = 9;
	/** Set when a first load left conversations out: the next loadSms loads all of them. */
	public boolean loadAllSms = false;
	private Context context;

	public SmsLoader(Context context) {
		this.context = context;
	}

	/**
	 * Fills the chain with the conversations, newest first, placed on the slots that follow the
	 * first item's (or firstSlot, when the chain is empty). Items already in the chain are reused
	 * by number, keeping their title and photo; the selected node stays the node of its item.
	 */
	public final RingList loadSms(RingList chain, ListNode selected, int firstSlot) {
		boolean all = loadAllSms;
		Map<String, MessageItem> old = new HashMap<String, MessageItem>();
		for (int i = 0; i < chain.getSize(); i++) {
			MessageItem item = (MessageItem) chain.getElement(i);
			old.put(item.getNumber(), item);
		}
		int first = chain.getSize() > 0 ? ((MessageItem) chain.getElement(0)).getIndex() : firstSlot;
		List<MessageItem> items = new ArrayList<MessageItem>();
		Map<Long, MessageItem> threads = new HashMap<Long, MessageItem>();
		Cursor cursor = context.getContentResolver().query(SMS_URI, PROJECTION, null, null, "date DESC");
		if (cursor == null)
			return chain;
		while (cursor.moveToNext()) {
			MessageItem item = threads.get(cursor.getLong(0));
			if (item == null) {
				if (!all && threads.size() == PAGE) {
					loadAllSms = true;
					continue;
				}
				item = old.remove(number(cursor));
				if (item == null)
					item = newItem(cursor);
				fill(item, cursor);
				item.setCount("0");
				threads.put(cursor.getLong(0), item);
				items.add(item);
			}
			// Unread received messages of the conversation.
			if (cursor.getInt(4) == 1 && cursor.getInt(5) == 0)
				item.setCount(Integer.toString(Integer.parseInt(item.getCount()) + 1));
		}
		cursor.close();
		chain.clear();
		for (int i = 0; i < items.size(); i++) {
			MessageItem item = items.get(i);
			chain.addLast(item);
			item.setNode(selected != null && selected.value == item ? selected : chain.header.prev);
			item.placeAt(first + i);
		}
		return chain;
	}

	/** Replaces the chain's items by one item per message whose body contains chars. */
	public final void searchSms(RingList chain, CharSequence chars) {
		chain.clear();
		Cursor cursor = context.getContentResolver().query(SMS_URI, PROJECTION, "body LIKE ?",
				new String[] { "%" + chars + "%" }, "date DESC");
		if (cursor == null)
			return;
		while (cursor.moveToNext()) {
			MessageItem item = newItem(cursor);
			fill(item, cursor);
			item.setCount(cursor.getInt(4) == 1 && cursor.getInt(5) == 0 ? "1" : "0");
			chain.addLast(item);
			item.setNode(chain.header.prev);
		}
		cursor.close();
	}

	/**
	 * Drops the items whose number has no message left at uri (null for all messages), and
	 * places the rest again from the first item's slot.
	 */
	public final void deleteSmsEntry(ContentResolver resolver, Uri uri, RingList chain, ListNode selected) {
		Cursor cursor = resolver.query(uri != null ? uri : SMS_URI, new String[] { "address" }, null, null, null);
		if (cursor == null)
			return;
		Set<String> numbers = new HashSet<String>();
		while (cursor.moveToNext())
			numbers.add(number(cursor));
		cursor.close();
		List<MessageItem> kept = new ArrayList<MessageItem>();
		for (int i = 0; i < chain.getSize(); i++) {
			MessageItem item = (MessageItem) chain.getElement(i);
			if (numbers.contains(item.getNumber()))
				kept.add(item);
		}
		if (kept.size() == chain.getSize())
			return;
		int first = ((MessageItem) chain.getElement(0)).getIndex();
		chain.clear();
		for (int i = 0; i < kept.size(); i++) {
			chain.addLast(kept.get(i));
			kept.get(i).placeAt(first + i);
		}
	}

	/** The row's address, or the single space that marks a message without a number. */
	private static String number(Cursor cursor) {
		String number = cursor.getString(cursor.getColumnIndex("address"));
		return number == null || number.trim().length() == 0 ? " " : number;
	}

	/** A new item titled with the contact's name and photo, else the number and default photo. */
	private MessageItem newItem(Cursor cursor) {
		MessageItem item = new MessageItem();
		item.init();
		String number = number(cursor);
		item.setNumber(number);
		item.setTitle(number);
		Bitmap photo = null;
		Cursor contact = number.equals(" ") ? null : context.getContentResolver().query(
				Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
				new String[] { PhoneLookup._ID, PhoneLookup.DISPLAY_NAME, PhoneLookup.PHOTO_ID }, null, null, null);
		if (contact != null) {
			if (contact.moveToFirst()) {
				item.setName(contact.getString(1));
				item.setTitle(contact.getString(1));
				if (contact.getLong(2) > 0) {
					InputStream in = Contacts.openContactPhotoInputStream(context.getContentResolver(),
							ContentUris.withAppendedId(Contacts.CONTENT_URI, contact.getLong(0)));
					if (in != null)
						photo = BitmapFactory.decodeStream(in);
				}
			}
			contact.close();
		}
		item.setAvatar(photo != null ? photo : MessageListView.loadPhoto(context));
		return item;
	}

	/** The row's content: body, type, and the date as yyyy-MM-dd HH:mm. */
	private static void fill(MessageItem item, Cursor cursor) {
		long date = cursor.getLong(2);
		item.setTimestamp(Long.toString(date));
		item.setDate(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(date)));
		item.setBody(cursor.getString(3));
		item.setType(cursor.getInt(4));
	}
}
