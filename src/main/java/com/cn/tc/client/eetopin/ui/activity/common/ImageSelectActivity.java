package com.cn.tc.client.eetopin.ui.activity.common;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.aop.SingleClick;
import com.cn.tc.client.eetopin.app.AppActivity;
import com.hjq.bar.TitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.helper.ImageSelectResultCallback;
import camera.CameraSource;
import permission.PermissionRegistry;
import permission.PermissionRequest;
import select.ImageSelectHost;
import select.ImageSelectTarget;

/**
 * 选图页：列出相册里的图片，点选至多 maxSelect 张（只选一张时点中即返回），标题栏右侧确认；
 * 右下角按钮拍一张新照片直接返回。结果是图片的 content:// 地址或文件路径。
 */
public final class ImageSelectActivity extends AppActivity {

    private static final String INTENT_KEY_IN_MAX_SELECT = "maxSelect";
    private static final String INTENT_KEY_OUT_IMAGE_LIST = "imageList";

    /**
     * Single-image pick: the first tap on a picture ends the screen with that picture.
     */
    public static void start(CameraSource source, ImageSelectCallback callback) {
        start(source, 1, callback);
    }

    public static void start(CameraSource source, int maxSelect, ImageSelectCallback callback) {
        start$$ea8589220a91a7214c2771009c8a1d74$$AndroidAOP(source, maxSelect, callback);
    }

    /** 打开选图页（AppHelper 按此名分派） */
    public static void start$$ea8589220a91a7214c2771009c8a1d74$$AndroidAOP(CameraSource source, int maxSelect, ImageSelectCallback callback) {
        Intent intent = new Intent(source.getContext(), ImageSelectActivity.class);
        intent.putExtra(INTENT_KEY_IN_MAX_SELECT, maxSelect);
        source.startActivityForResult(intent, new ImageSelectResultCallback(callback));
    }

    /** 本页的结果：确认且带回图片时交出列表，否则回调取消 */
    public static void handleCallbackResult(ImageSelectCallback callback, int resultCode, Intent data) {
        if (callback == null) {
            return;
        }
        // A missing Intent and a missing list both count as no list.
        ArrayList<String> list = data == null ? null : data.getStringArrayListExtra(INTENT_KEY_OUT_IMAGE_LIST);
        // Only RESULT_OK with at least one entry succeeds; a back press, an empty list or any
        // other code is reported as onCancel.
        if (resultCode == RESULT_OK && list != null && !list.isEmpty()) {
            callback.onSuccess(list);
        } else {
            callback.onCancel();
        }
    }

    public static void handleTargetResult(ImageSelectTarget target, ImageSelectCallback callback, int resultCode, Intent data) {
        handleCallbackResult(callback, resultCode, data);
    }

    public static void handleHostResult(ImageSelectHost host, ImageSelectCallback callback, int resultCode, Intent data) {
        handleCallbackResult(callback, resultCode, data);
    }

    /**
     * Upper bound on the number of selected images, read in initData; it is 1 when the Intent
     * lacks the extra.
     */
    private int mMaxSelect;
    /**
     * Content URI strings of the gallery images, newest first; this list backs the grid.
     */
    private final List<String> mAllImages = new ArrayList<>();
    /**
     * Selected entries in tap order; it is an ArrayList because it goes straight into the result
     * Intent.
     */
    private final ArrayList<String> mSelectImages = new ArrayList<>();
    private RecyclerView mRecyclerView;

    @Override
    public int getLayoutId() {
        return R.layout.image_select_activity;
    }

    @Override
    public void initView() {
        acquireTitleBar().setTitle(getString(R.string.image_select_title)).setRightTitle(getString(R.string.common_confirm));
        mRecyclerView = findViewById(R.id.rv_image_select_list);
        // Three columns; the adapter sizes each cell to a third of the screen width to match.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.setAdapter(new ImageAdapter());
        setOnClickListener(R.id.fab_image_select_floating);
    }

    @Override
    public void initData() {
        mMaxSelect = getIntent().getIntExtra(INTENT_KEY_IN_MAX_SELECT, 1);
        // Images are loaded only when no requested permission was denied; otherwise a toast shows
        // and the grid stays empty.
        new PermissionRequest(this)
                .addPermission(PermissionRegistry.readExternalStorage())
                .request((granted, denied) -> {
                    if (denied.isEmpty()) {
                        loadImages();
                    } else {
                        toast(R.string.image_select_error);
                    }
                });
    }

    /** 按修改时间从新到旧读出相册图片 */
    private void loadImages() {
        Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Cleared first so that a second load does not duplicate entries.
        mAllImages.clear();
        // Only _ID is fetched, and each row becomes the collection URI with the id appended. A
        // null cursor ends the loop at once, and try-with-resources skips closing a null resource.
        try (Cursor cursor = getContentResolver().query(contentUri, new String[]{MediaStore.Images.Media._ID},
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                mAllImages.add(ContentUris.withAppendedId(contentUri, cursor.getLong(0)).toString());
            }
        }
        // Redraws the grid once, after all rows are read.
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    /** 点一张图：已选则取消，未选则选上；只选一张时选上即返回 */
    void toggle(String image) {
        // remove returns true only when the image was already selected, so a second tap deselects
        // it.
        if (mSelectImages.remove(image)) {
            mRecyclerView.getAdapter().notifyDataSetChanged();
            return;
        }
        // With maxSelect 3 and three images picked, a fourth tap shows the limit hint and changes
        // nothing.
        if (mSelectImages.size() >= mMaxSelect) {
            toast(getString(R.string.image_select_max_hint, mMaxSelect));
            return;
        }
        mSelectImages.add(image);
        // With a limit of 1 the first pick ends the screen, so no confirm tap is needed.
        if (mMaxSelect == 1) {
            finishWith(mSelectImages);
            return;
        }
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    private void finishWith(ArrayList<String> images) {
        // The selection list itself becomes the result extra under "imageList", the key
        // handleCallbackResult reads.
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(INTENT_KEY_OUT_IMAGE_LIST, images));
        finish();
    }

    /** 标题栏右侧：确认已选的图片 */
    @Override
    public void onRightClick(TitleBar titleBar) {
        onRightClick$$dcb0db2291a08dbd5b2417854a996c34$$AndroidAOP(titleBar);
    }

    /** 标题栏右侧的点击（AppUtils 按此名分派） */
    public void onRightClick$$dcb0db2291a08dbd5b2417854a996c34$$AndroidAOP(TitleBar titleBar) {
        // Confirming with nothing selected only shows a toast and keeps the screen open.
        if (mSelectImages.isEmpty()) {
            toast(R.string.image_select_error);
            return;
        }
        finishWith(mSelectImages);
    }

    /** 拍照按钮：拍到的照片直接作为结果 */
    @SingleClick
    @Override
    public void onClick(View view) {
        onClick$$6e9d620fa4df142e7447d1ce33afdbda$$AndroidAOP(view);
    }

    /** 拍照按钮的点击（VerifyFlowBridge 按此名分派） */
    public void onClick$$6e9d620fa4df142e7447d1ce33afdbda$$AndroidAOP(View view) {
        // Only the floating camera button is handled; initView registered only that id.
        if (view.getId() != R.id.fab_image_select_floating) {
            return;
        }
        // A photo taken is returned alone as a file path, and any grid selection is left out; a
        // camera error is shown as a toast and the screen stays open.
        CameraActivity.start(this, false, new CameraActivity.CameraCallback() {
            @Override
            public void onSelected(File file) {
                ArrayList<String> images = new ArrayList<>();
                images.add(file.getPath());
                finishWith(images);
            }

            @Override
            public void onError(String details) {
                toast(details);
            }
        });
    }

    /** 图片格子，选中的半透明 */
    private final class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView view = new ImageView(parent.getContext());
            // Each cell is a square one third of the screen width wide, matching the three grid
            // columns.
            int size = parent.getResources().getDisplayMetrics().widthPixels / 3;
            view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            String image = mAllImages.get(position);
            ImageView view = (ImageView) holder.itemView;
            // Selected images are drawn at half opacity; contains scans the selection list each
            // time a cell is bound.
            view.setAlpha(mSelectImages.contains(image) ? 0.5f : 1f);
            Glide.with(view).load(Uri.parse(image)).into(view);
            // The listener is set again on every bind, so a recycled cell toggles the image it now
            // shows.
            view.setOnClickListener(v -> toggle(image));
        }

        @Override
        public int getItemCount() {
            return mAllImages.size();
        }
    }

    /** 选图结果 */
    public interface ImageSelectCallback {

        void onSuccess(ArrayList<String> data);

        /**
         * Does nothing by default, so callers may implement only onSuccess.
         */
        default void onCancel() {
        }
    }
}
