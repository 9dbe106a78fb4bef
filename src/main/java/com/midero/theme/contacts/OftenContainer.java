/*
 * Shows frequently called numbers from the last 30 days of the call log in a grid with names and
 * photos. loadFrequentContacts counts calls per number, sorts the counts with
 * ContactRecordComparator, and keeps the first ten at most. For each kept number it fills four
 * parallel lists (names, numbers, photos, contact ids) that share one index per grid cell.
 * onItemClick copies the tapped index into the selected fields used by the call popup's listeners.
 * A phone-data observer is registered only between onResume and onPause and reports to a
 * RefreshHandler.
 */
package com.midero.theme.contacts;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.midero.theme.R;
import com.midero.theme.dialog.ThemeHelper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

public class OftenContainer extends Activity implements AdapterView.OnItemClickListener{
	
	private static final String[] projection = {
		ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, 
		ContactsContract.CommonDataKinds.Phone.NUMBER, 
		ContactsContract.CommonDataKinds.Phone.PHOTO_ID, 
		ContactsContract.CommonDataKinds.Phone.CONTACT_ID};
	private OftenContactsObserver contactObserver;
	private ArrayList recentNumbers;
	private ArrayList callCounts;
	private GridView gridView;
	/**
	 * contactNames, contactNumbers, contactPhotos and contactIds are indexed by grid position and
	 * always refilled together, so they stay the same length.
	 */
	ArrayList<String> contactNames;
	ArrayList<String> contactNumbers;
	ArrayList<Bitmap> contactPhotos;
	private ArrayList contactIds;
	/**
	 * Number of call-log rows read in the 30-day window, duplicates included.
	 */
	private int recentCount = 0;
	private ContactRecord currentRecord;
	ImageView backdropView;
	private Bitmap selectedPhoto;
    private Bitmap defaultPhoto;
    private ImageView callHead;
	
	String selectedNumber;
	Long selectedContactId;
	
	private ImageButton callButton;
	private ImageButton messageButton;
	private ImageButton modifyButton;
	private ImageButton deleteButton;
	
	PopupWindow callPopup;
	private View popupContent;
	
    Context context = null;
	OftenListAdapter gridAdapter;
	Handler contactHandler = new RefreshHandler(this);
	private RelativeLayout rootLayout;
	
	/**
	 * Rebuilds every list from scratch, so each call replaces earlier results; all provider
	 * queries run synchronously on the calling thread.
	 */
	final void loadFrequentContacts()
	{
		this.contactPhotos = new ArrayList();
		this.contactIds = new ArrayList();
		this.contactNames = new ArrayList();
		this.contactNumbers = new ArrayList();
		this.recentNumbers = new ArrayList();
		this.callCounts = new ArrayList();
		
		long now = System.currentTimeMillis();
		String currentMillis = String.valueOf(now);
		// 2592000000 ms is 30 × 24 × 3600 × 1000, so only calls dated in the last 30 days count.
		String millis30 = String.valueOf(now-2592000000L);
		
		String selection = String.format("%s between ? and ?", new Object[]{"date"});
        String [] selectionArgs = {millis30, currentMillis};
		Cursor cursor = this.getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[]{"duration", "type", "date", "name", "number"}, selection, selectionArgs, "date DESC");
		// The cursor is managed only while it is read, then unmanaged and closed below.
		this.startManagingCursor(cursor);
		while(cursor.moveToNext())
		{		
			// Column 4 is number in the projection passed to this query.
			String number = cursor.getString(4);
			this.recentNumbers.add(number);
		}
		recentCount = this.recentNumbers.size();
		this.stopManagingCursor(cursor);
		cursor.close();

	    String[] recentNumArray = new String[recentCount];
	    
	    // Keeps a number only at its last occurrence, so each distinct number appears once; [A, B,
	    // A, C] yields [B, A, C]. The array is sized for no duplicates, and index counts the
	    // filled slots.
	    int index = 0;
		for (int i = 0; i < this.recentNumbers.size(); i++)
		{
		    boolean isDuplicate = false;
			for (int j = i+1; j < this.recentNumbers.size(); j++)
			{
			    if (this.recentNumbers.get(i).equals(this.recentNumbers.get(j)))
			    	isDuplicate = true;
			}
			if (isDuplicate == false)
			{
				recentNumArray[index] = (String)this.recentNumbers.get(i);
				index++;
			}
		}
		// Counts every occurrence of each distinct number; for [A, B, A, C] the records are B:1,
		// A:2, C:1.
		for (int i = 0; i < index; i++)
		{
			int count = 0;
			for (int j = 0; j < this.recentNumbers.size(); j++)
			{
				if (recentNumArray[i].equals(this.recentNumbers.get(j)))
					count++;
			}
			this.callCounts.add(new ContactRecord(recentNumArray[i], count));
		}
		
		ContactRecordComparator comparator = new ContactRecordComparator();
		// ContactRecordComparator sets the order of the records, and so which ten are shown.
		Collections.sort(this.callCounts, comparator);
    	
		// Both branches run the same lookup; this one stops at ten records, the other covers all
		// records when there are fewer than ten.
		if (this.callCounts.size()>=10)
		{
			for (int i = 0; i < 10; i++)
			{
				this.currentRecord = (ContactRecord)this.callCounts.get(i);
				// Exact match of the call-log number against data1, the phone number column; a
				// number stored with different formatting finds no row.
				Cursor lookCursor = this.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, "data1 = ?", new String[]{this.currentRecord.label}, null);
				
				// 提取联系人姓名
				String name = null;
				Long contactId = null;
				Bitmap photo = null;
				// With no matching row, a fixed placeholder name, the default photo and a null id
				// mark a number not in the contacts.
				if (!lookCursor.moveToFirst())
				{
					name = "陌生号码";
					contactId = null;
					photo = this.defaultPhoto;
				}
				else if (lookCursor.moveToFirst())
	            {   
	                 // Only the first matching row is used; by projection order, column 0 is name,
	                 // 2 is photo id and 3 is contact id.
	                 name = lookCursor.getString(0);
	                 contactId = lookCursor.getLong(3);
	                 long photoid = lookCursor.getLong(2);
					 if (photoid > 0) {
						 Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
						 InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(this.getContentResolver(), uri);
						 photo = BitmapFactory.decodeStream(input);
						 MyContainers.closePhotoStream(input);
					 } else {
						    photo = this.defaultPhoto;
					 }
	            }
				
				// All four lists grow together here, keeping their indexes aligned.
				this.contactNames.add(name);
				this.contactNumbers.add(this.currentRecord.label);
				this.contactPhotos.add(photo);
				this.contactIds.add(contactId);
				
				lookCursor.close();
			 
			}
		}
		else if (this.callCounts.size()<10)
		{
			// Same per-record lookup as above, over every record.
			for (int i = 0; i < this.callCounts.size(); i++)
			{
				this.currentRecord = (ContactRecord)this.callCounts.get(i);
				Cursor lookCursor = this.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, "data1 = ?", new String[]{this.currentRecord.label}, null);
				
				// 提取联系人姓名
				String name = null;
				Long contactId = null;
				Bitmap photo = null;
				if (!lookCursor.moveToFirst())
				{
					name = "陌生号码";
					contactId = null;
					photo = this.defaultPhoto;
				}
				else if (lookCursor.moveToFirst())
	            {   
	                 name = lookCursor.getString(0);
	                 contactId = lookCursor.getLong(3);
	                 long photoid = lookCursor.getLong(2);
					 if (photoid > 0) {
						 Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
						 InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(this.getContentResolver(), uri);
						 photo = BitmapFactory.decodeStream(input);
						 MyContainers.closePhotoStream(input);
					 } else {
						    photo = this.defaultPhoto;
					 }
	            }
				
				this.contactNames.add(name);
				this.contactNumbers.add(this.currentRecord.label);
				this.contactPhotos.add(photo);
				this.contactIds.add(contactId);
				
				lookCursor.close();
			 
			}
		}
	}

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Must be decoded before loadFrequentContacts, which assigns it to unknown numbers and
		// contacts without a photo.
		this.defaultPhoto = BitmapFactory.decodeResource(this.getResources(), R.drawable.photo);
		this.context = this;
		// The adapter is created before the lists are filled and is attached to the grid only
		// after setContentView.
		this.gridAdapter = new OftenListAdapter(this, this);
		this.loadFrequentContacts();
		
		this.popupContent = this.getLayoutInflater().inflate(R.layout.pop_call, null);

		this.callPopup = new PopupWindow(this.popupContent, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		callPopup.setAnimationStyle(R.style.popcall_style);
		this.callPopup.setBackgroundDrawable(new BitmapDrawable());
		this.callPopup.setOnDismissListener(new OftenPopupDismissListener(this));
		
		this.callButton = (ImageButton)popupContent.findViewById(R.id.btncall);
		this.callButton.setOnClickListener(new OftenCallClickListener(this));
		
		this.messageButton = (ImageButton)popupContent.findViewById(R.id.btnmessage);
		this.messageButton.setOnClickListener(new OftenMessageClickListener(this));
		
		this.modifyButton = (ImageButton)this.popupContent.findViewById(R.id.btnmodify);
		this.modifyButton.setOnClickListener(new OftenModifyClickListener(this));
		
		this.deleteButton = (ImageButton)popupContent.findViewById(R.id.btndelete);
		this.deleteButton.setOnClickListener(new DismissPopupClickListener(this));

		this.callHead = (ImageView)this.popupContent.findViewById(R.id.callhead);
		
	    // requestWindowFeature must come before setContentView, or Android rejects it.
	    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.oftencontacts);
		
		rootLayout = (RelativeLayout)findViewById(R.id.oftenconlayout);
		rootLayout.getLayoutParams().height = ThemeHelper.screenHeight;
		rootLayout.getLayoutParams().width = ThemeHelper.screenWidth;
		
		backdropView = (ImageView)findViewById(R.id.backdim);
		
		this.gridView = ((GridView)findViewById(R.id.gridView1));
		this.gridView.setAdapter(this.gridAdapter);
		this.gridView.setOnItemClickListener(this);
		
		// The observer is created here but registered only in onResume.
		contactObserver = new OftenContactsObserver(this, contactHandler);
	}
		
	public void onItemClick(AdapterView adapterView, View view, int position, long id)
	{
		// The tapped position indexes the parallel lists filled by loadFrequentContacts.
		this.selectedNumber = this.contactNumbers.get(position);
		this.selectedContactId = (Long)this.contactIds.get(position);
		this.selectedPhoto = this.contactPhotos.get(position);

		// A null id means the number has no contact, so the modify button shows the add-contact
		// image.
		if (this.selectedContactId == null)
			modifyButton.setBackgroundResource(R.drawable.btn_addcontain_selector);
		
		else if (this.selectedContactId != null)
			modifyButton.setBackgroundResource(R.drawable.btn_modify_selector);

		// A tap while the popup is open only closes it; otherwise the popup opens 10 px right and
		// 96 px up from the cell, with the backdrop shown behind it.
		if (this.callPopup.isShowing())
			callPopup.dismiss();
		else {
			this.callPopup.showAsDropDown(view, 10, -96);
			callHead.setImageBitmap(this.selectedPhoto);
			backdropView.setVisibility(View.VISIBLE);
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back skips Activity's own handling by not calling super, so this screen stays open.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			return false;
		}
		else
			return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();

		// true also registers for descendant URIs, so changes below phone data reach the observer;
		// this pairs with the unregister in onPause.
		this.getApplicationContext().getContentResolver().registerContentObserver(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, true, this.contactObserver);
		
		if (this.callPopup.isShowing())
			this.callPopup.dismiss();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Unregistering here stops the observer from reporting while the screen is paused.
		this.getApplicationContext().getContentResolver().unregisterContentObserver(this.contactObserver);
	}
}
