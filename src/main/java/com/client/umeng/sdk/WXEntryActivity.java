/*
 * Makes the Umeng WXCallbackActivity available under this package as a final class.
 */
package com.client.umeng.sdk;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public final class WXEntryActivity extends WXCallbackActivity {

}
