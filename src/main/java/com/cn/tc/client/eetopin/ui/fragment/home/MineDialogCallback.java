/*
 * Connects a MessageDialog's confirm button to one of two V2MineFragment actions, chosen by the
 * mode set at construction. Mode 0 confirms logout. Every other value cleans the cache. A cancel
 * does nothing in any mode.
 */
package com.cn.tc.client.eetopin.ui.fragment.home;

import listener.OnPrivacyAgreeListener;
import base.BaseDialog;

public final class MineDialogCallback implements OnPrivacyAgreeListener
{

    public final V2MineFragment mFragment;

    private final void doNothing()
    {
    }

    private final void ignore()
    {
    }

    /**
     * Selects the confirm action: 0 means logout, and any other value, for example 1 or 5, means
     * clean.
     */
    public final int mode;

    public MineDialogCallback(V2MineFragment mFragment, int mode)
    {
        this.mode = mode;
        this.mFragment = mFragment;
    }

    @Override
    public final void onConfirm(BaseDialog dialog)
    {
        switch (mode)
        {
            case 0:
                V2MineFragment.onLogoutConfirmed(mFragment, dialog);
                break;

            // default sits on the same branch as case 1, so any unknown mode falls through to the
            // clean action instead of being ignored.
            default:
            case 1:
                V2MineFragment.onCleanConfirmed(mFragment, dialog);
                break;
        }
    }

    @Override
    public final void onCancel()
    {
        switch (mode)
        {
            default:
                break;
        }
    }
}
