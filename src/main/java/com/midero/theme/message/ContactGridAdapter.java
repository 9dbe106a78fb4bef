/*
 * Binds a list of contact ContentValues (keys "conid", "name", "number", "photoid") to grid rows,
 * each with a photo, name, number and a check box. The constructor builds checkStates, keyed by
 * position, by matching each item's "conid" against the activity's selectedIds. It also installs a
 * scroll listener on the activity's contactGrid. getView reads that map to set each check box and
 * starts an asynchronous photo load keyed by the row position. The image callback, scroll listener
 * and per-row check box listener each receive this adapter, so they share its maps and
 * photoLoader.
 */
package com.midero.theme.message;

import android.content.ContentValues;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.midero.theme.R;
import com.midero.theme.adapter.ContactPhotoLoader;
import com.midero.theme.adapter.LoadCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ContactGridAdapter extends BaseAdapter
{
  /**
   * Position (Integer) to Boolean; it has one entry per item present at construction, so getView
   * needs every bound position to be below that original size or the unboxing fails.
   */
  Map checkStates;
  Map checkedIds;
  ContactPhotoLoader photoLoader;
  private Context context;
  /**
   * The callback and the scroll listener below are built with this adapter, so they can reach
   * photoLoader and the maps.
   */
  private LoadCallback imageListener = new HeadImageCallback(this);
  private List items;
  private LayoutInflater inflater;

  private AbsListView.OnScrollListener scrollListener = new ScrollStateListener(this);
  final MessageActivity activity;

  public ContactGridAdapter(MessageActivity messageActivity, Context context, List items)
  {
    this.activity = messageActivity;
    this.inflater = LayoutInflater.from(context);
    this.items = items;
    this.checkStates = new HashMap();
    this.checkedIds = new HashMap();
    this.photoLoader = new ContactPhotoLoader();
    this.context = context;
    // The scroll listener is attached as soon as the adapter exists, before it is set on any view.
    messageActivity.contactGrid.setOnScrollListener(this.scrollListener);
    for (int i = 0; i < items.size(); i++)
    {
      this.checkStates.put(Integer.valueOf(i), Boolean.valueOf(false));
      if (messageActivity.selectedIds.size() > 0)
      {
        int j = 0;
        while (j < messageActivity.selectedIds.size())
        {
          // Ids are compared as trimmed strings: a "conid" of 42 and a selected Long 42 both give
          // "42" and match; duplicate selected ids just set true again.
          if (((ContentValues)items.get(i)).getAsLong("conid").toString().trim().equals(((Long)messageActivity.selectedIds.get(j)).toString().trim()))
            checkStates.put(Integer.valueOf(i), Boolean.valueOf(true));
          j++;
        }
      }
    }
  }

  @Override
  public final int getCount()
  {
    return items.size();
  }

  @Override
  public final Object getItem(int position)
  {
    return items.get(position);
  }

  @Override
  public final long getItemId(int position)
  {
    // The id is the position itself, so ids change if items are reordered.
    return position;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    View view = convertView;
    if (view == null)
      view = inflater.inflate(R.layout.group_list_item, null);
    final ContactViewHolder holder = new ContactViewHolder(this);
    holder.nameText = ((TextView)view.findViewById(R.id.name));
    holder.numberText = ((TextView)view.findViewById(R.id.number));
    holder.photoImage = ((ImageView)view.findViewById(R.id.image_head));
    holder.dividerImage = ((ImageView)view.findViewById(R.id.group_diveline));
    // The row is tagged with the same Integer position that is passed as the photo load key.
    view.setTag(Integer.valueOf(position));
    final CheckBox checkBox = (CheckBox)view.findViewById(R.id.checkbox);
    ContentValues contentValues = (ContentValues)items.get(position);
    holder.nameText.setText(contentValues.getAsString("name"));
    // Unboxes the stored Boolean; a position with no entry in checkStates gives null here and
    // throws.
    checkBox.setChecked(((Boolean)checkStates.get(Integer.valueOf(position))).booleanValue());
    if (position % 2 == 0)
      holder.dividerImage.setImageResource(R.drawable.leftline);
    else
      holder.dividerImage.setImageResource(R.drawable.rightline);
    holder.photoImage.setBackgroundResource(R.drawable.photo);
    // getAsLong returns null when a key is missing, so every item needs both "photoid" and "conid"
    // or longValue throws.
    photoLoader.loadContact(Integer.valueOf(position), context, contentValues.getAsLong("photoid").longValue(), contentValues.getAsLong("conid").longValue(), imageListener);
    checkBox.setVisibility(View.VISIBLE);
    holder.numberText.setText(contentValues.getAsString("number"));
    // A new listener is attached on every bind, carrying this row's position and check box so a
    // click updates the right entry.
    checkBox.setOnClickListener(new CheckBoxListener(this, position, checkBox));
    return view;
  }
}
