package androidx.fragment.app;

import listener.OnPrivacyAgreeListener;
import task.RunnableTask;
import widget.CustomDialog;

/**
 * Dialog button listener that callers reach under this name; kind picks what confirming does to
 * target (4: runs the task, so a permission request goes on once its explanation is confirmed).
 */
public final class x0_2 implements OnPrivacyAgreeListener {
    public final Object target;
    public final int kind;

    public x0_2(Object target, int kind) {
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
