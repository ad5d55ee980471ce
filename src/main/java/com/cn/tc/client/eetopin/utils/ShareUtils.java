/*
 * Wraps ShareSDK sharing. Each share method fills a Platform.ShareParams, gets the platform by
 * name, attaches the listener, and calls share, which reports results through that
 * PlatformActionListener. The web-page methods send a title, text and link with a local image path
 * or a remote image URL. The two "to" methods send text plus the first ImageItem that has a local
 * path, found by firstImagePath. actionToString maps a Platform action code to its constant name.
 */
package com.cn.tc.client.eetopin.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.cn.tc.client.eetopin.entity.ImageItem;

import java.util.ArrayList;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareUtils {
    /**
     *分享给QQ好友
     */
    public static void shareToQQ(String title ,String titleUrl, String text, String imagePath, String imagUrl,PlatformActionListener listener) {
        // For QQ the link goes in titleUrl; a local path and an image URL are each set only when
        // non-empty, so both may be set.
        Platform.ShareParams sp = new Platform.ShareParams();

        sp.setText(text);
        sp.setTitle(title);
        sp.setTitleUrl(titleUrl); // 标题的超链接
        sp.setShareType(Platform.SHARE_WEBPAGE);
        if (!TextUtils.isEmpty(imagePath)) {
            sp.setImagePath(imagePath);
        }
        if (!TextUtils.isEmpty(imagUrl)) {
            sp.setImageUrl(imagUrl);
        }
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        // A null listener is simply not attached.
        if(listener!= null){
            qq.setPlatformActionListener(listener);
        }

        qq.share(sp);

    }

    /**
     * 微信图片
     */
    public static void shareWeChatImg(String imagePath,String types,PlatformActionListener listener){
        Platform.ShareParams sp=new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_IMAGE);
        if (!TextUtils.isEmpty(imagePath)) {
            sp.setImagePath(imagePath);
        }
        // The caller picks the platform by name, e.g. Wechat.NAME for friends or
        // WechatMoments.NAME for moments.
        Platform wechat = ShareSDK.getPlatform(types);
        if (listener != null) {
            wechat.setPlatformActionListener(listener);
        }
        // 执行分享
        wechat.share(sp);
    }

    /**
     * 分享给微信好友
     */
    public static void shareWeiChat(String title ,String text,String url, String imagePath, String imagUrl,PlatformActionListener listener) {
        Platform.ShareParams sp = new Platform.ShareParams();

        sp.setText(text);
        sp.setTitle(title);
        sp.setUrl(url);
        sp.setShareType(Platform.SHARE_WEBPAGE);
        // A local path takes priority; otherwise imagUrl is set as given, even if empty or null.
        if (!TextUtils.isEmpty(imagePath)) {
            sp.setImagePath(imagePath);
        } else {
            sp.setImageUrl(imagUrl);
        }

        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        if (listener != null) {
            wechat.setPlatformActionListener(listener);
        }
        // 执行图文分享
        wechat.share(sp);

    }

    /**
     * 朋友圈
     */
    public static void shareWeiChatMoments(String title ,String text, String url,String imagePath, String imagUrl,PlatformActionListener listener) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(text);
        sp.setTitle(title);
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setUrl(url);
        // Same image rule as the friends share.
        if (!TextUtils.isEmpty(imagePath)) {
            sp.setImagePath(imagePath);
        } else {
            sp.setImageUrl(imagUrl);
        }

        Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
        if (listener != null) {
            wechatMoments.setPlatformActionListener(listener);
        }
        wechatMoments.share(sp);
    }

    /**
     * 分享微博
     */
    public static void shareSinaWeibo(String text, String url, String imagePath, PlatformActionListener listener) {
        Platform.ShareParams sp = new Platform.ShareParams();
        // No separate link field is set for Weibo, so the URL follows the text after a space: "Hi"
        // and u give "Hi u".
        sp.setText(text + " " + url);
        if (!TextUtils.isEmpty(imagePath)) {
            sp.setImagePath(imagePath);

        }
        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        // Unlike the other methods, the listener is attached without a null check.
        weibo.setPlatformActionListener(listener);
        weibo.share(sp);
    }
    /**
     * 动态分享到朋友圈：文字加本地图片（朋友圈一次分享一张，取第一张）。
     */
    public static void toWechatMoment(Activity activity, String text, ArrayList<ImageItem> pics, PlatformActionListener listener) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(text);
        sp.setTitle(text);
        String imagePath = firstImagePath(pics);
        // With no usable image the share falls back to text type, otherwise image type; at most
        // one picture is sent.
        sp.setShareType(imagePath == null ? Platform.SHARE_TEXT : Platform.SHARE_IMAGE);
        if (imagePath != null) {
            sp.setImagePath(imagePath);
        }
        Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
        if (listener != null) {
            wechatMoments.setPlatformActionListener(listener);
        }
        wechatMoments.share(sp);
    }

    /**
     * 动态分享到微博：title 是完整内容，text 是发出的微博正文，配第一张本地图片。
     */
    public static void toSinaWeibo(Activity activity, String title, String text, ArrayList<ImageItem> pics, PlatformActionListener listener) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);
        sp.setText(text);
        // No share type is set here; the image is added only when one is found.
        String imagePath = firstImagePath(pics);
        if (imagePath != null) {
            sp.setImagePath(imagePath);
        }
        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        weibo.setPlatformActionListener(listener);
        weibo.share(sp);
    }

    /** 第一张有路径的本地图片，没有则为 null */
    private static String firstImagePath(ArrayList<ImageItem> pics) {
        // A null list, null items and items with an empty imagePath are skipped; the first usable
        // item in list order wins.
        if (pics != null) {
            for (ImageItem item : pics) {
                if (item != null && !TextUtils.isEmpty(item.imagePath)) {
                    return item.imagePath;
                }
            }
        }
        return null;
    }

    public static String actionToString(int paramInt)
    {
        // The default branch sits first but still runs only for codes no case matches.
        switch (paramInt)
        {
        default:
            return "UNKNOWN";
        case Platform.ACTION_AUTHORIZING:
            return "ACTION_AUTHORIZING";
        case Platform.ACTION_GETTING_FRIEND_LIST:
            return "ACTION_GETTING_FRIEND_LIST";
        case Platform.ACTION_FOLLOWING_USER:
            return "ACTION_FOLLOWING_USER";
        case Platform.ACTION_SENDING_DIRECT_MESSAGE:
            return "ACTION_SENDING_DIRECT_MESSAGE";
        case Platform.ACTION_TIMELINE:
            return "ACTION_TIMELINE";
        case Platform.ACTION_USER_INFOR:
            return "ACTION_USER_INFOR";
        case Platform.ACTION_SHARE:
            return "ACTION_SHARE";
        }

    }
}
