/*
 * Hosts an OCR capture flow tied to an OcrFlowController, which holds the shared state: the
 * activity, a default fragment, a callback, a crop rectangle, a handler and a start time. onCreate
 * sets up these links and then finds or adds a content fragment. When that fragment is an
 * OcrContentView, it becomes the controller's callback and receives the controller's content
 * callback, and the flow starts with onVerifyBegin. Photo, back and permission events go through
 * the controller. onDestroy drops pending work, records how long the flow lasted and releases
 * CydaLiaManager.
 */
package com.veldavan.face.ocr.ui;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;

import com.veldavan.face.camera.utils.StatusBarUtils;
import com.veldavan.face.log.RecordService;
import com.veldavan.face.ocr.CydaLiaManager;
import com.veldavan.face.ocr.R;
import com.veldavan.face.ocr.content.OcrContentView;
import com.veldavan.face.ocr.ui.Fragment.OCRContentFragment;
import com.veldavan.face.ocr.ui.Fragment.OcrDefaultFragment;
import com.veldavan.face.ocr.verify.CydaLiaFacade;
import com.veldavan.face.ui.FaceBaseActivity;
import com.veldavan.face.utils.CropUtils;

import java.util.List;

import elnedor.OcrFlowController;

public class OCRActivity extends FaceBaseActivity {

    public final OcrFlowController ocrController = new OcrFlowController();
    public Fragment contentFragment;

    public void onPhotoTaken(Bitmap bitmap, RectF rectF) {
        if (ocrController.callback != null) {
            OcrFlowController ocrController = this.ocrController;
            // The crop rectangle comes from the default fragment's preview rectangle and the taken
            // rect, and it is set before the callback is told of the photo.
            ocrController.cropRect =
                    CropUtils.crop(ocrController.defaultFragment.getPreviewRect(), rectF);
            this.ocrController.callback.onPhotoTakenCompleted(bitmap, rectF);
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so with no callback the back key does nothing; otherwise the
        // callback handles it.
        if (ocrController.callback != null) {
            ocrController.callback.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dtf_activity_ocr);
        ocrController.activity = this;
        // The default fragment is set before any photo arrives, because onPhotoTaken reads its
        // preview rectangle.
        ocrController.defaultFragment = new OcrDefaultFragment();
        if (CydaLiaFacade.ocrListener != null) {
            CydaLiaFacade.ocrListener.init();
        }
        Fragment fragment = findOrAddContentFragment();
        if (fragment != null && (fragment instanceof OcrContentView)) {
            OcrContentView ocrContentView = (OcrContentView) fragment;
            if (contentFragment == null) {
                contentFragment = fragment;
            }
            ocrController.callback = ocrContentView;
            ocrContentView.setOCRCallback(ocrController.contentCallback);
        }
        if (ocrController.callback != null) {
            ocrController.callback.onVerifyBegin();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending controller messages are dropped so none of them run after the activity is gone.
        ocrController.contentHandler.removeCallbacksAndMessages(null);
        long cost = System.currentTimeMillis() - ocrController.startTime;
        RecordService.getInstance().recordEvent(2, "destroyOCRActivity", "cost", String.valueOf(cost));
        CydaLiaManager.getInstance().release();
    }

    @Override
    public void onPermissionsResult(List<String> grantedPermissions) {
        super.onPermissionsResult(grantedPermissions);
        ocrController.handlePermissions(grantedPermissions);
    }

    public void adjustContainerPadding() {
        View root = findViewById(R.id.ocr_container);
        if (root != null) {
            root.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        }
    }

    public Fragment findOrAddContentFragment() {
        int viewId = R.id.fl_ocr_content_container;
        Class<?> clazz = CydaLiaManager.getInstance().getFragmentClass();
        // A configured class that is not a Fragment subclass is ignored, and OCRContentFragment is
        // used instead.
        if (clazz != null && !Fragment.class.isAssignableFrom(clazz)) {
            clazz = null;
        }
        if (clazz == null) {
            clazz = OCRContentFragment.class;
        }
        Fragment contentFragment = null;
        try {
            // The tag joins the activity name, container id and class string, e.g.
            // "OCRActivity:<id>:class com.veldavan.face.ocr.ui.Fragment.OCRContentFragment", so a
            // fragment kept across recreation is found and re-attached instead of a second one
            // being added.
            String tag = this.getClass().getSimpleName() + ":" + viewId + ":" + clazz;
            FragmentManager fm = getFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            contentFragment = fm.findFragmentByTag(tag);
            if (contentFragment != null) {
                transaction.attach(contentFragment);
            } else {
                // newInstance needs an accessible no-argument constructor; if it throws, the catch
                // records the error and null is returned.
                contentFragment = (Fragment) clazz.newInstance();
                if (contentFragment instanceof OcrContentView) {
                    transaction.replace(viewId, contentFragment, tag);
                } else {
                    // A fragment that is not an OcrContentView is never added but is still
                    // returned, and the instanceof check in onCreate then leaves the callback
                    // unset.
                    RecordService.getInstance().recordEvent(4, "invalidOCRContentFragment", "errMsg", contentFragment.getClass().getName());
                    onContentInitFailed();
                }
            }
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            RecordService.getInstance().recordEvent(2, "OCRContentFragmentInit", "msg",
                    RecordService.getStackTraceString(e));
        }
        return contentFragment;
    }

    public void onContentInitFailed() {
        ocrController.showError("");
    }

}
