package androidx.activity;

import com.cn.tc.client.eetopin.ui.fragment.home.V2MineFragment;

/**
 * Tells the user on the main thread that the mine screen's cache clean-up is done.
 */
public final class j_2 implements Runnable {
    public final V2MineFragment fragment;
    public final int kind;

    public j_2(V2MineFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        V2MineFragment.showCleanDone(fragment);
    }
}
