/*
 * Holds the fragment and the card passed in at construction, and on a dialog button click passes
 * them with the dialog and button index to HomeFragment.onExpireConfirm.
 */
package com.cn.tc.client.eetopin.ui.fragment.home;

import android.content.DialogInterface;

import app.model.CardInfo;

public final class HomeDialogClickListener implements android.content.DialogInterface.OnClickListener
{

    public final HomeFragment fragment;
    /**
     * The card captured for the confirm handler; it is stored as given, so null reaches
     * onExpireConfirm unchanged.
     */
    public final CardInfo data;

    public HomeDialogClickListener(HomeFragment fragment, CardInfo data)
    {
        this.fragment = fragment;
        this.data = data;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        HomeFragment.onExpireConfirm(fragment, data, dialog, which);
    }
}
