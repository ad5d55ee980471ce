/*
 * Clickable text span that holds a URL; a click opens BrowserActivity with that URL, using the
 * clicked view's context.
 */
package app.util;

import android.text.style.ClickableSpan;
import android.view.View;

import com.cn.tc.client.eetopin.ui.activity.common.BrowserActivity;

public final class LinkSpan extends ClickableSpan {
    public final String url;

    public LinkSpan(String url) {
        this.url = url;
    }

    @Override
    public final void onClick(View view) {
        BrowserActivity.start(view.getContext(), this.url);
    }
}
