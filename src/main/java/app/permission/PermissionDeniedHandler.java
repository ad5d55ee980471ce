/*
 * Reacts to a finished runtime permission request by turning the denied entries into one localized
 * explanation. onPermissionsDenied first reports the granted and denied lists to the listener. It
 * then decides from each denied entry's isAvailable whether settings are needed; that flag picks
 * both the wording in buildDeniedMessage and whether the text appears as a toast or in a settings
 * dialog. buildDeniedMessage tries dedicated wording when every denied entry is location, body
 * sensors or health data, gated by API level, and otherwise joins deduplicated group labels.
 * getBackgroundOptionLabel supplies the system's own label for the always-allow option.
 */
package app.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.view.UiHelpers;

import app.resources.StringResources;
import app.verify.PermissionUtils;
import feature.PermissionFeatures;
import permission.PermissionCallback;
import permission.PermissionHandler;
import permissionrequest.PermissionRequestInfo;
import permissionrequest.PermissionResultListener;
import share.channel.EnvironmentCheck;
import com.cn.tc.client.eetopin.utils.ToastUtils;

import com.cn.tc.client.eetopin.ui.dialog.common.MessageDialog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds no fields: every method works only from its arguments, so one instance can serve any
 * request.
 */
public final class PermissionDeniedHandler implements PermissionHandler {
    /**
     * 构建被拒绝的message
     */
    public static String buildDeniedMessage(Activity activity, ArrayList<EnvironmentCheck> deniesPermissionInfos, boolean isNeedSettingPermission) {
        // Each category count below is compared with this size, so a dedicated message applies
        // only when every entry falls in one category.
        int size = deniesPermissionInfos.size();
        
        int countLocation = 0;
        int countHealthConnect = 0;  // 体征数据
        int countSensors = 0;  // 体征数据
        
        // Entries with an empty name count toward size but toward no category, so even one such
        // entry rules out all the dedicated messages.
        for (EnvironmentCheck info : deniesPermissionInfos) {
            String name = info.getName();
            
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            
            if ("location_group".equals(name)) {
                countLocation++;
            } else if ("sensors_group".equals(name)) {
                countSensors++;
            } else if (info.getPackageName().startsWith("android.permission.health.")) {
                // 健康权限
                countHealthConnect++;
            }
        }
        
        // Location wording also needs the PermissionFeatures switch. With an empty list every
        // count equals size 0 and this first enabled branch is entered; onPermissionsDenied never
        // passes an empty list.
        if (countLocation == size && PermissionFeatures.isEnabled()) {
            // 全是位置权限组
            if (size == 1) {
                // 只有一个位置权限，单独判断是背景权限 还是 精确位置授权
                if (PermissionUtils.isPermission(deniesPermissionInfos.get(0), Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                    // One denied background-location entry: the message names background location
                    // and the always-allow label from getBackgroundOptionLabel.
                    return activity.getString(StringResources.common_permission_fail_hint_1,
                            activity.getString(StringResources.common_permission_location_background), getBackgroundOptionLabel(activity));
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && PermissionUtils.isPermission(deniesPermissionInfos.get(0), Manifest.permission.ACCESS_FINE_LOCATION)) {
                    // On API 31+ a single fine-location entry names the precise-location option.
                    // Any other single location entry, and several location entries without
                    // background location, fall through to the generic list at the end.
                    return activity.getString(StringResources.common_permission_fail_hint_3,
                            activity.getString(StringResources.common_permission_location_fine), activity.getString(StringResources.common_permission_location_fine_option));
                }
            } else if (PermissionUtils.containsPermission(deniesPermissionInfos, Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                // 多权限请求包括后台权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && PermissionUtils.containsPermission(deniesPermissionInfos, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    //  包含后台及精确权限
                    return activity.getString(StringResources.common_permission_fail_hint_2,
                            activity.getString(StringResources.common_permission_location),
                            getBackgroundOptionLabel(activity),
                            activity.getString(StringResources.common_permission_location_fine_option));
                }
                //   只包含后台权限
                return activity.getString(StringResources.common_permission_fail_hint_1,
                        activity.getString(StringResources.common_permission_location),
                        getBackgroundOptionLabel(activity));
            }
        } else if (countSensors == size && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // 全是 安卓13 BODY_SENSORS权限组
            
            if (size == 1) {
                // Reached only when every entry is in sensors_group on API 33+. A single
                // background body-sensor entry gets its own wording; any other single entry falls
                // through to the generic list.
                if (PermissionUtils.isPermission(deniesPermissionInfos.get(0), "android.permission.BODY_SENSORS_BACKGROUND")) {
                    // On API 36+ the background sensor permission is worded as background health
                    // data, with its own option label.
                    if (Build.VERSION.SDK_INT >= 36 /* BAKLAVA */) {
                        return activity.getString(StringResources.common_permission_fail_hint_1,
                                activity.getString(StringResources.common_permission_health_data_background),
                                activity.getString(StringResources.common_permission_health_data_background_option));
                    }
                    // Before API 36 it is named as background body sensors, with the system
                    // always-allow label.
                    return activity.getString(
                            StringResources.common_permission_fail_hint_1,
                            activity.getString(StringResources.common_permission_body_sensors_background),
                            getBackgroundOptionLabel(activity));
                }
            } else if (isNeedSettingPermission) {
                // Several sensor entries get a combined message only when settings are needed;
                // otherwise they fall through to the generic toast text.
                if (Build.VERSION.SDK_INT >= 36 /* BAKLAVA */) {
                    return activity.getString(StringResources.common_permission_fail_hint_1,
                            activity.getString(StringResources.common_permission_health_data),
                            activity.getString(StringResources.common_permission_allow_all_option));
                }
                return activity.getString(StringResources.common_permission_fail_hint_1,
                        activity.getString(StringResources.common_permission_body_sensors),
                        getBackgroundOptionLabel(activity));
            }
        } else if (countHealthConnect == size && Build.VERSION.SDK_INT >= 36 /* BAKLAVA */) {
            // 全是健康权限
            if (size == 1) {
                // Reached only when every entry was counted as health data on API 36+. This branch
                // always returns, so health lists never reach the generic list.
                if (PermissionUtils.isPermission(deniesPermissionInfos.get(0), "android.permission.health.READ_HEALTH_DATA_IN_BACKGROUND")) {
                    // A single background or history entry gets dedicated hint_3 wording; any
                    // other single entry drops to the fallback at the end of the branch.
                    return activity.getString(StringResources.common_permission_fail_hint_3,
                            activity.getString(StringResources.common_permission_health_data_background),
                            activity.getString(StringResources.common_permission_health_data_background_option));
                    
                } else if (PermissionUtils.isPermission(deniesPermissionInfos.get(0), "android.permission.health.READ_HEALTH_DATA_HISTORY")) {
                    return activity.getString(StringResources.common_permission_fail_hint_3,
                            activity.getString(StringResources.common_permission_health_data_past),
                            activity.getString(StringResources.common_permission_health_data_past_option));
                }
            } else if (size == 2) {
                // Exactly two entries, history and background: both labels and both option labels
                // are joined with the common "and" string into one hint_3 message.
                if (PermissionUtils.containsPermission(deniesPermissionInfos, "android.permission.health.READ_HEALTH_DATA_HISTORY") && PermissionUtils.containsPermission(deniesPermissionInfos, "android.permission.health.READ_HEALTH_DATA_IN_BACKGROUND")) {
                    return activity.getString(StringResources.common_permission_fail_hint_3,
                            activity.getString(StringResources.common_permission_health_data_past)
                                    + activity.getString(StringResources.common_permission_and)
                                    + activity.getString(StringResources.common_permission_health_data_background),
                            activity.getString(StringResources.common_permission_health_data_past_option)
                                    + activity.getString(StringResources.common_permission_and)
                                    + activity.getString(StringResources.common_permission_health_data_background_option));
                } else if (PermissionUtils.containsPermission(deniesPermissionInfos, "android.permission.health.READ_HEALTH_DATA_HISTORY")) {
                    // Two entries with history but without background: the text names general
                    // health data and past data, with the allow-all and past options.
                    return activity.getString(StringResources.common_permission_fail_hint_2,
                            activity.getString(StringResources.common_permission_health_data)
                                    + activity.getString(StringResources.common_permission_and)
                                    + activity.getString(StringResources.common_permission_health_data_past),
                            activity.getString(StringResources.common_permission_allow_all_option),
                            activity.getString(StringResources.common_permission_health_data_past_option));
                } else if (PermissionUtils.containsPermission(deniesPermissionInfos, "android.permission.health.READ_HEALTH_DATA_IN_BACKGROUND")) {
                    // The same as the case above, with background in place of history.
                    return activity.getString(StringResources.common_permission_fail_hint_2,
                            activity.getString(StringResources.common_permission_health_data)
                                    + activity.getString(StringResources.common_permission_and)
                                    + activity.getString(StringResources.common_permission_health_data_background),
                            activity.getString(StringResources.common_permission_allow_all_option),
                            activity.getString(StringResources.common_permission_health_data_background_option));
                }
            } else if (PermissionUtils.containsPermission(deniesPermissionInfos, "android.permission.health.READ_HEALTH_DATA_HISTORY") && PermissionUtils.containsPermission(deniesPermissionInfos, "android.permission.health.READ_HEALTH_DATA_IN_BACKGROUND")) {
                // Three or more entries that include both history and background name general,
                // past and background data in one hint_2 message.
                return activity.getString(StringResources.common_permission_fail_hint_2,
                        activity.getString(StringResources.common_permission_health_data)
                                + activity.getString(StringResources.common_permission_and)
                                + activity.getString(StringResources.common_permission_health_data_past)
                                + activity.getString(StringResources.common_permission_and)
                                + activity.getString(StringResources.common_permission_health_data_background),
                        activity.getString(StringResources.common_permission_allow_all_option),
                        activity.getString(StringResources.common_permission_health_data_past_option)
                                + activity.getString(StringResources.common_permission_and)
                                + activity.getString(StringResources.common_permission_health_data_background_option)
                );
            }
            // Fallback for every other health combination: general health data with the allow-all
            // option.
            return activity.getString(StringResources.common_permission_fail_hint_1,
                    activity.getString(StringResources.common_permission_health_data),
                    activity.getString(StringResources.common_permission_allow_all_option));
        }
        
        // Generic path: the assign-hint resource depends on whether settings are needed, and it is
        // formatted with one argument, the joined labels.
        int messageResId = isNeedSettingPermission ? StringResources.common_permission_fail_assign_hint_1 : StringResources.common_permission_fail_assign_hint_2;
        
        HashMap permissionsGroup = PermissionLabels.GROUP_LABELS;
        // Distinct labels in first-seen order; for example, entries labelled A, B, A give [A, B].
        ArrayList<String> msgArray = new ArrayList<>();
        
        for (EnvironmentCheck deniedPermission : deniesPermissionInfos) {
            // 跳过高于当前系统版本的权限
            if (deniedPermission.getId() > Build.VERSION.SDK_INT) {
                continue;
            }
            
            String group;
            // A null or zero resource id from PermissionLabels means no label, and the resulting
            // empty string is dropped by the check below.
            Integer integer = PermissionLabels.getPermissionLabel(activity, deniedPermission);
            if (integer != null && integer != 0) {
                group = activity.getString(integer);
            } else {
                group = "";
            }
            
            if (!TextUtils.isEmpty(group) && !msgArray.contains(group)) {
                msgArray.add(group);
            }
        }
        
        // Joins the labels with the localized comma resource between them, never before the first;
        // for example, [A, B] becomes A, the comma string, then B.
        StringBuilder builder = new StringBuilder();
        for (String s : msgArray) {
            if (TextUtils.isEmpty(s)) {
                continue;
            }
            if (builder.length() == 0) {
                builder.append(s);
            } else {
                builder.append(activity.getString(StringResources.common_permission_comma));
                builder.append(s);
            }
        }
        
        // If no entry produced a label, because all were skipped or unlabelled, the common unknown
        // string takes the list's place.
        return activity.getString(messageResId, builder.length() == 0 ? activity.getString(StringResources.common_permission_unknown) : builder.toString());
    }
    
    /**
     * 获取“始终允许”选项在系统中的本地化标签
     */
    public static String getBackgroundOptionLabel(Activity activity) {
        PackageManager packageManager = activity.getPackageManager();
        // getBackgroundPermissionOptionLabel exists only from API 30, so older devices, or a null
        // or empty system label, get the app's own always-allow string instead.
        if (packageManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            CharSequence label = packageManager.getBackgroundPermissionOptionLabel();
            if (!TextUtils.isEmpty(label)) {
                return label.toString();
            }
        }
        return activity.getString(StringResources.common_permission_allow_all_the_time_option);
    }
    
    @Override
    public final void requestPermissions(Activity activity, ArrayList<EnvironmentCheck> deniedPermissionInfos, PermissionRequestInfo requestInfo, PermissionCallback callback, PermissionResultListener resultListener) {
        // Hands the actual request to UiHelpers, passing this handler and both callbacks along;
        // nothing else happens here.
        UiHelpers.requestPermissions(activity, requestInfo, resultListener, callback, this, deniedPermissionInfos);
    }
    
    @Override
    public final void onPermissionsDenied(Activity activity, ArrayList<EnvironmentCheck> requestedPermissionInfos, ArrayList<EnvironmentCheck> hasPermissionInfos, ArrayList<EnvironmentCheck> deniedPermissionInfos, PermissionResultListener resultListener) {
        
        // The listener hears the granted and denied lists before any message is shown, even when
        // nothing was denied.
        resultListener.onPermissionsResult(hasPermissionInfos, deniedPermissionInfos);
        
        // Nothing denied means no message, which also keeps buildDeniedMessage from ever seeing an
        // empty list.
        if (deniedPermissionInfos.isEmpty()) {
            return;
        }
        
        boolean isNeedSettingPermission = false;
        
        // One denied entry whose isAvailable returns true is enough to switch to the settings
        // dialog, so the loop stops at the first.
        for (EnvironmentCheck deniedPermissionInfo : deniedPermissionInfos) {
            if (deniedPermissionInfo.isAvailable(activity)) {
                isNeedSettingPermission = true;
                break;
            }
        }
        
        String msgInfo = PermissionDeniedHandler.buildDeniedMessage(activity, deniedPermissionInfos, isNeedSettingPermission);
        
        // Without the settings flag the message is only a toast; with it, the dialog's confirm
        // button is wired to SettingsClickListener.
        if (!isNeedSettingPermission) {
            ToastUtils.show(msgInfo);
        } else {
            showSettingsDialog(activity, requestedPermissionInfos, deniedPermissionInfos, resultListener, msgInfo);
        }
    }
    
    public final void showSettingsDialog(Activity activity, ArrayList<EnvironmentCheck> requestedPermissionInfos, ArrayList<EnvironmentCheck> deniesPermissionInfos, PermissionResultListener resultListener, String deniedMessage) {
        // A finishing or destroyed activity can no longer host a dialog window, so nothing is
        // shown and no further call is made from here.
        if (activity.isFinishing()) {
            return;
        } else if (activity.isDestroyed()) {
            return;
        }
        
        MessageDialog.Builder messageDialog = new MessageDialog.Builder(activity);
        
        messageDialog.setTitle(StringResources.common_permission_alert);
        // The message text goes straight onto the builder's messageView, while the title and
        // confirm take string resource ids.
        messageDialog.messageView.setText(deniedMessage);
        
        messageDialog.setConfirm(StringResources.common_permission_go_to_authorization);
        // SettingsClickListener receives this handler, the activity, both permission lists and the
        // listener, so the click handling has the full request context.
        messageDialog.listener = new SettingsClickListener(this, activity, deniesPermissionInfos, requestedPermissionInfos, resultListener);
        messageDialog.show();
    }
}
