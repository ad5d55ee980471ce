package com.cn.tc.client.eetopin.ui.fragment.home;

/**
 * The mine screen's cache clean-up, run on the shared executor.
 */
public final class CleanCacheTask implements Runnable {
    public final V2MineFragment fragment;
    public final int kind;

    public CleanCacheTask(V2MineFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        V2MineFragment.runCleanTask(fragment);
    }
}
