/*
 * Forwards a dialog button click, with its dialog and button index, to the static
 * HomeFragment.onExpireDismiss handler without keeping any state of its own.
 */
package com.cn.tc.client.eetopin.ui.fragment.home;

import android.content.DialogInterface;

public final class HomeDialogCancelListener implements android.content.DialogInterface.OnClickListener
{

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        HomeFragment.onExpireDismiss(dialog, which);
    }
}
