/*
 * Shows the device's phone contacts in a grid, one cell per contact, sorted by sort key, with a
 * search box and a side letter strip. Queries run on an AsyncQueryHandler, started in onResume and
 * again on each search. updateContactList swaps a new ContactListAdapter into the grid. Tapping a
 * cell stores the contact in shared selected fields and opens a call popup whose listeners receive
 * this activity. initCallNumberPopup and initSendNumberPopup build number-choice popups whose row
 * taps come back to onItemClick, which dials or composes using phoneList.
 */
package com.midero.theme.contacts;

import android.app.Activity;
import android.content.AsyncQueryHandler;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midero.theme.R;
import com.midero.theme.dialog.ThemeHelper;
import com.midero.theme.message.MessageListView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class MyContainers extends Activity  implements AdapterView.OnItemClickListener{

	/**
	 * Columns requested from the phone data table; SORT_KEY_PRIMARY is the sort_key column that
	 * both query selections sort and search on.
	 */
	private static final String[] contactProjection = {
		Phone.DISPLAY_NAME, Phone.NUMBER, Phone.PHOTO_ID, Phone.CONTACT_ID, 
		Phone.SORT_KEY_PRIMARY};
	static final String[] dataProjection = {Phone.NUMBER};
	Context context = null;
	GridView gridView;
	BaseAdapter gridAdapter;
	ListView callListView;
	ListView smsListView;
	ImageView backdropView;
	EditText searchEdit;
	private Bitmap selectedPhoto;
	private MyLetterListView letterList;
	TextView overlayText;
	private RelativeLayout rootLayout;
	String selectedNumber;
	/**
	 * selectedNumber, selectedPosition, selectedContactId and selectedName are set together by a
	 * grid tap and keep the last tapped contact until the next tap, for the popup listeners built
	 * with this activity.
	 */
	int selectedPosition;
	Long selectedContactId;
	String selectedName;
	private AsyncQueryHandler queryHandler;
	HashMap letterPositions;
	/**
	 * Numbers shown in the number popups; onItemClick indexes it by the tapped row, so row order
	 * in those lists must match indexes here.
	 */
	ArrayList phoneList = new ArrayList();
	String[] rowLetters;
	Handler uiHandler;
	RefreshRunnable refreshRunnable;
	Bitmap defaultPhoto;
	private View popupContent;
	View numberListContent;
	View sendListContent;
	View overlayContent;
	PopupWindow callPopup;
	PopupWindow numberPopup;
	PopupWindow sendPopup;
	PopupWindow overlayPopup;

	private ImageButton callButton;
	private ImageButton messageButton;
	private ImageButton modifyButton;
	private ImageButton deleteButton;
	private ImageButton addContactButton;
	private ImageView callHead;

    List contactList = new ArrayList();
    Handler contactHandler = new ContainersHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context = this;
		setContentView(R.layout.main);
		
		backdropView = (ImageView)findViewById(R.id.backdim);
		rootLayout = (RelativeLayout)findViewById(R.id.mycontain);
		// Forces the root to the screen size held by ThemeHelper rather than what the layout
		// gives.
		this.rootLayout.getLayoutParams().width = ThemeHelper.screenWidth;
		this.rootLayout.getLayoutParams().height = ThemeHelper.screenHeight;
		
        defaultPhoto = BitmapFactory.decodeResource(this.getResources(), R.drawable.photo);
		
        searchEdit = (EditText)findViewById(R.id.serch_edit);
		searchEdit.addTextChangedListener(new ContainersSearchWatcher(this));
		
		this.gridView = (GridView)findViewById(R.id.grid_view);		
		// The grid takes 5/8 of display height with integer math; an 800 px display gives 4000/8 =
		// 500 px.
		gridView.getLayoutParams().height = this.getWindowManager().getDefaultDisplay().getHeight()*5/8;
		this.gridView.setOnItemClickListener(this);
		
		letterList = (MyLetterListView)findViewById(R.id.MyLetterListView01);
		// The letter strip is 2/3 of display height and 1/13 of its width; on 800x480 that is
		// 1600/3 = 533 by 480/13 = 36 after integer division.
		letterList.getLayoutParams().height = this.getWindowManager().getDefaultDisplay().getHeight()*2/3;
		letterList.getLayoutParams().width = this.getWindowManager().getDefaultDisplay().getWidth()/13;
		letterList.letterChangedListener = new ContainersLetterListener(MyContainers.this);
		
		this.addContactButton = (ImageButton)findViewById(R.id.btn_addcon);
		addContactButton.setOnClickListener(new ContainersAddContactClickListener(this));
		
		// Must exist before onResume, which starts the first contact query on it.
		queryHandler = new ContactsQueryHandler(this, this.getContentResolver());
        letterPositions = new HashMap();
        uiHandler = new Handler();
        refreshRunnable = new RefreshRunnable(MyContainers.this);

        this.popupContent = this.getLayoutInflater().inflate(R.layout.pop_call, null);
		// Focusable so the popup takes input; the empty BitmapDrawable set next gives it a
		// background, which lets touches outside dismiss it.
		this.callPopup = new PopupWindow(this.popupContent, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true); 
		this.callPopup.setBackgroundDrawable(new BitmapDrawable());
		callPopup.setAnimationStyle(R.style.popcall_style);
		callPopup.setOnDismissListener(new DismissHideListener(this));
		
		this.callButton = (ImageButton)popupContent.findViewById(R.id.btncall);
		callButton.setOnClickListener(new CallClickListener(this));
		
		this.messageButton = (ImageButton)popupContent.findViewById(R.id.btnmessage);
		messageButton.setOnClickListener(new SmsClickListener(MyContainers.this));
		
		this.modifyButton = (ImageButton)popupContent.findViewById(R.id.btnmodify);
		modifyButton.setOnClickListener(new ContainersModifyClickListener(MyContainers.this));
		
		this.deleteButton = (ImageButton)popupContent.findViewById(R.id.btndelete);
		deleteButton.setOnClickListener(new DeleteConfirmClickListener(MyContainers.this));
		
		this.callHead = (ImageView)popupContent.findViewById(R.id.callhead);
		
		this.overlayContent = this.getLayoutInflater().inflate(R.layout.overlay, null);
		// Not focusable, so the overlay can show over the screen without taking key input from the
		// grid and search box.
		overlayPopup = new PopupWindow(overlayContent,ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false); 
		overlayText = (TextView)overlayContent.findViewById(R.id.text_overlay);
	}

	/** Closes a contact photo stream once it is decoded; a missing photo gives no stream. */
	static void closePhotoStream(InputStream input)
	{
		if (input != null)
		{
			try
			{
				// A failed close is ignored; callers have already decoded the photo by this point.
				input.close();
			}
			catch (IOException e)
			{
			}
		}
	}

	/**
	 * A grid tap stores the tapped contact's number, id, name, position and photo for the popup
	 * buttons. It then acts by source: the grid opens the action popup, the call list dials, and
	 * the message list opens a compose screen.
	 */
	@Override
	public void onItemClick(AdapterView adapterView, View view, int position,
			long id) {
		
		if (adapterView == this.gridView)
		{
			// Grid positions index contactList, whose ContentValues must carry name, number, conid
			// and photoid; conid and photoid are unboxed to long, so both must be present.
			ContentValues contact = (ContentValues) (contactList.get(position));
			this.selectedNumber = contact.getAsString("number");
			this.selectedContactId = contact.getAsLong("conid");
			this.selectedName = contact.getAsString("name");
			this.selectedPosition = position;
			
			long photoId = contact.getAsLong("photoid");
			long contactId = contact.getAsLong("conid");
			Uri uri;
			InputStream input;
			Bitmap photo;
			// Only a positive photo id triggers a photo read; otherwise the default bitmap decoded
			// in onCreate is shown.
			if (photoId > 0)
			{
				uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
				input = ContactsContract.Contacts.openContactPhotoInputStream(getContentResolver(), uri);
				photo = BitmapFactory.decodeStream(input);
				closePhotoStream(input);
			}
			else
			{
				photo = defaultPhoto;
			}
			this.selectedPhoto = photo;
			
			// The offsets move the popup 10 px right and 96 px up from the cell's lower edge; the
			// backdrop is made visible behind it.
			this.callPopup.showAsDropDown(view, 10, -96);
			callHead.setImageBitmap(this.selectedPhoto);
			backdropView.setVisibility(View.VISIBLE);
		}
		else if (adapterView == this.callListView)
		{
			// The number is dialed at once with ACTION_CALL, then the number popup is closed.
			this.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+(String)this.phoneList.get(position))));
			this.numberPopup.dismiss();
		}
		else if (adapterView == this.smsListView)
		{
			Uri uri1 = Uri.parse("smsto:"+(String)this.phoneList.get(position));
			Intent intent = new Intent(Intent.ACTION_SENDTO, uri1);
			// An empty sms_body extra opens the compose screen with no text.
			intent.putExtra("sms_body", "");
			this.startActivity(intent);
			this.sendPopup.dismiss();
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns false without calling super, so Activity's own back handling never runs and
		// this screen stays open; other keys take the default path.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			return false;
		}
		else
			return super.onKeyDown(keyCode, event);
	}

	/**
	 * Re-runs the full contact query on every resume, so contacts edited elsewhere show up; the
	 * trailing "-- (" turns the provider's own closing parenthesis into an SQL comment.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		
		// The selection closes the provider's parenthesis to append a GROUP BY clause.
		this.queryHandler.startQuery(0, null, ContactsContract.CommonDataKinds.Phone.CONTENT_URI, this.contactProjection,
                "1=1) group by contact_id order by sort_key COLLATE LOCALIZED asc -- (", null, null);
		
		// A call popup still open when the screen was left is closed on return.
		if (this.callPopup.isShowing())
			this.callPopup.dismiss();
	}
	
	/**
	 * Filters by the search text anywhere in sort key, display name or number (data1). The text is
	 * bound as an argument, so quotes need no escaping, though % and _ still act as LIKE
	 * wildcards. Empty text gives "%%", matching every row with a non-null value in any of those
	 * columns.
	 */
	public final void searchContacts()
	{
		String search = this.searchEdit.getText().toString();
		String pattern = "%" + search + "%";
		this.queryHandler.startQuery(0, null, ContactsContract.CommonDataKinds.Phone.CONTENT_URI, this.contactProjection,
                " sort_key like ? or display_name like ? or data1 like ?)" +
                		" group by contact_id order by sort_key COLLATE LOCALIZED asc -- (", new String[]{pattern, pattern, pattern}, null);
	}
	
	// Returns the upper-case first letter of the name, or "#" if it does not start with a Latin letter.
	static String getSearchKey(String name)
	{
		// Example: "  bob" trims to "bob" and yields "B"; "9am" or a name starting with a
		// non-Latin letter yields "#", as do null and blank names.
		if (name != null && name.trim().length() != 0)
		{
			char first = name.trim().substring(0, 1).charAt(0);
			if (Pattern.compile("^[A-Za-z]+$").matcher(String.valueOf(first)).matches())
				return String.valueOf(first).toUpperCase();
		}
		return "#";
	}
	
	/**
	 * Replaces the grid adapter with a new ContactListAdapter over list rather than updating the
	 * old one.
	 */
	static void updateContactList(MyContainers containers, List list)
	{
		containers.gridAdapter = new ContactListAdapter(containers, containers, list);
		containers.gridView.setAdapter(containers.gridAdapter);
	}
	
	/**
	 * Builds a new calling popup on each call, replacing any earlier one. Both popups inflate the
	 * same layout, so onItemClick tells their rows apart only by the callListView instance.
	 */
	static void initCallNumberPopup(MyContainers containers)
	{
		Bitmap background = MessageListView.decodeBitmap(containers.context, R.drawable.newcontainbg2);
		BitmapDrawable backgroundDrawable = new BitmapDrawable(containers.getResources(), background);
		containers.backdropView.setBackgroundDrawable(backgroundDrawable);
		containers.numberListContent = containers.getLayoutInflater().inflate(R.layout.numberlist, null);
		// Fixed 320 px width; focusable so the list receives taps and keys.
		containers.numberPopup = new PopupWindow(containers.numberListContent, 320, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		containers.numberPopup.setBackgroundDrawable(new BitmapDrawable());
		containers.numberPopup.setOnDismissListener(new NumberPopupDismissListener(containers));
		containers.callListView = (ListView)containers.numberListContent.findViewById(R.id.numberlistview);
		ContainersNumberListAdapter numberAdapter = new ContainersNumberListAdapter(containers, containers.context, "\u547c\u53eb:");
		containers.callListView.setAdapter(numberAdapter);
		containers.callListView.setOnItemClickListener(containers);
	}
	
	/**
	 * Same steps as initCallNumberPopup but stored in the send fields, so a row tap opens a
	 * message compose screen instead of dialing.
	 */
	static void initSendNumberPopup(MyContainers containers)
	{
		Bitmap background = MessageListView.decodeBitmap(containers.context, R.drawable.newcontainbg2);
		BitmapDrawable backgroundDrawable = new BitmapDrawable(containers.getResources(), background);
		containers.backdropView.setBackgroundDrawable(backgroundDrawable);
		containers.sendListContent = containers.getLayoutInflater().inflate(R.layout.numberlist, null);
		containers.sendPopup = new PopupWindow(containers.sendListContent, 320, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		containers.sendPopup.setBackgroundDrawable(new BitmapDrawable());
		containers.sendPopup.setOnDismissListener(new SendPopupDismissListener(containers));
		containers.smsListView = (ListView)containers.sendListContent.findViewById(R.id.numberlistview);
		ContainersNumberListAdapter numberAdapter = new ContainersNumberListAdapter(containers, containers.context, "\u53d1\u9001:");
		containers.smsListView.setAdapter(numberAdapter);
		containers.smsListView.setOnItemClickListener(containers);
	}
}
