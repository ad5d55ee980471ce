/*
 * Inserts text at an EditText's cursor and moves the cursor just past it. The image variant also
 * covers the inserted text with an ImageSpan, so a face code shows as its drawable.
 */
package com.cn.tc.client.eetopin.utils;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.EditText;

public class TextDisposeUtils {

    public static void addAT(Activity act,EditText etContent,String content){
        int index = etContent.getSelectionStart();
        Editable editable = etContent.getEditableText();
        // Text goes in at the selection start and does not replace a selected range.
        editable.insert(index,content);
        etContent.setSelection(index + content.length());
    }
    public static void addImageSpan(Activity act,EditText etContent,int imageId,String content) {
        int index = etContent.getSelectionStart();
        Editable editable = etContent.getEditableText();
        editable.insert(index,content);
        // The whole editable, with its existing spans, is copied and set back on the view; setText
        // resets the cursor, hence the setSelection afterward.
        SpannableString spannable = new SpannableString(editable);
        Drawable drawables = act.getResources().getDrawable(imageId);
        drawables.setBounds(0,0,drawables.getIntrinsicWidth() ,drawables.getIntrinsicHeight());
        // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge out of the image span.
        spannable.setSpan(new ImageSpan(drawables,
                ImageSpan.ALIGN_BOTTOM), index, index + content.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        etContent.setText(spannable);
        etContent.setSelection(index + content.length());

    }
}
