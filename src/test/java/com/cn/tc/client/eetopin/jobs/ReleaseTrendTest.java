/*
 * Tests the trend-sending path: ReleaseTrendsActivity with the album and photo viewer screens it
 * opens, and EetopinPushService. The service takes trends from the shared queue in
 * EETOPINApplication.getTrendList and posts them to a LocalApi stub, uploading any photo first.
 * Tests that send create the service with storage write permission, write real JPEGs into the
 * cache directory, and wait until the stub or a broadcast shows the work is done. The queued-trend
 * tests add one trend to the list directly and a second through queue, which also sends the
 * broadcast that tells the service.
 */
package com.cn.tc.client.eetopin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.EditText;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.activity.EETOPINApplication;
import com.cn.tc.client.eetopin.activity.AlbumSelectActivity;
import com.cn.tc.client.eetopin.activity.PhotosBrowseActivity;
import com.cn.tc.client.eetopin.activity.ReleaseTrendsActivity;
import com.cn.tc.client.eetopin.entity.ImageItem;
import com.cn.tc.client.eetopin.entity.TrendData;
import com.cn.tc.client.eetopin.push.EetopinPushService;
import com.cn.tc.client.eetopin.storage.SharedPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Organisation: a company trend with a photo is handed to EetopinPushService, which uploads the
 * photo and then posts the trend with the photo's address.
 */
@RunWith(RobolectricTestRunner.class)
public class ReleaseTrendTest {

    private LocalApi api;

    @After
    public void stop() {
        api.stop();
    }

    @Test
    public void uploadsThePhotoThenPostsTheTrend() throws Exception {
        // The upload answer returns the photo's URL, and the add answer returns the new trend.
        api = new LocalApi()
                .answerEncrypted("weibo/upload", "{\"status\":{\"error_code\":0,\"error_msg\":\"\"},\"bizobj\":{\"url\":\"http://img/p1.jpg\"}}")
                .answerEncrypted("weibo/add", "{\"status\":{\"error_code\":0,\"error_msg\":\"\"},\"bizobj\":{\"w_id\":\"w77\",\"content\":\"开会\"}}");
        Application app = RuntimeEnvironment.getApplication();
        SharedPrefs prefs = SharedPrefs.getInstance(app);
        prefs.putString("userId", "u1");
        // The assertions below look for u1 and e5 in the outgoing requests.
        prefs.putString("ent_id", "e5");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The service exists before the screen sends, so it is there to pick up the trend.
        Robolectric.buildService(EetopinPushService.class).create();
        ImageItem photo = new ImageItem();
        photo.imagePath = new File(app.getCacheDir(), "p1.jpg").getPath();
        // Writes a real 40×30 JPEG so the upload has a file to read.
        try (FileOutputStream out = new FileOutputStream(photo.imagePath)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        ReleaseTrendsActivity screen = Robolectric.buildActivity(ReleaseTrendsActivity.class,
                new Intent("SEND_RELEASE")).setup().get();
        // The album tap starts a picker. Its intent is answered below with the chosen photo
        // instead of running the picker.
        UserTap.tap(screen.findViewById(R.id.release_trends_layout_album));
        ArrayList<ImageItem> chosen = new ArrayList<>();
        chosen.add(photo);
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("PHOTOS_LIST", chosen));
        ((EditText) screen.findViewById(R.id.release_trends_edittext_content)).setText("开会");
        // Tapping title_text_right sends the trend. The test then waits for the
        // REFRESH_LOCAL_WEIBO_INFO broadcast that follows the post.
        UserTap.tap(screen.findViewById(R.id.title_text_right));
        api.until(() -> shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "REFRESH_LOCAL_WEIBO_INFO".equals(i.getAction())));

        String upload = api.got.get("weibo/upload");
        // Each request body is the failure message, so a failed check shows the whole request.
        assertTrue(upload, upload.contains("u1") && upload.contains("e5"));
        String add = api.got.get("weibo/add");
        // The add request must carry the text, the URL the upload returned, and ent_id.
        assertTrue(add, add.contains("content=开会") && add.contains("http://img/p1.jpg") && add.contains("ent_id=e5"));
    }

    /** On a phone with storage but no photo album yet, the album row opens an empty album list. */
    @Test
    public void albumRowOnAPhoneWithoutAlbums() throws Exception {
        api = new LocalApi();
        // Storage reports mounted, but the device holds no images, so the album list starts empty.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.buildService(EetopinPushService.class).create();
        ReleaseTrendsActivity screen = Robolectric.buildActivity(ReleaseTrendsActivity.class,
                new Intent("SEND_RELEASE")).setup().get();
        UserTap.tap(screen.findViewById(R.id.release_trends_layout_album));
        AlbumSelectActivity albums = Robolectric.buildActivity(AlbumSelectActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals(0, ((ListView) albums.findViewById(R.id.album_select_listview)).getCount());
        // The album screen stays open on an empty list instead of finishing.
        assertTrue(!albums.isFinishing());
    }

    /** Backing out of the photo viewer without a change keeps the add tile after the photo. */
    @Test
    public void photoViewerLeftAsItWasKeepsTheAddTile() throws Exception {
        api = new LocalApi();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ImageItem photo = new ImageItem();
        // Only the path is set and no file is written, since this test never uploads.
        photo.imagePath = new File(app.getCacheDir(), "p1.jpg").getPath();
        ReleaseTrendsActivity screen = Robolectric.buildActivity(ReleaseTrendsActivity.class,
                new Intent("SEND_RELEASE")).setup().get();
        UserTap.tap(screen.findViewById(R.id.release_trends_layout_album));
        ArrayList<ImageItem> chosen = new ArrayList<>();
        chosen.add(photo);
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("PHOTOS_LIST", chosen));
        GridView grid = screen.findViewById(R.id.photos_select_gridview_photos_selected);
        // One photo plus the add tile gives two grid items.
        assertEquals(2, grid.getAdapter().getCount());

        // Clicks the photo at position 0, using a row view built by the adapter.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent viewer = shadowOf(screen).getNextStartedActivity();
        assertEquals(PhotosBrowseActivity.class.getName(), viewer.getComponent().getClassName());
        // RESULT_CANCELED with no data is what backing out of the viewer returns.
        shadowOf(screen).receiveResult(viewer, Activity.RESULT_CANCELED, null);
        // Still two items: the add tile remains after the photo.
        assertEquals(2, grid.getAdapter().getCount());
    }

    /** Two trends queued, the first with a photo: the second goes out without the first's photo. */
    @Test
    public void queuedTrendsEachSendTheirOwnPhotos() throws Exception {
        api = new LocalApi()
                .answerEncrypted("weibo/upload", "{\"status\":{\"error_code\":0,\"error_msg\":\"\"},\"bizobj\":{\"url\":\"http://img/p1.jpg\"}}")
                .answerEncrypted("weibo/add", "{\"status\":{\"error_code\":0,\"error_msg\":\"\"},\"bizobj\":{\"w_id\":\"w77\"}}");
        Application app = startService();
        // The first trend, which has a photo, goes straight into the queue with no broadcast. The
        // second is added by queue, whose broadcast prompts the service.
        EETOPINApplication.getInstance().getTrendList().add(trend("有图", true));
        queue(app, "无图", false);
        // getOrDefault checks an empty string until an add body exists. When the wait ends, the
        // stored add body is the second trend's.
        api.until(() -> api.got.getOrDefault("weibo/add", "").contains("无图"));
        // The second trend's add must not carry the URL uploaded for the first.
        assertFalse(api.got.get("weibo/add"), api.got.get("weibo/add").contains("http://img/p1.jpg"));
    }

    /** A queue given up on a photo that failed to upload: the next trend is still sent. */
    @Test
    public void aTrendAfterAFailedPhotoIsSent() throws Exception {
        // error_code 1 on upload makes the photo fail.
        api = new LocalApi()
                .answerEncrypted("weibo/upload", "{\"status\":{\"error_code\":1,\"error_msg\":\"\"}}")
                .answerEncrypted("weibo/add", "{\"status\":{\"error_code\":0,\"error_msg\":\"\"},\"bizobj\":{\"w_id\":\"w77\"}}");
        Application app = startService();
        // 先发, which has no photo, sits in the queue ahead of the failing 图坏.
        EETOPINApplication.getInstance().getTrendList().add(trend("先发", false));
        queue(app, "图坏", true);
        // An empty queue means the service has dealt with both trends, the failed one included.
        api.until(() -> EETOPINApplication.getInstance().getTrendList().isEmpty());
        queue(app, "再发", false);
        // A trend queued after the failure must still reach weibo/add.
        api.until(() -> api.got.getOrDefault("weibo/add", "").contains("再发"));
    }

    /**
     * Grants storage write permission, creates the service that takes queued trends, and returns
     * the application.
     */
    private Application startService() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildService(EetopinPushService.class).create();
        return app;
    }

    /** Adds a trend to the send queue and tells the service, as the release screen does. */
    private void queue(Application app, String content, boolean withPhoto) throws Exception {
        EETOPINApplication.getInstance().getTrendList().add(trend(content, withPhoto));
        app.sendBroadcast(new Intent("ACTION_UPLOAD_NEW_RELEASE").putExtra("action", "SEND_RELEASE"));
    }

    /**
     * Builds a trend with the given text. When withPhoto is set, it writes a 40×30 JPEG named
     * after the text into the cache directory and adds it to the trend's local picture list, so
     * each trend gets its own file.
     */
    private TrendData trend(String content, boolean withPhoto) throws Exception {
        TrendData trend = new TrendData();
        trend.setContent(content);
        if (withPhoto) {
            ImageItem photo = new ImageItem();
            photo.imagePath = new File(RuntimeEnvironment.getApplication().getCacheDir(), content + ".jpg").getPath();
            try (FileOutputStream out = new FileOutputStream(photo.imagePath)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            trend.getLocalPicPathList().add(photo);
        }
        return trend;
    }
}
