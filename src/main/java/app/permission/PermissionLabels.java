/*
 * Maps permission groups and single permission names to string-resource ids for a display label,
 * and maps each label id to a description id. Both tables are filled once, in the static
 * initializer, when the class is first loaded, so any choice made by API level there stays fixed
 * for the life of the process. getPermissionLabel finds an item's label by trying its group key
 * first and its permission name second. RationaleDisplay.buildMessage then looks up that label id
 * in DESCRIPTIONS to add the explanation text, so the two maps must stay in step.
 */
package app.permission;

import android.app.Activity;
import android.os.Build;

import app.resources.StringResources;

import share.channel.EnvironmentCheck;

import java.util.HashMap;

/**
 * @文件描述: 权限组与权限对应的文本描述
 */
public final class PermissionLabels {

    /**
     * 权限组与权限对应的文本名字
     */
    public static final HashMap<String, Integer> GROUP_LABELS = new HashMap<>();

    /**
     * 文本名字对应的文本描述
     */
    public static final HashMap<Integer, Integer> DESCRIPTIONS = new HashMap<>();

    static {
        // Storage 访问外部存储
        GROUP_LABELS.put("storage_group", StringResources.common_permission_storage);
        // Each label id placed in GROUP_LABELS is also used as a key here, so buildMessage can go
        // straight from a label to its description.
        DESCRIPTIONS.put(StringResources.common_permission_storage, StringResources.common_permission_storage_description);
        // Keys in GROUP_LABELS come in two forms: group names such as this one, and full
        // permission strings. Both are looked up by exact string match, so a key must match the
        // item's text character for character.
        GROUP_LABELS.put("image_and_video_media_group", StringResources.common_permission_image_and_video);
        DESCRIPTIONS.put(StringResources.common_permission_image_and_video, StringResources.common_permission_image_and_video_description);
        // This entry is keyed by the permission string rather than a group, so it is found through
        // the item's name when the item's group key has no entry.
        GROUP_LABELS.put("android.permission.READ_MEDIA_AUDIO", StringResources.common_permission_music_and_audio);
        DESCRIPTIONS.put(StringResources.common_permission_music_and_audio, StringResources.common_permission_music_and_audio_description);

        // Camera 相机相关权限
        GROUP_LABELS.put("android.permission.CAMERA", StringResources.common_permission_camera);
        // Every entry comes as a pair. If a label key has no DESCRIPTIONS line, buildMessage shows
        // that label followed by the colon string and nothing after it.
        DESCRIPTIONS.put(StringResources.common_permission_camera, StringResources.common_permission_camera_description);

        // Microphone 麦克风
        GROUP_LABELS.put("android.permission.RECORD_AUDIO", StringResources.common_permission_microphone);
        DESCRIPTIONS.put(StringResources.common_permission_microphone, StringResources.common_permission_microphone_description);

        // Nearby devices 附近的设备
        GROUP_LABELS.put("nearby_devices_group", StringResources.common_permission_nearby_devices);
        // The SDK check runs during class initialisation, so the branch taken is fixed by the
        // device's API level at first load.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            DESCRIPTIONS.put(StringResources.common_permission_nearby_devices, StringResources.common_permission_nearby_devices_description);
        } else {
            DESCRIPTIONS.put(StringResources.common_permission_nearby_devices, StringResources.common_permission_nearby_devices_description);
        }

        // Location 位置信息相关权限
        GROUP_LABELS.put("location_group", StringResources.common_permission_location);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            DESCRIPTIONS.put(StringResources.common_permission_location, StringResources.common_permission_location_description);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            DESCRIPTIONS.put(StringResources.common_permission_location, StringResources.common_permission_location_description);
        } else {
            DESCRIPTIONS.put(StringResources.common_permission_location, StringResources.common_permission_location_description);
        }

        // Location 后台定位权限
        GROUP_LABELS.put("android.permission.ACCESS_BACKGROUND_LOCATION", StringResources.common_permission_location_background);
        // Background location has its own label id, separate from location_group. A request
        // holding both items therefore gets two distinct entries rather than one merged line.
        DESCRIPTIONS.put(StringResources.common_permission_location_background, StringResources.common_permission_location_background_description);

        // Sensors 传感器权限
        int sensorsLabel = (Build.VERSION.SDK_INT >= 36 /* BAKLAVA */) ? StringResources.common_permission_health_data : StringResources.common_permission_body_sensors;
        // From API 36 the sensors group shows the health-data label instead of the body-sensors
        // label. The same variable feeds both puts, so the label and its description key always
        // match.
        GROUP_LABELS.put("sensors_group", sensorsLabel);
        // On API 36 and above this key equals common_permission_health_data, so the health_group
        // put further down replaces this description with the health-data one. Below 36 the
        // body-sensors description stays.
        DESCRIPTIONS.put(sensorsLabel, StringResources.common_permission_body_sensors_description);
        int sensorsBackgroundLabel = (Build.VERSION.SDK_INT >= 36 /* BAKLAVA */) ? StringResources.common_permission_health_data_background : StringResources.common_permission_body_sensors_background;
        // Background sensors follow the same API 36 switch, choosing between the health-data
        // background label and the body-sensors background label.
        GROUP_LABELS.put("android.permission.BODY_SENSORS_BACKGROUND", sensorsBackgroundLabel);
        // On API 36 and above this key equals common_permission_health_data_background, so the
        // later health background put overwrites this description.
        DESCRIPTIONS.put(sensorsBackgroundLabel, StringResources.common_permission_body_sensors_background_description);

        // Health 健康数据权限
        GROUP_LABELS.put("health_group", StringResources.common_permission_health_data);
        // Because this runs after the sensors entries, it decides which description the shared
        // health-data label finally carries on API 36 and above.
        DESCRIPTIONS.put(StringResources.common_permission_health_data, StringResources.common_permission_health_data_description);
        // Health permissions with a health. segment are keyed by their full permission string, so
        // they are reached through the item's name.
        GROUP_LABELS.put("android.permission.health.READ_HEALTH_DATA_IN_BACKGROUND", StringResources.common_permission_health_data_background);
        DESCRIPTIONS.put(StringResources.common_permission_health_data_background, StringResources.common_permission_health_data_background_description);
        GROUP_LABELS.put("android.permission.health.READ_HEALTH_DATA_HISTORY", StringResources.common_permission_health_data_past);
        DESCRIPTIONS.put(StringResources.common_permission_health_data_past, StringResources.common_permission_health_data_past_description);

        // CallLog 访问通话记录
        GROUP_LABELS.put("call_log_group", StringResources.common_permission_call_logs);
        DESCRIPTIONS.put(StringResources.common_permission_call_logs, StringResources.common_permission_call_logs_description);
        // Phone 电话相关权限
        GROUP_LABELS.put("phone_group", StringResources.common_permission_phone);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            DESCRIPTIONS.put(StringResources.common_permission_phone, StringResources.common_permission_phone_description);
        } else {
            DESCRIPTIONS.put(StringResources.common_permission_phone, StringResources.common_permission_phone_description);
        }

        // Contacts 查看联系人信息
        GROUP_LABELS.put("contacts_group", StringResources.common_permission_contacts);
        DESCRIPTIONS.put(StringResources.common_permission_contacts, StringResources.common_permission_contacts_description);

        // Calendar 日历
        GROUP_LABELS.put("calendar_group", StringResources.common_permission_calendar);
        DESCRIPTIONS.put(StringResources.common_permission_calendar, StringResources.common_permission_calendar_description);

        // Sports 运动权限
        GROUP_LABELS.put("android.permission.ACTIVITY_RECOGNITION", (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) ? StringResources.common_permission_activity_recognition_api30 : StringResources.common_permission_activity_recognition_api29);
        // The same API check is repeated so that the description key is exactly the label id
        // stored for this permission: the api30 label from API 30 (R) up, the api29 label below.
        DESCRIPTIONS.put((Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) ? StringResources.common_permission_activity_recognition_api30 : StringResources.common_permission_activity_recognition_api29, StringResources.common_permission_activity_recognition_description);

        // Media 访问媒体位置信息
        GROUP_LABELS.put("android.permission.ACCESS_MEDIA_LOCATION", StringResources.common_permission_access_media_location_information);
        DESCRIPTIONS.put(StringResources.common_permission_access_media_location_information, StringResources.common_permission_access_media_location_information_description);

        // SMS 发送和查看短信
        GROUP_LABELS.put("sms_group", StringResources.common_permission_sms);
        DESCRIPTIONS.put(StringResources.common_permission_sms, StringResources.common_permission_sms_description);

        // App APP相关权限
        GROUP_LABELS.put("com.android.permission.GET_INSTALLED_APPS", StringResources.common_permission_get_installed_apps);
        // This key starts with com.android rather than android. Lookups match the string exactly,
        // so the item's name must use this same form to resolve.
        DESCRIPTIONS.put(StringResources.common_permission_get_installed_apps, StringResources.common_permission_get_installed_apps_description);
        GROUP_LABELS.put("android.permission.MANAGE_EXTERNAL_STORAGE", StringResources.common_permission_all_file_access);
        DESCRIPTIONS.put(StringResources.common_permission_all_file_access, StringResources.common_permission_all_file_access_description);
        GROUP_LABELS.put("android.permission.REQUEST_INSTALL_PACKAGES", StringResources.common_permission_install_unknown_apps);
        DESCRIPTIONS.put(StringResources.common_permission_install_unknown_apps, StringResources.common_permission_install_unknown_apps_description);
        GROUP_LABELS.put("android.permission.SYSTEM_ALERT_WINDOW", StringResources.common_permission_display_over_other_apps);
        DESCRIPTIONS.put(StringResources.common_permission_display_over_other_apps, StringResources.common_permission_display_over_other_apps_description);
        GROUP_LABELS.put("android.permission.WRITE_SETTINGS", StringResources.common_permission_modify_system_settings);
        DESCRIPTIONS.put(StringResources.common_permission_modify_system_settings, StringResources.common_permission_modify_system_settings_description);
        // NOTIFICATION_SERVICE and POST_NOTIFICATIONS map to different label ids, so a request
        // naming both yields two separate lines in the message.
        GROUP_LABELS.put("android.permission.NOTIFICATION_SERVICE", StringResources.common_permission_allow_notifications);
        DESCRIPTIONS.put(StringResources.common_permission_allow_notifications, StringResources.common_permission_allow_notifications_description);
        GROUP_LABELS.put("android.permission.POST_NOTIFICATIONS", StringResources.common_permission_post_notifications);
        DESCRIPTIONS.put(StringResources.common_permission_post_notifications, StringResources.common_permission_post_notifications_description);
        GROUP_LABELS.put("android.permission.BIND_NOTIFICATION_LISTENER_SERVICE", StringResources.common_permission_allow_notifications_access);
        DESCRIPTIONS.put(StringResources.common_permission_allow_notifications_access, StringResources.common_permission_allow_notifications_access_description);

        // The remaining keys are single permission strings, each with its own label. They resolve
        // through the item's name unless its group text equals one of them.
        GROUP_LABELS.put("android.permission.PACKAGE_USAGE_STATS", StringResources.common_permission_apps_with_usage_access);
        DESCRIPTIONS.put(StringResources.common_permission_apps_with_usage_access, StringResources.common_permission_apps_with_usage_access_description);

        GROUP_LABELS.put("android.permission.SCHEDULE_EXACT_ALARM", StringResources.common_permission_alarms_reminders);
        DESCRIPTIONS.put(StringResources.common_permission_alarms_reminders, StringResources.common_permission_alarms_reminders_description);
        GROUP_LABELS.put("android.permission.ACCESS_NOTIFICATION_POLICY", StringResources.common_permission_do_not_disturb_access);
        DESCRIPTIONS.put(StringResources.common_permission_do_not_disturb_access, StringResources.common_permission_do_not_disturb_access_description);
        GROUP_LABELS.put("android.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS", StringResources.common_permission_ignore_battery_optimize);
        DESCRIPTIONS.put(StringResources.common_permission_ignore_battery_optimize, StringResources.common_permission_ignore_battery_optimize_description);
        GROUP_LABELS.put("android.permission.BIND_VPN_SERVICE", StringResources.common_permission_vpn);
        DESCRIPTIONS.put(StringResources.common_permission_vpn, StringResources.common_permission_vpn_description);

        GROUP_LABELS.put("android.permission.PICTURE_IN_PICTURE", StringResources.common_permission_picture_in_picture);
        DESCRIPTIONS.put(StringResources.common_permission_picture_in_picture, StringResources.common_permission_picture_in_picture_description);
        GROUP_LABELS.put("android.permission.USE_FULL_SCREEN_INTENT", StringResources.common_permission_full_screen_notifications);
        DESCRIPTIONS.put(StringResources.common_permission_full_screen_notifications, StringResources.common_permission_full_screen_notifications_description);
        GROUP_LABELS.put("android.permission.BIND_DEVICE_ADMIN", StringResources.common_permission_device_admin);
        DESCRIPTIONS.put(StringResources.common_permission_device_admin, StringResources.common_permission_device_admin_description);
        GROUP_LABELS.put("android.permission.BIND_ACCESSIBILITY_SERVICE", StringResources.common_permission_accessibility_service);
        DESCRIPTIONS.put(StringResources.common_permission_accessibility_service, StringResources.common_permission_accessibility_service_description);
        GROUP_LABELS.put("android.permission.MANAGE_MEDIA", StringResources.common_permission_manage_media);
        DESCRIPTIONS.put(StringResources.common_permission_manage_media, StringResources.common_permission_manage_media_description);
    }

    /**
     * Returns a positive group label if there is one; otherwise a positive label for the
     * permission name; otherwise whatever the group lookup gave, which is null when the group key
     * is absent.
     */
    public static Integer getPermissionLabel(Activity activity, EnvironmentCheck shareItem) {
        // The item's package-name value is used as the group key for the first lookup.
        String permissionGroup = shareItem.getPackageName();
        String permission = shareItem.getName();
        // The group is checked first. Items sharing a group therefore get the same label and the
        // same summary text, and buildMessage collapses them into one line.
        Integer labelId = GROUP_LABELS.get(permissionGroup);
        if (labelId != null && labelId > 0) {
            return labelId;
        }
        // Example: an item with group "unknown" and name "android.permission.CAMERA" misses at the
        // group step and returns the camera label here.
        Integer permissionLabelId = GROUP_LABELS.get(permission);
        if (permissionLabelId != null && permissionLabelId > 0) {
            return permissionLabelId;
        }
        // This is reached only when neither lookup gave a positive id. buildMessage treats a null
        // or 0 result as no label and skips the item.
        return labelId;
    }
}
