// Stand-in for the Baidu Navigation SDK's BNStoreUiFrame, the base of the SDK's UI frames (the
// repo's decompiled BNFEUiFrame extends it). No navigation page runs here; it holds what it is
// given.
package com.baidu.navisdk.pageframe.ui;

import android.content.Context;

/** A navigation UI frame showing content C. */
public class BNStoreUiFrame<C extends UiFrameContent> {
    protected final Context context;
    protected final C content;
    protected final String tag;

    protected BNStoreUiFrame(Context context, C content, String tag) {
        this.context = context;
        this.content = content;
        this.tag = tag;
    }
}
