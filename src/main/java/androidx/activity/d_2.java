package androidx.activity;

import com.cn.tc.client.eetopin.ui.fragment.home.V2MineFragment;

/**
 * The mine screen's cache clean-up, run on the shared executor.
 */
public final class d_2 implements Runnable {
    public final V2MineFragment fragment;
    public final int kind;

    public d_2(V2MineFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        V2MineFragment.runCleanTask(fragment);
    }
}
