/*
 * Action-mode callback that refuses every action mode: onCreateActionMode returns false, so a text
 * field given this callback shows no selection menu such as copy, cut or paste.
 */
package com.cn.tc.client.eetopin.ui.activity;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

public final class NoOpActionModeCallback implements ActionMode.Callback {
    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return false;
    }
    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }
    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }
    @Override
    public final void onDestroyActionMode(ActionMode mode) {
    }
}
