// Stand-in for Umeng share's WXCallbackActivity (the umeng share-wx library is not served): the
// activity WeChat calls back after a share or login. No WeChat app is here to call back, so it
// has nothing to handle and closes at once.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

/** The WeChat callback entry. */
public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
