package app.permission;

import listener.OnPrivacyAgreeListener;
import task.RunnableTask;
import widget.CustomDialog;

/**
 * Confirm button listener of the permission rationale dialog; kind picks what confirming does to
 * target (4: runs the task, so a permission request goes on once its explanation is confirmed).
 */
public final class RationaleConfirmListener implements OnPrivacyAgreeListener {
    public final Object target;
    public final int kind;

    public RationaleConfirmListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(CustomDialog dialog) {
        if (kind == 4) {
            ((RunnableTask) target).run();
        }
    }
}
