/*
 * Receives per-row photo load results for the call log list and applies them to the row view found
 * by its position tag. When no view in logList carries that tag, the result is dropped.
 */
package com.midero.theme.contacts;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.midero.theme.R;
import com.midero.theme.adapter.LoadCallback;

final class ImageLoadCallback
        implements LoadCallback
{
    private CallLogExpandableAdapter owner;

    ImageLoadCallback(final CallLogExpandableAdapter callLogExpandableAdapter)
    {
        this.owner = callLogExpandableAdapter;
    }

    @Override
    public final void onLoadFailed(Integer position)
    {
        // findViewWithTag compares with equals, so the row must be tagged with an Integer equal to
        // this position.
        View itemView = owner.callLog.logList.findViewWithTag(position);

        if (itemView != null)
        {
            ((ImageView) itemView.findViewById(R.id.itemImage1)).setImageBitmap(owner.callLog.photoBitmap);
        }
    }

    @Override
    public final void onLoaded(Integer position, Drawable drawable)
    {
        View itemView = owner.callLog.logList.findViewWithTag(position);

        if (itemView != null)
        {
            ImageView itemImage = (ImageView) itemView.findViewById(R.id.itemImage1);

            if (drawable != null)
            {
                // A failed load falls back to the shared photoBitmap. A null drawable leaves the
                // current image unchanged.
                itemImage.setBackgroundDrawable(drawable);
            }
        }
    }
}
