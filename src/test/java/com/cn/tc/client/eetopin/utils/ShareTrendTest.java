/*
 * Sends a trend through the share helper to WeChat Moments and to Sina Weibo, each with one local
 * picture, and checks which answer each platform reports. One listener serves both calls and
 * appends one string per callback, so the list also records the order in which the answers
 * arrived.
 */
package com.cn.tc.client.eetopin.utils;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.cn.tc.client.eetopin.entity.ImageItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.moments.WechatMoments;

/** Sharing a trend with its local pictures: the platform's answer reaches the list's listener. */
@RunWith(RobolectricTestRunner.class)
public class ShareTrendTest {

    @Test
    public void trendShareReportsThePlatformsAnswer() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        ArrayList<ImageItem> pics = new ArrayList<ImageItem>();
        ImageItem pic = new ImageItem();
        pic.imagePath = "/sdcard/a.jpg";
        pics.add(pic);
        // Final so the anonymous listener can append to it; each entry is the callback kind plus
        // the platform name, e.g. "error " followed by WechatMoments.NAME.
        final ArrayList<String> answers = new ArrayList<String>();
        PlatformActionListener listener = new PlatformActionListener() {
            public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
                answers.add("ok " + plat.getName());
            }

            public void onError(Platform plat, int action, Throwable t) {
                answers.add("error " + plat.getName());
            }

            public void onCancel(Platform plat, int action) {
                answers.add("cancel " + plat.getName());
            }
        };
        // Both shares are started before the looper runs, and the assertion expects the WeChat
        // answer ahead of the Weibo one.
        ShareUtils.toWechatMoment(activity, "text", pics, listener);
        ShareUtils.toSinaWeibo(activity, "text", "text", pics, listener);
        // Runs the tasks waiting on the main looper, so answers posted there are in the list
        // before it is checked.
        ShadowLooper.idleMainLooper();
        // No WeChat or Weibo app is installed here, so both shares fail.
        assertEquals("[error " + WechatMoments.NAME + ", error " + SinaWeibo.NAME + "]", answers.toString());
    }
}
