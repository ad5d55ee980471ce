/*
 * Runs the personal settings page: it shows the user's avatar and nickname from secure
 * preferences, sends taps on its rows to other activities or to confirm dialogs, and clears cached
 * files. initView must find the avatar and nickname views and initData must open the preferences
 * before refreshData runs, and onResume runs refreshData again. Each tap goes from onClick through
 * a lazily built AOP invoker into the handler that dispatches by view id. Logout and cleaning are
 * confirmed through a MessageDialog with a MineDialogCallback, whose mode picks the static bridge
 * that calls back into the private confirm method. Cleaning runs on the shared executor and posts
 * its result toast back through the main handler.
 */
package com.cn.tc.client.eetopin.ui.fragment.home;

import app.misc.AppHelper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;

import app.crypto.serialization.AesCmacParameterParser;
import com.cn.tc.client.eetopin.utils.ToastHelper;
import com.cn.tc.client.eetopin.utils.ToastUtils;
import app.resources.DrawableIds;
import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StringResources;
import app.util.ShapeAttributes;
import aop.AopMethodInvoker;
import annotation.KeepMethodName;
import action.ClickListenerHelper;
import analytics.AnalyticsHelper;
import common.ThreadPoolManager;
import base.BaseDialog;
import com.mellanix.base.utils.KeyboardUtils;
import ui.activity.MainHandler;
import ui.activity.MainThreadUtils;
import storage.FileUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.cn.tc.client.eetopin.aop.SingleClick;
import com.cn.tc.client.eetopin.app.TitleBarFragment;
import com.cn.tc.client.eetopin.manager.SecurePrefs;
import com.cn.tc.client.eetopin.ui.activity.AboutActivity;
import com.cn.tc.client.eetopin.ui.activity.FeedBackActivity;
import com.cn.tc.client.eetopin.ui.activity.HomeActivity;
import com.cn.tc.client.eetopin.ui.activity.HomeMineRunnable;
import com.cn.tc.client.eetopin.ui.activity.PrivacyActivity;
import com.cn.tc.client.eetopin.ui.activity.account.AccountSecurityActivity;
import com.cn.tc.client.eetopin.ui.activity.account.LoginActivity;
import com.cn.tc.client.eetopin.ui.activity.account.NoticeSettingActivity;
import com.cn.tc.client.eetopin.ui.dialog.common.MessageDialog;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.LogUtil;
import com.cn.tc.client.eetopin.custom.TcFrameLayout;
import com.hjq.bar.TitleBar;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

public final class V2MineFragment extends TitleBarFragment<HomeActivity>
{

    /**
     * Reloaded from preferences on every refreshData; it is an empty string when no avatar was
     * saved.
     */
    private String mAvatarUrl;
    private AppCompatImageView mHeadImage;
    private String mNickName;
    /**
     * Set only in initData; refreshData dereferences it, so refreshData must not run before
     * initData.
     */
    private SecurePrefs mPrefsManager;
    private AppCompatTextView mTvNickName;

    /**
     * Hands the clean-up to the executor from ThreadPoolManager instead of doing file deletion
     * inside the dialog's confirm callback.
     */
    private void doClean()
    {
        ThreadPoolManager.getExecutor().execute(new CleanCacheTask(this, 7));
    }

    /**
     * Static bridge so MineDialogCallback in mode 0 can reach the private confirmLogout.
     */
    public static void onLogoutConfirmed(V2MineFragment fragment, BaseDialog dialog)
    {
        fragment.confirmLogout(dialog);
    }

    public static void redirectToLogin()
    {
        AnalyticsHelper.getInstance().finishAllExcept(LoginActivity.class);
    }

    /**
     * Static bridge so MineDialogCallback in mode 1, or any other non-zero mode, can reach the
     * private confirmClean.
     */
    public static void onCleanConfirmed(V2MineFragment fragment, BaseDialog dialog)
    {
        fragment.confirmClean(dialog);
    }

    /**
     * Static entry points for task objects defined outside this class, which cannot call the
     * private clean and toast methods directly.
     */
    public static void runCleanTask(V2MineFragment fragment)
    {
        fragment.cleanCacheAndFiles();
    }

    public static void showCleanDone(V2MineFragment fragment)
    {
        fragment.showCleanDoneToast();
    }

    private void showCleanDoneToast()
    {
        toast("\u7F13\u5B58\u5DF2\u6E05\u7406\u5B8C\u6BD5");
    }

    /**
     * Deletes the download directory when AppUtils returns one, then removes a text file at the
     * root of external storage, then queues the done toast. The toast is queued even when nothing
     * was deleted.
     */
    private void cleanCacheAndFiles()
    {
        String dir = AppUtils.getDownloadDir(getAttachActivity());
        if (dir != null)
        {
            FileUtils.delete(new File(dir));
        }
        // reading the field makes sure LogUtil is initialized
        int level = LogUtil.LEVEL;
        // Throwable is caught so a storage error cannot stop the done toast below from being
        // posted.
        try
        {
            String state = Environment.getExternalStorageState();
            File storageDir;
            // Storage that is removed, unmountable, unmounted or read-only maps to null, so no
            // delete is attempted; for example, "mounted_ro" leads to storageDir null and the
            // block is skipped.
            if (state.equals("removed") || state.equals("unmountable") || state.equals("unmounted") || state.equals("mounted_ro"))
            {
                storageDir = null;
            } else
            {
                storageDir = Environment.getExternalStorageDirectory();
            }
            if (storageDir != null)
            {
                File file = new File(storageDir, "EETOPIN.txt");
                if (file.exists())
                {
                    file.delete();
                }
            }
        }
        catch (Throwable ignored) { }
        // Sent through post, which uses the main handler with this fragment as token, so the toast
        // is not shown from the worker thread and removeCallbacks() can cancel it.
        post(new CleanDoneToast(this, 1));
    }

    private void confirmClean(BaseDialog dialog)
    {
        doClean();
    }

    /**
     * Order matters: the session is logged out first, then the login screen is started, then after
     * 200 ms the follow-up runnable is posted on the main handler under this fragment's token.
     */
    private void confirmLogout(BaseDialog dialog)
    {
        AppUtils.logout(getAttachActivity());
        LoginActivity.start(getAttachActivity());
        postDelayed(new HomeMineRunnable(1), 200L);
    }

    public static V2MineFragment newInstance()
    {
        return new V2MineFragment();
    }

    /**
     * Needs mPrefsManager from initData and both views from initView, otherwise a null is
     * dereferenced. A missing key reads as "", so the name shows blank and the placeholder
     * drawable stays up.
     */
    private void refreshData()
    {
        mAvatarUrl = mPrefsManager.prefs.getString("avatar_url", "");
        String s1 = mPrefsManager.prefs.getString("nickname", "");
        mNickName = s1;
        mTvNickName.setText(s1);
        Context context = getContext();
        // Fails fast with this message when the fragment has no context, because Glide cannot
        // start a load for a fragment that is not attached.
        AppHelper.requireNonNullMessage(context, "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
        // Glide.with(this) ties the request to the fragment's lifecycle; def_face_square is used
        // both while loading and when loading fails.
        RequestManager requestManager = Glide.with(this);
        requestManager.load(mAvatarUrl).transform(new CircleCrop()).placeholder(DrawableIds.def_face_square).error(DrawableIds.def_face_square).into(mHeadImage);
    }

    /**
     * Builds the logout confirm dialog; mode 0 on the callback sends the confirm button to
     * confirmLogout.
     */
    private void showLogoutDialog()
    {
        MessageDialog.Builder builder = new MessageDialog.Builder(getAttachActivity());
        builder.titleView.setText("\u63D0\u793A");
        int i = StringResources.setting_exit_hint;
        String s = builder.context.getString(i);
        builder.messageView.setText(s);
        builder.setConfirm(StringResources.confirm);
        builder.setCancel(StringResources.cancel);
        builder.listener = new MineDialogCallback(this, 0);
        builder.show();
    }

    /**
     * volatile so the double-checked lazy setup in onClick publishes a fully built invoker to
     * every thread.
     */
    private volatile AopMethodInvoker onClickInvoker;

    @Override
    public TitleBar findTitleBar(View view)
    {
        return AesCmacParameterParser.findTitleBar(this, view);
    }

    @Override
    public boolean getBoolean(String s)
    {
        return getBoolean(s, false);
    }

    /**
     * Returns the caller's default when the fragment has no arguments bundle; for example,
     * getBoolean("k") with no bundle gives false. The other typed getters below follow the same
     * pattern.
     */
    @Override
    public boolean getBoolean(String s, boolean flag)
    {
        Bundle bundle = getBundle();
        if (bundle == null)
        {
            return flag;
        } else
        {
            return bundle.getBoolean(s, flag);
        }
    }

    @Override
    public double getDouble(String s)
    {
        return getDouble(s, 0.0D);
    }

    @Override
    public double getDouble(String s, double d1)
    {
        Bundle bundle = getBundle();
        if (bundle == null)
        {
            return d1;
        } else
        {
            return bundle.getDouble(s, d1);
        }
    }

    @Override
    public float getFloat(String s)
    {
        return getFloat(s, 0.0F);
    }

    @Override
    public float getFloat(String s, float f1)
    {
        Bundle bundle = getBundle();
        if (bundle == null)
        {
            return f1;
        } else
        {
            return bundle.getFloat(s, f1);
        }
    }

    @Override
    public View getImmersionBottomView()
    {
        // Null means no bottom view is adjusted for immersive mode; only the top view below is.
        return null;
    }

    @Override
    public View getImmersionTopView()
    {
        // The ll_person header is the view shifted for immersive status-bar insets.
        return findViewById(ResourceIds.ll_person);
    }

    @Override
    public int getInt(String s)
    {
        return getInt(s, 0);
    }

    @Override
    public int getInt(String s, int i)
    {
        Bundle bundle = getBundle();
        if (bundle == null)
        {
            return i;
        } else
        {
            return bundle.getInt(s, i);
        }
    }

    /**
     * Returns null, not an empty list, when there is no bundle or the key is absent;
     * getParcelable, getSerializable, getString and getStringArrayList behave the same way.
     */
    @Override
    public ArrayList getIntegerArrayList(String s)
    {
        Bundle bundle = getBundle();
        if (bundle == null)
        {
            return null;
        } else
        {
            return bundle.getIntegerArrayList(s);
        }
    }

    @Override
    public int getLayoutId()
    {
        return LayoutRes.v2_mine_fragment;
    }

    /**
     * Null when there is no title bar, so callers must check the result.
     */
    @Override
    public Drawable getLeftIcon()
    {
        Object obj = acquireTitleBar();
        if (obj == null)
        {
            obj = null;
        } else
        {
            obj = ((TitleBar) (obj)).getLeftIcon();
        }
        return ((Drawable) (obj));
    }

    @Override
    public CharSequence getLeftTitle()
    {
        return AesCmacParameterParser.getLeftText(this);
    }

    @Override
    public long getLong(String s)
    {
        return getLong(s, 0L);
    }

    @Override
    public long getLong(String s, long l)
    {
        Bundle bundle = getBundle();
        if (bundle == null)
        {
            return l;
        } else
        {
            return bundle.getLong(s, l);
        }
    }

    @Override
    public Parcelable getParcelable(String s)
    {
        Bundle bundle = getBundle();
        if (bundle == null)
        {
            return null;
        } else
        {
            return bundle.getParcelable(s);
        }
    }

    @Override
    public Drawable getRightIcon()
    {
        Object obj = acquireTitleBar();
        if (obj == null)
        {
            obj = null;
        } else
        {
            obj = ((TitleBar) (obj)).getRightIcon();
        }
        return ((Drawable) (obj));
    }

    @Override
    public CharSequence getRightTitle()
    {
        return AesCmacParameterParser.getRightText(this);
    }

    @Override
    public Serializable getSerializable(String s)
    {
        Bundle bundle = getBundle();
        if (bundle == null)
        {
            return null;
        } else
        {
            return bundle.getSerializable(s);
        }
    }

    @Override
    public String getString(String s)
    {
        Bundle bundle = getBundle();
        if (bundle == null)
        {
            return null;
        } else
        {
            return bundle.getString(s);
        }
    }

    @Override
    public ArrayList getStringArrayList(String s)
    {
        Bundle bundle = getBundle();
        if (bundle == null)
        {
            return null;
        } else
        {
            return bundle.getStringArrayList(s);
        }
    }

    @Override
    public void hideKeyboard(View view)
    {
        KeyboardUtils.hideKeyboard(view);
    }

    @Override
    public void initData()
    {
        // Opens the "secure_user_prefs" store that refreshData reads the "avatar_url" and
        // "nickname" keys from.
        mPrefsManager = SecurePrefs.getInstance(getAttachActivity(), "secure_user_prefs");
        refreshData();
    }

    @Override
    public void initView()
    {
        mHeadImage = (AppCompatImageView)findViewById(ResourceIds.circular_headimg);
        mTvNickName = (AppCompatTextView)findViewById(ResourceIds.user_name);
        // ll_person is bound to this fragment, but the click handler takes no action for it.
        setOnClickListener(new int[] {
            ResourceIds.ll_person
        });
        TcFrameLayout tcframelayout = (TcFrameLayout)findViewById(ResourceIds.tc_system_clean);
        TcFrameLayout tcframelayout1 = (TcFrameLayout)findViewById(ResourceIds.layout_system_update);
        TcFrameLayout tcframelayout2 = (TcFrameLayout)findViewById(ResourceIds.layout_feedback);
        TcFrameLayout tcframelayout3 = (TcFrameLayout)findViewById(ResourceIds.layout_privacy);
        // All five rows route to this fragment's onClick; tc_account is looked up inline instead
        // of being stored in a local.
        setOnClickListener(new View[] {
            tcframelayout1, tcframelayout, tcframelayout2, (TcFrameLayout)findViewById(ResourceIds.tc_account), tcframelayout3
        });
        setOnClickListener(new int[] {
            ResourceIds.btn_logout, ResourceIds.tc_notice, ResourceIds.layout_about
        });
    }

    @Override
    public boolean isStatusBarEnabled()
    {
        return true;
    }

    @Override
    @SingleClick
    @KeepMethodName(keepName = "onClick")
    public void onClick(View v)
    {
        // lazily builds the invoker that routes the click through the AOP aspect
        if (onClickInvoker == null)
        {
            // Double-checked locking: the second null test inside the lock makes sure only one
            // invoker is built even if two threads arrive at the same time.
            synchronized (this)
            {
                if (onClickInvoker == null)
                {
                    // The target method name must match the @KeepMethodName of the handler below,
                    // or the invoker cannot find the method to call.
                    AopMethodInvoker invoker = new AopMethodInvoker("com_cn_tc_client_eetopin_ui_fragment_home_V2MineFragment$Invokec3616aaf0fe289ad63927e8f4c885ab3", V2MineFragment.class, "onClick", "onClick$$bf87825300d7e662a3068363bb5f9067$$AndroidAOP", this);
                    invoker.extraNames = new String[0];
                    // Parameter classes, names and return type must describe the target exactly:
                    // one View parameter and void.
                    invoker.paramClasses = (new Class[] {
                        View.class
                    });
                    invoker.paramNames = (new String[] {
                        "view"
                    });
                    invoker.returnType = Void.TYPE;
                    invoker.setInvokeHandler(new ShapeAttributes(17));
                    onClickInvoker = invoker;
                }
            }
        }
        onClickInvoker.invoke(new Object[] {
            v
        });
    }

    /**
     * The actual click handler, reached only through the invoker; it picks an action by view id
     * and returns after the first match.
     */
    @KeepMethodName(keepName = "onClick$$bf87825300d7e662a3068363bb5f9067$$AndroidAOP")
    public final void onClick$$bf87825300d7e662a3068363bb5f9067$$AndroidAOP(View view)
    {
        int i = view.getId();
        if (i == ResourceIds.tc_notice)
        {
            NoticeSettingActivity.start(getAttachActivity());
            return;
        }
        // ll_person and any id not listed fall through every branch and do nothing.
        if (i != ResourceIds.ll_person)
        {
            if (i == ResourceIds.tc_account)
            {
                startActivity(AccountSecurityActivity.class);
                return;
            }
            if (i == ResourceIds.tc_system_clean)
            {
                MessageDialog.Builder builder = new MessageDialog.Builder(getAttachActivity());
                builder.titleView.setText("\u63D0\u793A");
                builder.messageView.setText("\u662F\u5426\u6E05\u9664\u7F13\u5B58");
                builder.confirmView.setText("\u786E\u5B9A\u6E05\u7406");
                builder.setCancel("\u53D6\u6D88");
                // Mode 1 makes the confirm button run confirmClean; this dialog sets literal texts
                // where the logout dialog uses string resources.
                builder.listener = new MineDialogCallback(this, 1);
                builder.show();
                return;
            }
            if (i == ResourceIds.layout_about)
            {
                AboutActivity.start(getAttachActivity());
                return;
            }
            if (i == ResourceIds.layout_feedback)
            {
                startActivity(FeedBackActivity.class);
                return;
            }
            if (i == ResourceIds.layout_privacy)
            {
                PrivacyActivity.start(getAttachActivity());
                return;
            }
            if (i == ResourceIds.btn_logout)
            {
                showLogoutDialog();
                return;
            }
        }
    }

    @Override
    public void onHttpSuccess(Object obj, boolean flag)
    {
        // The boolean flag is dropped; only the single-argument handler runs.
        onHttpSuccess(obj);
    }

    @Override
    public void onLeftClick(TitleBar titlebar)
    {
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Re-reads preferences on every resume, so a nickname or avatar changed on another screen
        // shows when the user comes back.
        refreshData();
    }

    @Override
    public void onRightClick(TitleBar titlebar)
    {
    }

    @Override
    public void onTitleClick(TitleBar titlebar)
    {
    }

    @Override
    public boolean post(Runnable runnable)
    {
        int i = MainThreadUtils.DEFAULT_TOKEN;
        // A zero-delay postDelayed, so runnables posted this way carry this fragment as token.
        return postDelayed(runnable, 0L);
    }

    @Override
    public boolean postAtTime(Runnable runnable, long l)
    {
        int i = MainThreadUtils.DEFAULT_TOKEN;
        // Uses this fragment as token, so removeCallbacks() below also clears runnables scheduled
        // this way.
        return MainHandler.MAIN_HANDLER.postAtTime(runnable, this, l);
    }

    @Override
    public boolean postDelayed(Runnable runnable, long l)
    {
        return MainThreadUtils.postDelayed(this, runnable, l);
    }

    @Override
    public void removeCallbacks()
    {
        // Removes every pending runnable and message posted with this fragment as token.
        MainThreadUtils.removeCallbacksAndMessages(this);
    }

    @Override
    public void removeCallbacks(Runnable runnable)
    {
        // Matches by runnable only, without this fragment's token.
        MainThreadUtils.removeCallbacks(runnable);
    }

    @Override
    public void setLeftIcon(int i)
    {
        AesCmacParameterParser.setLeftIcon(this, i);
    }

    @Override
    public void setLeftIcon(Drawable drawable)
    {
        TitleBar titlebar = acquireTitleBar();
        if (titlebar == null)
        {
            return;
        } else
        {
            titlebar.setLeftIcon(drawable);
            return;
        }
    }

    @Override
    public void setLeftTitle(int i)
    {
        AesCmacParameterParser.setLeftText(this, i);
    }

    @Override
    public void setLeftTitle(CharSequence charsequence)
    {
        TitleBar titlebar = acquireTitleBar();
        if (titlebar == null)
        {
            return;
        } else
        {
            titlebar.setLeftTitle(charsequence);
            return;
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener onclicklistener, int... ai)
    {
        // Binds the listener to the views with these ids; the overloads without a listener pass
        // this fragment.
        ClickListenerHelper.bindByIds(this, onclicklistener, ai);
    }

    @Override
    public void setOnClickListener(int... ai)
    {
        setOnClickListener(this, ai);
    }

    @Override
    public void setOnClickListener(View.OnClickListener onclicklistener, View... aview)
    {
        // Same binding, but for views already found, so no id lookup happens.
        ClickListenerHelper.bindViews(onclicklistener, aview);
    }

    @Override
    public void setOnClickListener(View... aview)
    {
        setOnClickListener(this, aview);
    }

    @Override
    public void setRightIcon(int i)
    {
        AesCmacParameterParser.setRightIcon(this, i);
    }

    @Override
    public void setRightIcon(Drawable drawable)
    {
        TitleBar titlebar = acquireTitleBar();
        if (titlebar == null)
        {
            return;
        } else
        {
            titlebar.setRightIcon(drawable);
            return;
        }
    }

    @Override
    public void setRightTitle(int i)
    {
        AesCmacParameterParser.setRightText(this, i);
    }

    @Override
    public void setRightTitle(CharSequence charsequence)
    {
        TitleBar titlebar = acquireTitleBar();
        if (titlebar == null)
        {
            return;
        } else
        {
            titlebar.setRightTitle(charsequence);
            return;
        }
    }

    @Override
    public void setTitle(int i)
    {
        AesCmacParameterParser.setTitleTextFromFragment(this, i);
    }

    @Override
    public void setTitle(CharSequence charsequence)
    {
        TitleBar titlebar = acquireTitleBar();
        if (titlebar == null)
        {
            return;
        } else
        {
            titlebar.setTitle(charsequence);
            return;
        }
    }

    @Override
    public void showKeyboard(View view)
    {
        KeyboardUtils.showKeyboard(view);
    }

    @Override
    public void toast(int i)
    {
        // Int overload passes the value straight to ToastUtils; the Object overload goes through
        // ToastHelper instead.
        ToastUtils.show(i);
    }

    @Override
    public void toast(Object obj)
    {
        ToastHelper.show(obj);
    }

    @Override
    public void toast(CharSequence charsequence)
    {
        ToastUtils.show(charsequence);
    }
}
