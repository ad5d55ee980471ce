/*
 * Builds the whole dialog in code. It is a padded vertical column with a close icon aligned to the
 * end, above the QR code image.
 */
package com.cn.tc.client.eetopin.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cn.tc.client.eetopin.R;

/**
 * 联系客服对话框：客服二维码和关闭按钮。
 */
public class CustomerServiceDialog extends Dialog {

    public CustomerServiceDialog(Context context) {
        super(context);
        // This has to be requested before setContentView, which runs at the end of this
        // constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundResource(R.drawable.customerdialog_bg);
        // The padding is 15dp on every side, so at density 3 it is 45px.
        int padding = (int) (15 * context.getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        ImageView close = new ImageView(context);
        close.setImageResource(R.drawable.service_guanbi);
        // The close icon is the only control here that dismisses the dialog. Whether back or an
        // outside tap also closes it depends on Dialog's defaults, which are not changed here.
        close.setOnClickListener(v -> dismiss());
        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The gravity is END, so the icon sits at the trailing edge while the column centres the
        // QR code below it.
        closeParams.gravity = Gravity.END;
        root.addView(close, closeParams);
        ImageView qrCode = new ImageView(context);
        qrCode.setImageResource(R.drawable.service_erweima);
        root.addView(qrCode);
        setContentView(root);
    }
}
