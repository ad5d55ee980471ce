package com.cn.tc.client.eetopin.ui.fragment.home;

/**
 * Tells the user on the main thread that the mine screen's cache clean-up is done.
 */
public final class CleanDoneToast implements Runnable {
    public final V2MineFragment fragment;
    public final int kind;

    public CleanDoneToast(V2MineFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        V2MineFragment.showCleanDone(fragment);
    }
}
