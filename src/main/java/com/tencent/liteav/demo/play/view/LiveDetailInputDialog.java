/*
 * A text-entry dialog that passes trimmed, non-blank input to a callback, then clears and closes
 * itself, while keeping its content above the soft keyboard. onCreate wires the send and shadow
 * taps, then registers the dialog as a global-layout listener on the window's decor view. Each
 * layout pass pads the content view's bottom by however far the visible frame falls short of the
 * content height.
 */
package com.tencent.liteav.demo.play.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import com.tencent.liteav.demo.play.R;

public class LiveDetailInputDialog extends Dialog implements ViewTreeObserver.OnGlobalLayoutListener {
    private Context      context;
    private EditText     mEtMessage;
    private LiveInputCallback callback;
    private View    mDecorView;
    private View    mContentView;
    /**
     * Last bottom padding applied; starts at 0, so nothing is padded until a keyboard appears.
     */
    private int     mTempKeyboardHeight;

    public LiveDetailInputDialog(Context context, LiveInputCallback callback) {
        super(context, R.style.inputdialogstyle);
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.livedetailinput_layout);
        mEtMessage = ((EditText) findViewById(R.id.et_danmu));
        findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whitespace-only input never reaches the callback, but the field is still cleared
                // and the dialog dismissed.
                if(callback != null && !TextUtils.isEmpty(mEtMessage.getText().toString().trim())) {
                    callback.onSend(mEtMessage.getText().toString().trim());
                }
                mEtMessage.getText().clear();
                dismiss();
            }
        });
        findViewById(R.id.shadowview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        setCanceledOnTouchOutside(true);
        mDecorView = getWindow().getDecorView();
        mContentView = mDecorView.findViewById(android.R.id.content);
        // Registered only after both views are assigned, since onGlobalLayout dereferences them.
        mDecorView.getViewTreeObserver().addOnGlobalLayoutListener(this);

    }

    public interface LiveInputCallback{
        void onSend(String msg);
    }

    /************************************************************
     ******************** 以下处理Dialog移动问题 **********************
     ************************************************************/

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        mDecorView.getWindowVisibleDisplayFrame(r);
        // Example: content height 1920 and visible bottom 1100 give 820 of padding; a visible
        // bottom past the content height gives a negative value, clamped to 0.
        int keyboardHeight = mContentView.getHeight() - r.bottom;
        if (keyboardHeight < 0) {
            keyboardHeight = 0;
        }
        // Padding changes only when the height differs, so unchanged layout passes do nothing.
        if (keyboardHeight != mTempKeyboardHeight) {
            mTempKeyboardHeight = keyboardHeight;
            mContentView.setPadding(0, 0, 0, keyboardHeight);
        }
    }
}
