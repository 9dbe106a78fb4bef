/*
 * Receives photo-loader results and applies them to the grid row whose tag equals the loaded
 * position; a row that is no longer on screen is not found, and that result is dropped.
 */
package com.midero.theme.contacts;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.midero.theme.R;
import com.midero.theme.adapter.LoadCallback;

final class ContactPhotoCallback implements LoadCallback
{
    private ContactListAdapter adapter;
    
    ContactPhotoCallback(ContactListAdapter contactListAdapter) {
        adapter = contactListAdapter;
    }

    public final void onLoadFailed(Integer position)
    {
        // On failure, the shared defaultPhoto is set as the image bitmap.
        View view = adapter.containers.gridView.findViewWithTag(position);
        if (view != null) {
        ImageView imageView =(ImageView)view.findViewById(R.id.image_head);
        
        imageView.setImageBitmap(adapter.containers.defaultPhoto);
        }
    }

     public final void onLoaded(Integer position, Drawable drawable) {
        View view = adapter.containers.gridView.findViewWithTag(position);
        // A null drawable leaves the placeholder background from getView in place.
        if (view != null && drawable != null) {
        // ListView中可见的子项ImageView加载图片
         ImageView imageView = (ImageView)view.findViewById(R.id.image_head);
         imageView.setBackgroundDrawable(drawable);
        }
    }

}
