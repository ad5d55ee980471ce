/*
 * Dispatches by kind to one of three commit-view resets. Kind 0 goes through
 * LoginActivity$CodeLoginCallback.invokeResetCommit. Kind 1 and every other value call
 * mCommitView.reset(1000) on the activity of a LoginHandler or a CodeLoginHandler.
 */
package com.cn.tc.client.eetopin.ui.activity.account;

public final class ActionRunnable3 implements Runnable {
    public final int kind;
    public final Object target;

    public ActionRunnable3(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                LoginActivity$CodeLoginCallback.invokeResetCommit((LoginActivity$CodeLoginCallback) this.target);
                return;
            case 1:
                ((LoginActivity$LoginHandler) this.target).activity.mCommitView.reset(1000);
                return;
            // target must be of the class that kind selects, or the cast throws
            // ClassCastException.
            default:
                ((LoginActivity$CodeLoginHandler) this.target).activity.mCommitView.reset(1000);
                return;
        }
    }
}
