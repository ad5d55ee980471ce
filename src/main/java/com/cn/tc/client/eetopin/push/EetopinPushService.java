/*
 * Uploads images, audio and text in the background for new trends, reposts, trend and topic
 * comments and chat files, driven by broadcasts it registers in onCreate. A batch release walks
 * the application's pending trend list one item at a time. For each trend the images are uploaded
 * first, and every answer is appended to a shared URL list. Once that list reaches the image
 * count, a message to releaseHandler turns the URLs into the post request, and that request's
 * response moves releaseIndex on to the next trend. Comments upload at most one picture, keep its
 * server path in uploadedPaths and then post the comment. Results reach the UI as broadcasts and
 * as toasts through toastHandler; the upload cursors, URL lists and release index are fields
 * shared by every callback.
 */
package com.cn.tc.client.eetopin.push;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.activity.EETOPINApplication;
import com.cn.tc.client.eetopin.db.TrendCache;
import com.cn.tc.client.eetopin.entity.Comment;
import com.cn.tc.client.eetopin.entity.ImageItem;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.Topic;
import com.cn.tc.client.eetopin.entity.TopicComment;
import com.cn.tc.client.eetopin.entity.TrendData;
import com.cn.tc.client.eetopin.entity.VoiceEntity;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.ImageUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;
import com.mellanix.base.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EetopinPushService extends Service {
    /**
     * Returned from onBind. The binder declares no methods, so all work reaches the service
     * through the registered broadcasts.
     */
    private final IBinder binder = new LocalBinder();

    /**
     * Preference store that supplies the user, enterprise and department ids sent with requests;
     * it is loaded in onCreate before either receiver is registered.
     */
    private SharedPrefs prefs;

    /**
     * Reread from preferences at the start of each release and comment broadcast and again in
     * sendTrend. Upload and comment requests read this field instead of receiving the id as an
     * argument.
     */
    private String userId;

    private String entId;
    /**
     * Passed to every trend and repost request; nothing in this class reassigns it after
     * initialisation.
     */
    private String to = "";

    /**
     * Read from preferences with an empty default and sent only with repost requests.
     */
    private String deptId;

    /**
     * Cursors for uploadImageGroup: groupIndex1, groupIndex2 and groupIndex3 hold the position
     * inside groups 0, 1 and 2. Each advances after its group's response and is reset to 0 once
     * the group is exhausted, so the next batch starts each group at its first image.
     */
    int groupIndex0 = 0;
    int groupIndex1 = 0;
    int groupIndex2 = 0;
    int groupIndex3 = 0;
    /**
     * Results of the current trend's image uploads in arrival order, one entry per answered
     * upload, with an empty string for a failure. The list reaching the image total is the only
     * signal that every upload has answered.
     */
    private ArrayList<String> uploadedUrls1;
    /**
     * Plays the same role as uploadedUrls1 for uploads tagged typeTwo.
     */
    private ArrayList<String> uploadedUrls2;
    /**
     * Server path of the comment picture, recreated for every comment broadcast and sent with the
     * comment request; it stays empty when no picture is attached.
     */
    private ArrayList<String> uploadedPaths;

    /**
     * Tags that choose which URL list an upload writes to and which message code sendUploadResult
     * sends; releaseHandler acts only on typeOne.
     */
    private final int typeOne = 1;
    private final int typeTwo = 2;
    private final int typeThree = 3;
    private final int typeFour = 4;

    /**
     * Queue of trends being released, taken from the application's trend list. releaseIndex marks
     * the trend currently uploading or posting and returns to 0 when the queue finishes or aborts.
     */
    private ArrayList<TrendData> releaseList;
    private int releaseIndex;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public class LocalBinder extends Binder {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Preferences are loaded before registration because either receiver may fire as soon as
        // it is registered and reads ids from prefs.
        prefs = SharedPrefs.getInstance("sharedpref", EetopinPushService.this);
        releaseList = new ArrayList<>();
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_UPLOAD_NEW_RELEASE");
        filter.addAction("ACTION_UPLOAD_BITMAPS");
        // Registered with a permission string, so only senders that hold it can start uploads.
        // Both receivers are unregistered in onDestroy.
        registerReceiver(releaseReceiver, filter, "com.cn.tc.client.eetopin.mypermission", null);

        IntentFilter filter1 = new IntentFilter();
        filter1.addAction("ACTION_SEND_COMMENT");
        filter1.addAction("ACTION_SEND_TOPIC_COMMENT");
        registerReceiver(commentReceiver, filter1, "com.cn.tc.client.eetopin.mypermission", null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(releaseReceiver);
        unregisterReceiver(commentReceiver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Keeps the default start behaviour; starting the service only keeps it running so the
        // receivers stay registered.
        return super.onStartCommand(intent, flags, startId);
    }

    public BroadcastReceiver releaseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Chat uploads carry a type, 1 for image and 2 for audio, and an ImageItem or
            // VoiceEntity serialized under UPLOAD_PHOTO_AUDIO.
            if (intent.getAction().equals("ACTION_UPLOAD_BITMAPS")) {//发送消息
                int type = intent.getIntExtra("type", 0);
                uploadChatFile(type, intent.getSerializableExtra("UPLOAD_PHOTO_AUDIO"));
            } else if (intent.getAction().equals("ACTION_UPLOAD_NEW_RELEASE")) {
                // The list is created once and then reused, so clearing it here drops results left
                // over from an earlier release before the new one starts.
                if (uploadedUrls1 == null) {
                    uploadedUrls1 = new ArrayList<>();
                } else {
                    uploadedUrls1.clear();
                }
                userId = prefs.getString("userId", "-1");
                entId = prefs.getString("ent_id", "-1");
                deptId = prefs.getString("dept_id", "");

                String content = intent.getStringExtra("content") != null ? intent.getStringExtra("content") : "";
                String action = intent.getStringExtra("action");
                int position = intent.getIntExtra("INTENT_EXTRA_TREND_POSITION", -1);
                TrendData trend;
                // Batch release: the queue is replaced by the application's pending list, and
                // processing starts at releaseIndex, which is 0 unless an earlier batch is still
                // running.
                if ("SEND_RELEASE".equals(action) || "send_release_my_show".equals(action)) {
                    releaseList = EETOPINApplication.getInstance().getTrendList();
                    LogUtils.d("eetopin-------EetopinPushService-----xiaoming", "开始发送 release  time : " + System.currentTimeMillis());
                    LogUtils.d("eetopin-------EetopinPushService-----xiaoming", "releaseList size : " + releaseList.size());
                    // The refresh flag stays set for the whole batch and is cleared when the queue
                    // finishes or aborts.
                    EETOPINApplication.getInstance().setNeedsRefresh(true);
                    releaseNextTrend(action);
                } else if ("TRANSPOND_RELEASE".equals(action)) {
                    trend = (TrendData) intent.getSerializableExtra("trend");
                    sendTrend(content, action, trend, uploadedUrls1, position);
                }
            }
        }
    };

    private void releaseNextTrend(String action) {
        // Starts one queue item. Without local pictures the trend is posted at once; otherwise the
        // pictures are uploaded and releaseHandler sends the post after every upload has answered.
        // Content is passed empty because sendTrend takes the release text from the trend itself.
        TrendData trendData = releaseList.get(releaseIndex);
        // Only the current trend's URLs may count toward its image total, so results from the
        // previous trend are discarded here.
        uploadedUrls1.clear();
        LogUtils.d("eetopin-------EetopinPushService-----xiaoming", "releaseListCount : " + releaseIndex);
        ArrayList<ImageItem> localPicPathList = trendData.getLocalPicPathList();
        // A null picture list is treated as no pictures, which sends the trend straight to
        // sendTrend.
        if (localPicPathList == null) {
            localPicPathList = new ArrayList<>();
        }
        int size = localPicPathList.size();
        if (size == 0) {
            sendTrend("", action, trendData, uploadedUrls1, 0);
        } else if (size > 0) {
            uploadImages(action, size, localPicPathList, trendData, typeOne);
        }
    }

    /**
     * 评论发送
     */
    public BroadcastReceiver commentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A fresh list for each comment, so a picture path from an earlier comment is not
            // attached again.
            uploadedPaths = new ArrayList<>();
            userId = prefs.getString("userId", "-1");
            entId = prefs.getString("ent_id", "-1");
            Comment comment;
            TopicComment topicComment;
            TrendData trendData;
            Topic topic;
            String toId;
            if ("ACTION_SEND_COMMENT".equals(intent.getAction())) {
                comment = (Comment) intent.getSerializableExtra("PARAMS_COMMENT_FOR_COMMENT");
                trendData = (TrendData) intent.getSerializableExtra("PARAMS_TREND_DATA_FROM_COMMENT");
                toId = intent.getStringExtra("PARAMS_COMMENT_TOID_FOR_COMMENT");
                // Only the first attached picture is used. It is decoded with bound 300 and
                // written as a temporary JPEG, and the comment is posted only after the upload
                // returns a path.
                if (comment.getPicUrlList().size() > 0) {
                    String imagePath = comment.getPicUrlList().get(0).imagePath;
                    Bitmap bitmap = ImageUtils.getBigImageAfterTransformed(imagePath, 300);
                    String[] split = imagePath.split("/");
                    // Temporary name from the last path segment: "/sdcard/DCIM/a.jpg" becomes
                    // upload_pic_dir + "a.jpg.tmp", while a path with no slash falls back to
                    // "tmp.tmp".
                    String fileName = split.length >= 2 ? Configuration.upload_pic_dir + split[split.length - 1] + ".tmp" : Configuration.upload_pic_dir + "tmp" + ".tmp";
                    File file = ImageUtils.saveBitmapReturnFileJpeg(bitmap, fileName);
                    uploadCommentImage(file, bitmap, trendData, comment, toId);
                } else {
                    sendComment(trendData, comment, toId);
                }
            } else if ("ACTION_SEND_TOPIC_COMMENT".equals(intent.getAction())) {
                // Topic comments follow the same flow and arrive under the same comment extra key
                // as plain comments, but go to the topic comment request.
                topicComment = (TopicComment) intent.getSerializableExtra("PARAMS_COMMENT_FOR_COMMENT");
                topic = (Topic) intent.getSerializableExtra("PARAMS_TOPIC_DATA_FOR_COMMENT");
                toId = intent.getStringExtra("PARAMS_COMMENT_TOID_FOR_COMMENT");
                if (topicComment.getPicUrlList().size() > 0) {
                    String imagePath = topicComment.getPicUrlList().get(0).imagePath;
                    Bitmap bitmap = ImageUtils.getBigImageAfterTransformed(imagePath, 300);
                    String[] split = imagePath.split("/");
                    String fileName = split.length >= 2 ? Configuration.upload_pic_dir + split[split.length - 1] + ".tmp" : Configuration.upload_pic_dir + "tmp" + ".tmp";
                    File file = ImageUtils.saveBitmapReturnFileJpeg(bitmap, fileName);
                    uploadCommentImage(file, bitmap, topic, topicComment, toId);
                } else {
                    sendTopicComment(topic, topicComment, toId);
                }
            }
        }
    };

    /**
     * 上传图片
     */
    private void uploadImages(final String action, final int listSize, final ArrayList<ImageItem> imageList, final Object obj, final int type) {
        // Up to three images are each sent as a separate request, all started at once. Larger sets
        // are split into three groups, and each group uploads its images one after another through
        // uploadImageGroup. listSize is the total that the callbacks count toward.
        int size = imageList.size();
        if (size <= 3) {
            for (ImageItem imageItem : imageList) {
                uploadSingleImage(action, imageItem, listSize, obj, type);
            }
        } else {//多于三张时分成三组上传
            ArrayList<ArrayList<ImageItem>> group = new ArrayList<>();
            group.add(new ArrayList<ImageItem>());
            group.add(new ArrayList<ImageItem>());
            group.add(new ArrayList<ImageItem>());
            // With a remainder, the groups are cut at rem*divide and size-rem*divide: 4 images
            // give 1, 2, 1; 5 give 2, 1, 2; 7 give 2, 3, 2.
            int divide = size / 3;
            int rem = size % 3;
            if (rem > 0) {
                // Eight images are split explicitly into 3, 3 and 2.
                if (size == 8) {
                    group.get(0).addAll(imageList.subList(0, 3));
                    group.get(1).addAll(imageList.subList(3, 6));
                    group.get(2).addAll(imageList.subList(6, 8));
                } else {
                    group.get(0).addAll(imageList.subList(0, rem * divide));
                    group.get(1).addAll(imageList.subList(rem * divide, size - rem * divide));
                    group.get(2).addAll(imageList.subList(size - rem * divide, size));
                }
            } else {
                // Even split into equal thirds: 6 images give 2, 2, 2 and 9 give 3, 3, 3.
                for (int i = 0; i < 3; i++) {
                    group.get(i).addAll(imageList.subList(i * divide, (i + 1) * divide));
                }
            }
            for (int i = 0; i < 3; i++) {
                // All three groups start together, and each one continues from its own response
                // callbacks.
                uploadImageGroup(action, group.get(i), group.get(i).size(), obj, type, i, listSize);

            }
        }
    }

    /**
     * @param size 当前图片组的个数
     */
    private void uploadImageGroup(final String action, final ArrayList<ImageItem> imageList, final int size, final Object obj, final int type, final int group, final int listSize) {

        // Uploads the image at the group's current cursor, then advances that cursor from the
        // response and calls itself again until the group's size is reached. size is the group's
        // count, while listSize is the batch total that triggers sendUploadResult.
        HashMap<String, String> map = new HashMap<>();
        String requestUrl;
        int imageIndex = -1;
        // Selects the cursor that belongs to this group; group 0 reads groupIndex1.
        switch (group) {
            case 0:
                imageIndex = groupIndex1;
                break;
            case 1:
                imageIndex = groupIndex2;
                break;
            case 2:
                imageIndex = groupIndex3;
                break;
        }
        // Batch releases use the weibo upload endpoint and every other action uses the public one;
        // the request parameters are built the same way in both cases.
        if (!"SEND_RELEASE".equals(action) && !"send_release_my_show".equals(action)) {
            requestUrl = Configuration.HTTP_HOST + "public/upload";
            map = RequestParams.uploadImageParams(userId, entId, imageList.get(imageIndex), null);
        } else {
            requestUrl = Configuration.HTTP_HOST + "weibo/upload";
            map = RequestParams.uploadImageParams(userId, entId, imageList.get(imageIndex), null);
        }
        File imageFile = null;
        HashMap<String, File> mapFile = new HashMap<>();
        ImageItem imageItem = imageList.get(imageIndex);
        if (imageItem != null) {
            // The picture is re-encoded with bound 300 into a temporary file under upload_pic_dir.
            // If no bitmap is produced, the request goes out without a file part.
            Bitmap bitmap = ImageUtils.getImageAfterTransformed(imageItem, 300);
            if (bitmap != null) {
                String[] split = imageItem.imagePath.split("/");
                String fileName = split.length >= 2 ? Configuration.upload_pic_dir + split[split.length - 1] + ".tmp" : Configuration.upload_pic_dir + "tmp" + ".tmp";
                imageFile = ImageUtils.saveBitmapReturnFileJpeg(bitmap, fileName);
                mapFile.put("file", imageFile);
            }
        }
        final File finalImageFile = imageFile;
        HttpClient.upload(requestUrl, map, mapFile, new ResponseCallback() {
            @Override
            public void onResponseSuccess(String response) {
                // The temporary JPEG is deleted as soon as the server answers, on success and on
                // failure alike.
                if (finalImageFile != null)
                    finalImageFile.delete();
                onImageGroupUploaded(response, action, imageList, size, obj, type, group, listSize);
            }

            @Override
            public void onResponseFail(String response) {
                if (finalImageFile != null)
                    finalImageFile.delete();
                // A failed request still appends an empty entry, so the count can reach listSize
                // and releaseHandler can judge the batch.
                if (type == typeOne) {
                    uploadedUrls1.add("");
                } else if (type == typeTwo)
                    uploadedUrls2.add("");
                // The cursor advances exactly as in onImageGroupUploaded, so a failure skips to
                // the group's next image.
                int index = -1;
                switch (group) {
                    case 0:
                        index = ++groupIndex1;
                        break;
                    case 1:
                        index = ++groupIndex2;
                        break;
                    case 2:
                        index = ++groupIndex3;
                        break;
                }
                // Checking for -1 excludes group numbers outside 0 to 2, which select no cursor.
                if (index != -1 && index < size) {
                    uploadImageGroup(action, imageList, size, obj, type, group, listSize);
                } else {
                    switch (group) {
                        case 0:
                            groupIndex1 = 0;
                            break;
                        case 1:
                            groupIndex2 = 0;
                            break;
                        case 2:
                            groupIndex3 = 0;
                            break;
                    }
                }
                ArrayList<String> imageUrlList = new ArrayList<>();
                if (type == typeOne) {
                    imageUrlList = uploadedUrls1;
                } else if (type == typeTwo) {
                    imageUrlList = uploadedUrls2;
                }
                LogUtils.d("eetopin-------EetopinPushService-----xiaoming", "imageUrlList.size() : " + imageUrlList.size());
                // The test uses the batch total rather than the group size, so only the final
                // answer across all three groups fires sendUploadResult. For example, 7 images
                // split 2, 3, 2 fire when the seventh entry is appended.
                if (imageUrlList.size() == listSize) {
                    LogUtils.d("eetopin-------EetopinPushService-----xiaoming", "size : " + size);
                    sendUploadResult(type, action, obj);
                }
            }
        });
    }

    protected void onImageGroupUploaded(String json, String action, ArrayList<ImageItem> imageList, int size, Object obj, int type, int group, int sizeTotal) {
        ArrayList<String> imageUrlList = new ArrayList<>();
        // Parses the response. Status 0 appends the returned url, while any other status or a null
        // body appends an empty string, so each answer adds one entry.
        if (json != null) {
            JSONObject jsonObject = DecryptionUtils.transtoObject(json);
            JSONStatus status = JsonUtils.getStatus(jsonObject);
            JSONObject bizobj = JsonUtils.getBIZOBJ_JSONObject(jsonObject);
            if (status.getStatus_code() == 0) {
                String url = bizobj.optString("url");
                if (type == typeOne) {
                    uploadedUrls1.add(url);
                } else if (type == typeTwo) {
                    uploadedUrls2.add(url);
                }
            } else {
                if (type == typeOne) {
                    uploadedUrls1.add("");
                } else if (type == typeTwo) {
                    uploadedUrls2.add("");
                }
            }
        } else {
            if (type == typeOne) {
                uploadedUrls1.add("");
            } else if (type == typeTwo) {
                uploadedUrls2.add("");
            }
        }
        // The group's cursor advances whether or not the upload succeeded, and the group's next
        // image is requested only after this one has answered.
        int index = -1;
        switch (group) {
            case 0:
                index = ++groupIndex1;
                break;
            case 1:
                index = ++groupIndex2;
                break;
            case 2:
                index = ++groupIndex3;
                break;
        }
        // Once the group is exhausted, its cursor goes back to 0 so that a later batch starts at
        // the group's first image.
        if (index != -1 && index < size) {
            uploadImageGroup(action, imageList, size, obj, type, group, sizeTotal);
        } else {
            switch (group) {
                case 0:
                    groupIndex1 = 0;
                    break;
                case 1:
                    groupIndex2 = 0;
                    break;
                case 2:
                    groupIndex3 = 0;
                    break;
            }
        }

        if (type == typeOne) {
            imageUrlList = uploadedUrls1;
        } else if (type == typeTwo) {
            imageUrlList = uploadedUrls2;
        }
        LogUtils.d("eetopin-------EetopinPushService-----xiaoming", "imageUrlList.size() : " + imageUrlList.size());
        // Completion is judged on the whole batch: for 4 images split 1, 2, 1, the fourth appended
        // entry hands the result to releaseHandler.
        if (imageUrlList.size() == sizeTotal) {
            LogUtils.d("eetopin-------EetopinPushService-----xiaoming", "size : " + size);
            LogUtils.d("eetopin-------EetopinPushService-----xiaoming", "imageUrlList.size()--total : " + imageUrlList.size());
            sendUploadResult(type, action, obj);
        }
    }

    /**
     * 上传图片,并通过handler通知主线程
     * @param size 当前图片的个数
     */
    private void uploadSingleImage(final String action, final ImageItem imageItem, final int size, final Object obj, final int type) {
        // Sends one request per image. size is the number of images in the trend, and it is
        // compared with the URL list after each answer. Only SEND_RELEASE selects the weibo
        // endpoint in this path.
        HashMap<String, String> map = new HashMap<>();
        String requestUrl;
        if ("SEND_RELEASE".equals(action)) {
            requestUrl = Configuration.HTTP_HOST + "weibo/upload";
            map = RequestParams.uploadImageParams(userId, entId, imageItem, null);
        } else {
            requestUrl = Configuration.HTTP_HOST + "public/upload";
            map = RequestParams.uploadImageParams(userId, entId, imageItem, null);
        }
        File imageFile = null;
        HashMap<String, File> mapFile = new HashMap<>();
        if (imageItem != null) {
            // The same re-encoding to a temporary JPEG as the grouped path; the request has no
            // file part when decoding returns null.
            Bitmap bitmap = ImageUtils.getImageAfterTransformed(imageItem, 300);
            if (bitmap != null) {
                String[] split = imageItem.imagePath.split("/");
                String fileName = split.length >= 2 ? Configuration.upload_pic_dir + split[split.length - 1] + ".tmp" : Configuration.upload_pic_dir + "tmp" + ".tmp";
                imageFile = ImageUtils.saveBitmapReturnFileJpeg(bitmap, fileName);
                mapFile.put("file", imageFile);
            }
        }
        final File finalImageFile = imageFile;
        HttpClient.upload(requestUrl, map, mapFile, new ResponseCallback() {
            @Override
            public void onResponseSuccess(String response) {
                if (finalImageFile != null)
                    finalImageFile.delete();
                onImageUploaded(response, action, size, obj, type);
            }

            @Override
            public void onResponseFail(String response) {
                if (finalImageFile != null)
                    finalImageFile.delete();
                // A failure appends an empty entry so the completion count still advances.
                if (type == typeOne) {
                    uploadedUrls1.add("");
                } else if (type == typeTwo)
                    uploadedUrls2.add("");
                ArrayList<String> imageUrlList = new ArrayList<>();
                if (type == typeOne) {
                    imageUrlList = uploadedUrls1;
                } else if (type == typeTwo) {
                    imageUrlList = uploadedUrls2;
                }
                // With 3 images, whichever answer arrives third makes the list size 3 and triggers
                // sendUploadResult.
                if (imageUrlList.size() == size) {
                    sendUploadResult(type, action, obj);
                }
            }
        });
    }

    protected void onImageUploaded(String string, String action, int size, Object obj, int type) {
        ArrayList<String> imageUrlList = new ArrayList<>();
        // Entries are appended as responses arrive, so their order follows answer order rather
        // than picture order.
        if (string != null) {
            JSONObject jsonObject = DecryptionUtils.transtoObject(string);
            JSONStatus status = JsonUtils.getStatus(jsonObject);
            JSONObject bizobj = JsonUtils.getBIZOBJ_JSONObject(jsonObject);
            // Any status other than 0, or a null body, records an empty string that releaseHandler
            // later counts as a failure.
            if (status.getStatus_code() == 0) {
                String url = bizobj.optString("url");
                LogUtils.d("eetopin-------EetopinPushService-----xiaoming", "上传图片返回的URL : " + url);
                if (type == typeOne) {
                    uploadedUrls1.add(url);
                } else if (type == typeTwo) {
                    uploadedUrls2.add(url);
                }
            } else {
                if (type == typeOne) {
                    uploadedUrls1.add("");
                } else if (type == typeTwo) {
                    uploadedUrls2.add("");
                }
            }
        } else {
            if (type == typeOne) {
                uploadedUrls1.add("");
            } else if (type == typeTwo) {
                uploadedUrls2.add("");
            }
        }
        if (type == typeOne) {
            imageUrlList = uploadedUrls1;
        } else if (type == typeTwo) {
            imageUrlList = uploadedUrls2;
        }
        // Completion check shared with the failure callback in uploadSingleImage; both paths add
        // one entry before comparing.
        if (imageUrlList.size() == size) {
            sendUploadResult(type, action, obj);
        }
    }

    /**
     * Uploads one chat attachment using the global user and enterprise ids and reports a file URL
     * through CHAT_BROADCAST_ACTION_UPLOADDONE, with an empty URL on failure.
     */
    protected void uploadChatFile(final int type, Object object) {
        //type 1为图片， 2为音频
        String userId = prefs.getString("global_user_id", "-1");
        String necId = prefs.getString("global_ent_id", "-1");
        File file = null;
        String requestUrl = Configuration.HTTP_HOST + "public/uploadIMFile";
        HashMap<String, String> map = new HashMap<String, String>();
        map = RequestParams.uploadChatFileParams(type, userId, necId, object);
        // Images are re-encoded to a temporary JPEG, while audio is sent straight from the
        // VoiceEntity's file.
        if (object != null) {
            if (type == 1) {
                ImageItem imageItem = (ImageItem) object;
                Bitmap bitmap = ImageUtils.getImageAfterTransformed(imageItem, 300);
                String[] split = imageItem.imagePath.split("/");
                String fileName = split.length >= 2 ? Configuration.upload_pic_dir + split[split.length - 1] + ".tmp" : Configuration.upload_pic_dir + "tmp" + ".tmp";
                file = ImageUtils.saveBitmapReturnFileJpeg(bitmap, fileName);
            } else if (type == 2) {
                VoiceEntity voiceEntity = (VoiceEntity) object;
                file = new File(voiceEntity.getFileName());
            }
        }
        Map<String, File> mapFile = new HashMap<String, File>();
        // The file entry stays null if the attachment object was null or the type is neither 1 nor
        // 2.
        mapFile.put("file", file);
        final File finalFile = file;
        HttpClient.upload(requestUrl, map, mapFile, new ResponseCallback() {
            @Override
            public void onResponseSuccess(String response) {
                broadcastUploadDone(response);
                // Only the image file is temporary. The audio file belongs to the recording, so it
                // is kept.
                if (type == 1)
                    finalFile.delete();
            }

            @Override
            public void onResponseFail(String response) {
                Intent intent = new Intent("CHAT_BROADCAST_ACTION_UPLOADDONE");
                intent.putExtra("UPLOAD_PHOTO_AUDIO_URL", "");
                sendBroadcast(intent);
                if (type == 1)
                    finalFile.delete();
            }
        });
    }

    protected void broadcastUploadDone(String json) {
        // Reads file_url from a status-0 response. Any other status or a parse exception leaves
        // the URL empty, and listeners get one broadcast either way.
        String urlString = "";
        try {
            if (json != null) {
                JSONObject jsonObject = DecryptionUtils.transtoObject(json);
                JSONStatus status = JsonUtils.getStatus(jsonObject);
                JSONObject bizobj = JsonUtils.getBIZOBJ_JSONObject(jsonObject);
                if (status.getStatus_code() == 0) {
                    urlString = bizobj.optString("file_url");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Intent intent = new Intent("CHAT_BROADCAST_ACTION_UPLOADDONE");
        intent.putExtra("UPLOAD_PHOTO_AUDIO_URL", urlString);
        sendBroadcast(intent);

    }

    /**
     * Created without an explicit looper, so it uses the looper of the thread that builds the
     * service, and each trend's post starts there after its last image has answered.
     */
    Handler releaseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.obj != null) {
                HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
                // Only typeOne messages are handled. Empty entries in uploadedUrls1 mark failed
                // uploads.
                if (msg.what == 1) {
                    ArrayList<String> imageList = new ArrayList<>();
                    for (String url : uploadedUrls1) {
                        if (!TextUtils.isEmpty(url)) {
                            imageList.add(url);
                        }
                    }
                    // Any failed image aborts the whole batch: a toast reports how many images
                    // succeeded, RELEASE_TREAND_FAIL is broadcast, and the queue and index are
                    // reset, so the remaining trends are not posted. For example, 4 entries with
                    // one empty give a count of 3 and cause the abort.
                    if (imageList.size() < uploadedUrls1.size()) {
                        Message message = toastHandler.obtainMessage();
                        message.what = 0;
                        message.obj = imageList.size() + "张图片上传成功";
                        toastHandler.sendMessage(message);
                        sendBroadcast(new Intent("RELEASE_TREAND_FAIL"));
                        EETOPINApplication.getInstance().setNeedsRefresh(false);
                        releaseIndex = 0;
                        EETOPINApplication.getInstance().getTrendList().clear();
                    }
                    // Every upload succeeded, so the trend is posted with the filtered URLs; the
                    // position is -1 because batch posts do not update a list row.
                    if (imageList.size() == uploadedUrls1.size()) {
                        String action = (String) map.get("action");
                        TrendData data = (TrendData) map.get("obj");
                        sendTrend("", action, data, imageList, -1);
                    }
                }
            }
        }
    };

    private void sendUploadResult(int type, String action, Object obj) {
        // Packs the action and the trend into a message whose what is the upload type, so the
        // completion decision runs in releaseHandler.
        Message message = new Message();
        message.what = type;
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("action", action);
        map.put("obj", obj);
        message.obj = map;
        releaseHandler.sendMessage(message);
    }

    private void sendTrend(String content, final String action, final TrendData trend, final ArrayList<String> imageUrlList, int trendPosition) {
        // The ids are reread so that each post, including those started later from handler
        // callbacks, uses the current preference values.
        userId = prefs.getString("userId", "-1");
        entId = prefs.getString("ent_id", "-1");
        deptId = prefs.getString("dept_id", "");
        String trendContent;
        // A null content or group id is sent as an empty string, and the group id is converted to
        // a string.
        if (trend.getContent() == null) {
            trendContent = "";
        } else {
            trendContent = trend.getContent();
        }
        String g_id = null;
        if (trend.getG_id() == null) {
            g_id = "";
        } else {
            g_id = trend.getG_id() + "";
        }
        LogUtils.d("ReleaseTrendActivity", "content------->" + trendContent);
        String requestUrl = "";
        HashMap<String, String> map = new HashMap<String, String>();

        // New releases and show posts both go to weibo/add, and the show variant adds the extra
        // flag "1". Reposts go to weibo/transpond.
        if ("SEND_RELEASE".equals(action)) {
            requestUrl = Configuration.HTTP_HOST + "weibo/add";
            map = RequestParams.releaseTrendParams(userId, entId, "", "", trendContent, g_id, to, imageUrlList);
        } else if ("send_release_my_show".equals(action)) {
            requestUrl = Configuration.HTTP_HOST + "weibo/add";
            map = RequestParams.releaseMyShowParams(userId, entId, "", "", trendContent, g_id, to, imageUrlList, "1");
        } else if ("TRANSPOND_RELEASE".equals(action)) {
            requestUrl = Configuration.HTTP_HOST + "weibo/transpond";
            // A trend whose parent id is nonzero is itself a repost, so its root id and title are
            // sent. Otherwise the trend's own id is sent as the root and the title is empty.
            if (!trend.getParent_id().trim().equals("0") && !TextUtils.isEmpty(trend.getParent_id())) {
                map = RequestParams.transpondTrendParams(trend.getW_id(), trend.getRoot_id(), userId, entId, deptId, trend.getTitle(), content, to);
            } else {
                map = RequestParams.transpondTrendParams(trend.getW_id(), trend.getW_id(), userId, entId, deptId, "", content, to);
            }
            // When the parent is not deleted, the repost count is incremented locally and
            // broadcast before the request, so the list shows the new count without waiting for
            // the server.
            if (trend.getParent_isdel() == 0) {
                Intent intent = new Intent("REFRESH_RMT_COUNT");
                trend.setRtm_count(trend.getRtm_count() + 1);
                intent.putExtra("INTENT_EXTRA_TREND", trend);
                intent.putExtra("INTENT_EXTRA_TREND_POSITION", trendPosition);
                sendBroadcast(intent);
            }
        }
        HttpClient.request(requestUrl, map, new ResponseCallback() {
            @Override
            public void onResponseSuccess(String string) {
                onReleaseResponse(string, action, trend, imageUrlList);
            }

            @Override
            public void onResponseFail(String response) {
                // A transport failure reports the same failure broadcast as a rejected post.
                sendReleaseResultBroadcast(action, null, trend);
                // A failed batch post still advances the queue, so one bad trend does not block
                // the ones after it.
                if ("SEND_RELEASE".equals(action) || "send_release_my_show".equals(action)) {
                    if (++releaseIndex < releaseList.size()) {
                        releaseNextTrend(action);
                    } else {
                        EETOPINApplication.getInstance().setNeedsRefresh(false);
                        releaseIndex = 0;
                        EETOPINApplication.getInstance().getTrendList().clear();
                    }
                }
            }
        });
    }

    protected void onReleaseResponse(String string, String action, TrendData trend, ArrayList<String> imageUrlList) {
        // A null body is handled like a server error: a failure broadcast plus the generic failure
        // toast.
        if (string != null) {
            JSONObject jsonObject = DecryptionUtils.transtoObject(string);
            JSONStatus status = JsonUtils.getStatus(jsonObject);
            // Status 0 turns the returned object into a new trend marked status 0 and broadcasts
            // it. Except for show posts, the new trend is also cached at position 0.
            if (status.getStatus_code() == 0) {
                imageUrlList.clear();
                try {
                    JSONObject object = JsonUtils.getBIZOBJ_JSONObject(jsonObject);
                    if (object != null) {
                        TrendData newWeibo = new TrendData(object);
                        newWeibo.setStatus(0);
                        sendReleaseResultBroadcast(action, newWeibo, trend);
                        if (!"send_release_my_show".equals(action)) {
                            TrendCache.getInstance(EETOPINApplication.instance).addTrend(newWeibo, 0);//发布成功后写入缓存
                        }
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                LogUtils.d("eetopin-------EetopinPushService-----xiaoming", "发布动态成功 releaseButtonClicked_release " + " time : " + System.currentTimeMillis());
                imageUrlList.clear();
                Message message = new Message();
                message.what = 0;
                message.obj = getString(R.string.send_release_success);
                toastHandler.sendMessage(message);
                // Show posts and reposts each send their own refresh broadcast. All posts other
                // than show posts also broadcast the new-weibo red-point flag.
                if ("send_release_my_show".equals(action)) {
                    sendBroadcast(new Intent("action_myshow_data_refresh"));
                } else if ("TRANSPOND_RELEASE".equals(action)) {
                    sendBroadcast(new Intent("action_zhuanfa_to_refresh"));
                }
                if (!"send_release_my_show".equals(action)) {
                    Intent intent = new Intent("ACTION_NEW_WEIBO_SHOW_RAD_POINT");
                    intent.putExtra("INTENT_SHOW_RED_POINT", true);
                    sendBroadcast(intent);
                }
            } else {
                sendReleaseResultBroadcast(action, null, trend);
                Message message = new Message();
                message.what = 0;
                // Shows the server's error message when it is not blank, and the generic failure
                // string otherwise.
                message.obj = TextUtils.isEmpty(status.getError_msg().trim()) ? getString(R.string.send_release_fail) : status.getError_msg();
                toastHandler.sendMessage(message);
            }

        } else {
            sendReleaseResultBroadcast(action, null, trend);
            Message message = new Message();
            message.what = 0;
            message.obj = getString(R.string.send_release_fail);
            toastHandler.sendMessage(message);
        }

        // Runs after success and failure alike: the batch moves to the next trend, or ends by
        // clearing the refresh flag, the index and the application's pending list.
        if ("SEND_RELEASE".equals(action) || "send_release_my_show".equals(action)) {
            if (++releaseIndex < releaseList.size()) {
                releaseNextTrend(action);
            } else {
                EETOPINApplication.getInstance().setNeedsRefresh(false);
                releaseIndex = 0;
                EETOPINApplication.getInstance().getTrendList().clear();
            }
        }
    }

    private void sendReleaseResultBroadcast(String actionConstants, TrendData newWeibo, TrendData trend) {
        // Only new releases and reposts notify listeners, with REFRESH_LOCAL_WEIBO_INFO when a new
        // trend exists and RELEASE_TREAND_FAIL otherwise. Show posts send no result broadcast from
        // here.
        if ("SEND_RELEASE".equals(actionConstants) || "TRANSPOND_RELEASE".equals(actionConstants)) {
            if (newWeibo != null) {
                sendBroadcast(new Intent("REFRESH_LOCAL_WEIBO_INFO"));
            } else {
                sendBroadcast(new Intent("RELEASE_TREAND_FAIL"));
            }
        }
    }

    private void sendComment(final TrendData trend, Comment comment, String toId) {
        // The comment text and reply target come from the comment when it is present, and a null
        // toId is sent as empty. uploadedPaths carries the picture path, or is empty when the
        // comment has no picture.
        String w_id = trend.getW_id();
        String content = "";
        String reply_user_id = "";
        if (comment != null) {
            content = comment.getContent();
            reply_user_id = comment.getReply_user_id();
        }
        if (toId == null) {
            toId = "";
        }
        HashMap<String, String> map = RequestParams.commentTrendParams(w_id, "", "", entId, userId, content, reply_user_id, toId, "0", uploadedPaths);
        // A failed request is dropped with no toast and no broadcast.
        HttpClient.request(Configuration.HTTP_HOST + "weibo/comment", map, new ResponseCallback() {
            @Override
            public void onResponseSuccess(String string) {
                onCommentResponse(string);
            }

            @Override
            public void onResponseFail(String response) {

            }
        });
    }

    protected void onCommentResponse(String string) {
        // Every outcome calls toastHandler.handleMessage directly with an empty string, so the
        // toast is built on the callback's thread rather than posted to the main looper. Only
        // status 0 broadcasts success, carrying the c_id, which is empty when the body had none.
        if (string != null) {
            JSONObject jsonObject = DecryptionUtils.transtoObject(string);
            AppUtils.log("eetopin-------EetopinPushService-----xiaoming", "json=" + string.toString());
            JSONStatus status = JsonUtils.getStatus(jsonObject);
            JSONObject bizobj = JsonUtils.getBIZOBJ_JSONObject(jsonObject);
            if (status.getStatus_code() == 0) {
                //需要广播告知评论成功
                Message message = toastHandler.obtainMessage();
                message.what = 0;
                message.obj = "";
                toastHandler.handleMessage(message);
                String comment_id = "";
                if (bizobj != null) {
                    comment_id = bizobj.optString("c_id");
                }
                broadcastCommentSuccess(comment_id);

            } else {
                Message message = toastHandler.obtainMessage();
                message.what = 0;
                message.obj = "";
                toastHandler.handleMessage(message);
            }
        } else {
            Message message = toastHandler.obtainMessage();
            message.what = 0;
            message.obj = "";
            toastHandler.handleMessage(message);
        }
    }

    private void broadcastCommentSuccess(String comment_id) {
        // Shared by plain and topic comments; listeners receive the new comment id under the c_id
        // extra.
        Intent intent = new Intent("ACTION_SEND_COMMENT_SUCCESSFUL");
        intent.putExtra("c_id", comment_id);
        sendBroadcast(intent);
    }

    private void uploadCommentImage(File imageFile, Bitmap bitmap, Object trend, Object topicComment, String toId) {
        // The trend and comment are typed as Object so one method serves both kinds of comment;
        // onCommentImageUploaded restores their types.
        HashMap<String, String> stringMap = new HashMap<>();
        String requestUrl = Configuration.HTTP_HOST + "public/upload";
        stringMap = RequestParams.uploadBitmapParams(userId, entId, bitmap);
        HashMap<String, File> fileMap = new HashMap<>();
        fileMap.put("file", imageFile);
        final File finalImageFile = imageFile;
        HttpClient.upload(requestUrl, stringMap, fileMap, new ResponseCallback() {
            @Override
            public void onResponseSuccess(String response) {
                if (finalImageFile != null)
                    finalImageFile.delete();
                onCommentImageUploaded(response, trend, topicComment, toId);
            }

            @Override
            public void onResponseFail(String response) {
                // On failure only the temporary file is removed, and the comment is not posted.
                if (finalImageFile != null)
                    finalImageFile.delete();
            }
        });
    }

    protected void onCommentImageUploaded(String string, Object trend, Object comment, String toId) {
        // On status 0 the returned path is appended to uploadedPaths, and the first argument's
        // type chooses the request: TrendData goes to sendComment and Topic goes to
        // sendTopicComment. Any other status, or a null body, ends the flow without posting.
        if (string != null) {
            JSONObject jsonObject = DecryptionUtils.transtoObject(string);
            JSONStatus status = JsonUtils.getStatus(jsonObject);
            JSONObject bizobj = JsonUtils.getBIZOBJ_JSONObject(jsonObject);
            if (status.getStatus_code() == 0) {
                String url = bizobj.optString("path");
                uploadedPaths.add(url);
                if (trend instanceof TrendData) {
                    sendComment((TrendData) trend, (Comment) comment, toId);
                } else if (trend instanceof Topic) {
                    sendTopicComment((Topic) trend, (TopicComment) comment, toId);
                }
            }
        }
    }

    protected void onTopicCommentResponse(String string) {
        // Mirrors onCommentResponse, but the new id is read from cmt_id; it is still broadcast as
        // ACTION_SEND_COMMENT_SUCCESSFUL.
        if (string != null) {
            JSONObject jsonObject = DecryptionUtils.transtoObject(string);
            AppUtils.log("eetopin-------EetopinPushService-----xiaoming", "json=" + string.toString());
            JSONStatus status = JsonUtils.getStatus(jsonObject);
            JSONObject bizobj = JsonUtils.getBIZOBJ_JSONObject(jsonObject);
            if (status.getStatus_code() == 0) {
                //需要广播告知评论成功
                Message message = toastHandler.obtainMessage();
                message.what = 0;
                message.obj = "";
                toastHandler.handleMessage(message);
                String comment_id = "";
                if (bizobj != null) {
                    comment_id = bizobj.optString("cmt_id");
                }
                broadcastCommentSuccess(comment_id);

            } else {
                Message message = toastHandler.obtainMessage();
                message.what = 0;
                message.obj = "";
                toastHandler.handleMessage(message);
            }
        } else {
            Message message = toastHandler.obtainMessage();
            message.what = 0;
            message.obj = "";
            toastHandler.handleMessage(message);
        }
    }

    private void sendTopicComment(Topic trend, TopicComment topicComment, String toId) {
        // Posts to user/topicComment with the topic id, the commenter's user name, the target
        // user, the content and the uploaded path list. A failed request is ignored.
        String topic_id = trend.getTopic_id();
        String content = "";
        String to_user_id = "";
        if (topicComment != null) {
            content = topicComment.getContent();
            to_user_id = topicComment.getTo_user_id();
        }
        HashMap<String, String> map = RequestParams.topicCommentParams(topic_id, userId, topicComment.getUsername(), to_user_id, content, uploadedPaths);
        HttpClient.request(Configuration.HTTP_HOST + "user/topicComment", map, new ResponseCallback() {
            @Override
            public void onResponseSuccess(String string) {
                onTopicCommentResponse(string);
            }

            @Override
            public void onResponseFail(String response) {

            }
        });
    }

    /**
     * Bound to the main looper, so messages sent to it from any callback show on the UI thread;
     * what 0 shows msg.obj as a short toast.
     */
    Handler toastHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                Toast.makeText(EetopinPushService.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
            }
        }
    };
}
