package com.midero.theme.contacts;

import android.app.AlertDialog;
import android.view.View;

final class DeleteConfirmClickListener implements View.OnClickListener
{
     final MyContainers containers;
     
     DeleteConfirmClickListener(MyContainers mc) {
        containers = mc;
     }

    /**
     * Asks for confirmation first. Only the positive button reaches DeleteContactListener, so nothing
     * is cleared on cancel or when the dialog is backed out of.
     */
    public final void onClick(View v)
    {
        AlertDialog.Builder mDialog = new AlertDialog.Builder(containers.getParent());
        mDialog.setMessage("确定要删除吗?");
        mDialog.setTitle("提示");
        mDialog.setPositiveButton("确认", new DeleteContactListener(this));
        mDialog.setNegativeButton("取消",new CancelDeleteClickListener(this));
        mDialog.create();
        mDialog.show();
    }

    
    
}
