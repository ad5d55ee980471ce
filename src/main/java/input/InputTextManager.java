/*
 * Keeps a submit view enabled only while every registered text view holds text: the manager
 * watches each view and recomputes after every edit, while Builder picks the submit view and wires
 * up the watchers.
 */
package input;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入框联动：所有输入框都有内容时提交按钮才可点击。
 */
public final class InputTextManager implements TextWatcher {

    private final View mainView;
    private final List<TextView> views;

    private InputTextManager(View mainView, List<TextView> views) {
        this.mainView = mainView;
        this.views = views;
    }

    /**
     * 按各输入框的内容更新提交按钮的可用状态
     */
    public void notifyChanged() {
        // With no views registered the loop never runs, and the submit view is enabled.
        boolean enabled = true;
        for (TextView view : views) {
            if (view.getText().length() == 0) {
                enabled = false;
                break;
            }
        }
        mainView.setEnabled(enabled);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        notifyChanged();
    }

    public static class Builder {

        /** 提交按钮（以下几个字段任设其一） */
        public View mainView;
        public View submitView;
        public View commitView;
        public View button;

        private final Activity activity;
        private final List<TextView> views = new ArrayList<>();

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder addView(TextView view) {
            views.add(view);
            return this;
        }

        public Builder addInput(TextView view) {
            return addView(view);
        }

        /**
         * 监听各输入框并立即更新一次提交按钮；没有提交按钮时不做联动，返回 null
         */
        public InputTextManager build() {
            // The first non-null of mainView, submitView, commitView and button wins; for example,
            // with only button set, button becomes the target.
            View target = mainView != null ? mainView : submitView != null ? submitView : commitView != null ? commitView : button;
            if (target == null) {
                return null;
            }
            // The manager gets a copy of the list, so views added to this builder later are not
            // watched.
            InputTextManager manager = new InputTextManager(target, new ArrayList<>(views));
            for (TextView view : views) {
                // Each build registers a new manager on the same views, so building twice leaves
                // two watchers on each view.
                view.addTextChangedListener(manager);
            }
            // Run once here so the button matches text that is already present, not only later
            // edits.
            manager.notifyChanged();
            return manager;
        }

        public InputTextManager start() {
            return build();
        }
    }
}
