/*
 * On click, shows a four-item menu dialog titled with the group's title. Each choice is handled by
 * GroupMenuItemClickListener by its index.
 */
package com.midero.theme.contacts;

import android.app.AlertDialog;
import android.view.View;

final class GroupMenuListener implements View.OnClickListener
{
    final ContactGroupInfo group;
    private final AlertDialog.Builder dialogBuilder;

    GroupMenuListener(final ContactGroupInfo group, final AlertDialog.Builder dialogBuilder)
    {
        this.group = group;
        this.dialogBuilder = dialogBuilder;
    }

    @Override
    public final void onClick(View view)
    {
        this.dialogBuilder.setTitle(group.groupTitle);

        // The cases in GroupMenuItemClickListener follow this array's order, so reordering these
        // items changes which action each one triggers.
        this.dialogBuilder.setItems(new String[] { "群发短信", "添加分组成员", "移除分组成员", "分组管理" }, new GroupMenuItemClickListener(this));

        this.dialogBuilder.create().show();
    }
}
