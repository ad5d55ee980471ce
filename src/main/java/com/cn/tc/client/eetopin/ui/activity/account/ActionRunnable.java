/*
 * Runs one of two login follow-ups chosen by kind. Kind 0 triggers the home redirect on a
 * LoginActivity$LoginCallback. Any other value calls mCommitView.reset(1000) on the activity of a
 * LoginActivity$CodeLoginHandler.
 */
package com.cn.tc.client.eetopin.ui.activity.account;

public final class ActionRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public ActionRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                LoginActivity$LoginCallback.invokeHomeRedirect((LoginActivity$LoginCallback) this.target);
                return;
            default:
                ((LoginActivity$CodeLoginHandler) this.target).activity.mCommitView.reset(1000);
                return;
        }
    }
}
