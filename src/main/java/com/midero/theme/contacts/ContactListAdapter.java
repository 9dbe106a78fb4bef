/*
 * Adapts a list of contact ContentValues (name, number, sort_key, photoid, conid) to grid rows,
 * each with a section letter heading, the current search text highlighted in the number, and a
 * lazily loaded photo. The constructor precomputes letterPositions and rowLetters on the shared
 * MyContainers, so other code can jump to the first row of a letter. It also registers
 * ListScrollListener on the grid, which pauses the photo loader while scrolling and calls
 * loadVisibleAvatars when scrolling stops. ContactPhotoCallback then places each finished photo
 * into the row whose tag equals its position.
 */
package com.midero.theme.contacts;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.midero.theme.R;
import com.midero.theme.adapter.ContactPhotoLoader;
import com.midero.theme.adapter.LoadCallback;

import java.util.HashMap;
import java.util.List;

final class ContactListAdapter extends BaseAdapter
{
    final MyContainers containers;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Each element is a ContentValues; count is read once in the constructor, but getCount reads
     * the live size.
     */
    private List contacts;
    private LoadCallback photoCallback = new ContactPhotoCallback(this);
    private AbsListView.OnScrollListener scrollListener = new ListScrollListener(this);
    /**
     * Package-visible so ListScrollListener can pause it while the grid scrolls.
     */
    ContactPhotoLoader imageLoader = new ContactPhotoLoader();

    /**
     * Sizes rowLetters; it is the list size at construction time.
     */
    private int count = 0;

    public ContactListAdapter(MyContainers mc, Context c, List cList) {
        containers = mc;
        context = c;
        // The grid view must already exist on containers when the adapter is built.
        containers.gridView.setOnScrollListener(scrollListener);
        inflater = LayoutInflater.from(c);
        contacts = cList;
        count = contacts.size();

        containers.letterPositions = new HashMap();
        containers.rowLetters = new String[count];
        // Records the first row of each run of equal keys. For example, keys A, A, B give
        // letterPositions {A=0, B=2} and rowLetters [A, null, B].
        for (int i = 0; i < count; i++) {
            String info = MyContainers.getSearchKey(((ContentValues)contacts.get(i)).getAsString("sort_key"));
            // Row 0 has no previous row, so it is compared against a single space and normally
            // starts a section.
            String pre = " ";
            if(i-1>=0)
                pre = MyContainers.getSearchKey(((ContentValues)contacts.get(i-1)).getAsString("sort_key"));
            if (!pre.equals(info)){
                String alp = MyContainers.getSearchKey(((ContentValues)contacts.get(i)).getAsString("sort_key"));
                containers.letterPositions.put(alp, i);
                containers.rowLetters[i] = alp;
            }
        }
    }
    /**
     * Limits the loader to the rows now on screen and then resumes it; the last index is clamped,
     * e.g. with 5 contacts and positions 0 to 7 visible the range becomes 0 to 4.
     */
    public void loadVisibleAvatars() {
        int firstVisible = containers.gridView.getFirstVisiblePosition();
        int lastVisible = containers.gridView.getLastVisiblePosition();
        // 需要显示的项已经超出了总数
        if (lastVisible >= getCount()) {
            lastVisible = getCount() - 1;
        }
        imageLoader.setRange(firstVisible, lastVisible);
        imageLoader.resume();
    }
    public int getCount()
    {
        return contacts.size();
    }

    public Object getItem(int position)
    {
        return contacts.get(position);
    }

    public long getItemId(int position)
    {
        return position;
    }

    /**
     * Builds a fresh holder on every call instead of reading one from the tag, because the tag
     * holds the row position.
     */
    public View getView(final int position, View alphView, ViewGroup parent)
    {
        if (alphView == null) {
            alphView = inflater.inflate(R.layout.list_item, null);
        }
        ItemViewHolder holder = new ItemViewHolder(this);

        holder.letterView = (TextView)alphView.findViewById(R.id.alpha);
        holder.nameView = (TextView)alphView.findViewById(R.id.name);
        holder.numberView = (TextView)alphView.findViewById(R.id.number);
        holder.photoView = (ImageView)alphView.findViewById(R.id.image_head);
        holder.dividerView = (ImageView)alphView.findViewById(R.id.diveline);

        // ContactPhotoCallback finds rows by this Integer tag; a recycled view is re-tagged with
        // its new position, so a late photo for its old position no longer finds it.
        alphView.setTag(position);

        // Odd positions get rightline and even positions get leftline.
        if(position%2 != 0){
             holder.dividerView.setBackgroundResource(R.drawable.rightline);
        }else{
             holder.dividerView.setBackgroundResource(R.drawable.leftline);
        }
        ContentValues values = (ContentValues)contacts.get(position);

        holder.nameView.setText(values.getAsString("name"));
        //获取搜索字段在改号码中的位置，如果存在，执行高亮
        String string = values.getAsString("number");
        CharSequence text = string;
        String searchNumber = containers.searchEdit.getText().toString();
        // Only the first match is coloured; e.g. number 13800138000 with search 800 colours
        // characters 2 to 5 (end exclusive).
        if (!searchNumber.equals("")) {
            if (string.indexOf(searchNumber) != -1) {
                //开始位置
                int startSel = string.indexOf(searchNumber);
                //结束位置
                int endSel = startSel + searchNumber.length();
                SpannableStringBuilder style = new SpannableStringBuilder(string);
                style.setSpan(new ForegroundColorSpan(Color.argb(192, 255, 98, 88)), startSel,
                        endSel, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                text = style;
            }
        }
        holder.numberView.setText(text);
        
        //得到contact photo
        holder.photoView.setBackgroundResource(R.drawable.photo);
        // The photo placeholder is set just before this call. The load is keyed by position so
        // that the callback can find the row again.
        imageLoader.loadContact(position, context, values.getAsLong("photoid"),values.getAsLong("conid"), photoCallback);

        //根据搜索名字显示头字符
        String info = MyContainers.getSearchKey(((ContentValues)contacts.get(position)).getAsString("sort_key"));
        String pre = " ";
        if(position-1>=0)
            pre = MyContainers.getSearchKey(((ContentValues)contacts.get(position-1)).getAsString("sort_key"));
        if (!pre.equals(info)){
            holder.letterView.setVisibility(View.VISIBLE);
            holder.letterView.setText(info);
        }else{
            holder.letterView.setVisibility(View.GONE);
        }
        
        return alphView;
    }

}
