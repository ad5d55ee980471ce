/*
 * Runs the camera-capture screen for one OCR document side, switching between a live preview and a
 * review of the taken picture. It hosts the session's camera SurfaceView, sizes that preview and a
 * rectangular mask from the camera surface size, and hands user actions to the OCR callback, which
 * every handler casts to TakePhotoPresenter to reach its session. Capture starts a CaptureTask on
 * the camera. setTakenPicture stores the picture and its crop fractions, and confirm sends both to
 * the session's OCR engine. Retake clears the session picture. setOCRCallback must run before
 * onCreateView, or the preview is never attached.
 */
package com.veldavan.face.ocr.ui.Fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.upload.BitmapLoader;
import app.upload.ResourceLookup;
import app.upload.StringLocalizer;

import app.util.AppUtils;

import app.camera.CameraSurfaceView;
import app.camera.FlashToggleTask;
import app.camera.ResultCallback;

import app.cydalia.DocConfigHolder;
import app.cydalia.DtfColors;
import app.cydalia.DtfDimens;
import app.cydalia.DtfIds;
import app.cydalia.DtfLayouts;
import app.cydalia.CydaLiaVerifyType;
import app.cydalia.DrawableRes;
import app.cydalia.StringRes;

import app.ocr.OcrPreviewView;
import app.ocr.OcrStageHost;

import capture.CaptureTask;
import command.CameraCommand;
import sdk.SdkContext;
import display.DensityUtil;
import engine.OCREngine;
import takephoto.BaseFragment;
import takephoto.TakePhotoPresenter;
import takephoto.TakePhotoSession;

import com.veldavan.face.api.IDTUICallBack;
import com.veldavan.face.api.IDTUIListener;
import com.veldavan.face.log.RecordService;
import com.veldavan.face.ocr.ui.widget.RectMaskView;

public class OCRTakePhotoFragment extends BaseFragment implements OcrPreviewView {
    private View btnClose;
    private View btnConfirmPhoto;
    private View btnFlash;
    private View btnRetake;
    private View btnTakePhoto;
    /**
     * Set by setOCRCallback; each handler does nothing camera-related while this is null and
     * otherwise casts it to TakePhotoPresenter, so any other implementation would throw
     * ClassCastException on the first click.
     */
    private OcrPreviewView.OcrCallback iOCRTakePhotoCallback;
    private ImageView ivTakenPhoto;
    /**
     * Null until isFront first runs; after that it is reused as is and never re-read from the
     * stage host.
     */
    public CydaLiaVerifyType stage;
    private SurfaceView surfaceView;
    /**
     * Last picture shown by setTakenPicture; the confirm handler passes it to the OCR engine.
     */
    private Bitmap takenPicture;
    private View viewMask;
    View viewPhotoRect;
    /**
     * Crop fractions saved by setTakenPicture; null until a picture is taken, and it is also what
     * getCropRect returns when the mask is not a RectMaskView.
     */
    private RectF rectCrop = null;
    /**
     * Flash state as last reported back by the flash toggle result, not as requested; a fresh
     * fragment starts with it off.
     */
    boolean isFlashOpen = false;
    /**
     * Mask alpha in capture mode, replaced in initView by the configured cover alpha; review mode
     * always uses 1.0.
     */
    private double takePhotoAlpha = 0.8f;
    /**
     * Screen size in dp, captured in onCreateView and refreshed on each configuration change, so
     * the next change compares against the latest size.
     */
    private Point screenSizeDp = new Point(0, 0);

    /**
     * Gives the review image and the mask the same pixel size as the preview surface, so the
     * picture lines up with the live preview and getCropRect's fractions of the mask size match
     * the picture area.
     */
    private void adjustPictureViews(int width, int height) {
        ImageView takenPhotoView = getIvTakenPhoto();
        this.ivTakenPhoto = takenPhotoView;
        if (takenPhotoView != null) {
            ViewGroup.LayoutParams layoutParams = takenPhotoView.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            this.ivTakenPhoto.setLayoutParams(layoutParams);
        }
        View mask = getMask();
        this.viewMask = mask;
        if (mask != null) {
            ViewGroup.LayoutParams maskLayoutParams = mask.getLayoutParams();
            maskLayoutParams.width = width;
            maskLayoutParams.height = height;
            this.viewMask.setLayoutParams(maskLayoutParams);
        }
    }

    /**
     * Switches capture, retry and confirm together: confirm passes false to block further taps
     * while OCR starts, and retake passes true to restore all three.
     */
    private void enableTakePhotoButtons(boolean enable) {
        View takePhotoButton = getBtnTakePhoto();
        this.btnTakePhoto = takePhotoButton;
        if (takePhotoButton != null) {
            takePhotoButton.setEnabled(enable);
        }
        View retryButton = findViewById(DtfIds.ocr_take_photo_retry);
        this.btnRetake = retryButton;
        if (retryButton != null) {
            retryButton.setEnabled(enable);
        }
        View btnConfirm = getBtnConfirm();
        this.btnConfirmPhoto = btnConfirm;
        if (btnConfirm != null) {
            btnConfirm.setEnabled(enable);
        }
    }

    // Crop rect as fractions of the mask view's size.
    private RectF getCropRect() {
        View view = this.viewMask;
        // Without a RectMaskView there is nothing to measure, so the earlier stored value is
        // returned, which is null before any picture.
        if (view == null || !(view instanceof RectMaskView)) {
            return this.rectCrop;
        }
        RectMaskView rectMaskView = (RectMaskView) view;
        int width = rectMaskView.getWidth();
        int height = rectMaskView.getHeight();
        // Mask rect values are truncated to whole pixels before dividing; if the mask has not been
        // laid out yet, the float division by a width or height of 0 gives infinite or NaN
        // fractions rather than an exception.
        int left = (int) rectMaskView.rectLeft;
        int top = (int) rectMaskView.rectTop;
        int rectWidth = (int) rectMaskView.rectWidth;
        int rectHeight = (int) rectMaskView.rectHeight;
        RectF rectF = new RectF();
        float viewWidth = width;
        rectF.left = left / viewWidth;
        float viewHeight = height;
        rectF.top = top / viewHeight;
        // Example: a 1000 by 1500 mask with rect left 60, top 200, width 880, height 560 gives
        // left 0.06, top 0.1333, right 0.94, bottom 0.5067.
        rectF.right = (rectWidth / viewWidth) + rectF.left;
        rectF.bottom = (rectHeight / viewHeight) + rectF.top;
        return rectF;
    }

    private void showTakenPicture(boolean show, Bitmap picture) {
        RectMaskView rectMaskView;
        this.btnTakePhoto = getBtnTakePhoto();
        View retryConfirmGroup = findViewById(DtfIds.ocr_take_photo_button_retry_confirm);
        this.viewPhotoRect = getPhotoRect();
        View mask = getMask();
        this.viewMask = mask;
        if (mask == null || !(mask instanceof RectMaskView)) {
            rectMaskView = null;
        } else {
            rectMaskView = (RectMaskView) mask;
        }
        ImageView takenPhotoView = getIvTakenPhoto();
        this.ivTakenPhoto = takenPhotoView;
        // The two branches pass the same views in swapped sets: review hides the capture button
        // and photo frame and shows the retry/confirm group with the picture, and capture mode
        // does the reverse.
        if (show) {
            if (takenPhotoView != null) {
                takenPhotoView.setImageBitmap(picture);
            }
            DensityUtil.setVisibility(4, this.btnTakePhoto, this.viewPhotoRect);
            DensityUtil.setVisibility(0, retryConfirmGroup, this.ivTakenPhoto);
        } else {
            DensityUtil.setVisibility(4, takenPhotoView, retryConfirmGroup);
            DensityUtil.setVisibility(0, this.btnTakePhoto, this.viewPhotoRect);
        }
        // The mask is fully opaque while reviewing and uses the configured cover alpha while
        // capturing.
        if (rectMaskView != null) {
            double alpha = 1.0d;
            if (!show) {
                alpha = this.takePhotoAlpha;
            }
            rectMaskView.setAlpha((float) alpha);
        }
    }

    public void fixImmersiveStyle() {
        getOCRActivity().setStatusBarStyle(false, false);
        // The title bar and its click overlay both get a top margin equal to the status-bar
        // height.
        int statusBarHeight = DensityUtil.getStatusBarHeight(SdkContext.getInstance().getContext());
        View titleBar = findViewById(DtfIds.rl_title_bar);
        // The casts require the title bar's parent to be a LinearLayout and the click overlay's
        // parent a FrameLayout; any other parent type throws ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleBar.getLayoutParams();
        layoutParams.topMargin = statusBarHeight;
        titleBar.setLayoutParams(layoutParams);
        View titleClick = findViewById(DtfIds.rl_title_click);
        FrameLayout.LayoutParams clickLayoutParams = (FrameLayout.LayoutParams) titleClick.getLayoutParams();
        clickLayoutParams.topMargin = statusBarHeight;
        titleClick.setLayoutParams(clickLayoutParams);
    }

    public View getBtnClose() {
        // Lazy lookup used by all the getters below: it searches the layout only while the cached
        // field is null, so a miss is retried on the next call and a hit is reused.
        if (this.btnClose == null) {
            this.btnClose = findViewById(DtfIds.ocr_take_photo_close);
        }
        return this.btnClose;
    }

    public View getBtnConfirm() {
        if (this.btnConfirmPhoto == null) {
            this.btnConfirmPhoto = findViewById(DtfIds.ocr_take_photo_confirm);
        }
        return this.btnConfirmPhoto;
    }

    public View getBtnFlash() {
        if (this.btnFlash == null) {
            this.btnFlash = findViewById(DtfIds.ocr_take_photo_shark);
        }
        return this.btnFlash;
    }

    public View getBtnRetake() {
        if (this.btnRetake == null) {
            this.btnRetake = findViewById(DtfIds.ocr_take_photo_retry);
        }
        return this.btnRetake;
    }

    public View getBtnTakePhoto() {
        if (this.btnTakePhoto == null) {
            this.btnTakePhoto = findViewById(DtfIds.ocr_do_take_picture);
        }
        return this.btnTakePhoto;
    }

    public ImageView getIvTakenPhoto() {
        if (this.ivTakenPhoto == null) {
            this.ivTakenPhoto = (ImageView) findViewById(DtfIds.ocr_taken_picture_img);
        }
        return this.ivTakenPhoto;
    }

    @Override
    public int getLayoutID() {
        return DtfLayouts.dtf_fragment_ocr_take_photo;
    }

    public View getMask() {
        if (this.viewMask == null) {
            this.viewMask = findViewById(DtfIds.ocr_take_photo_rect_mask);
        }
        return this.viewMask;
    }

    public View getPhotoRect() {
        if (this.viewPhotoRect == null) {
            this.viewPhotoRect = findViewById(DtfIds.ocr_photo_rect);
        }
        return this.viewPhotoRect;
    }

    /**
     * Sizes the preview surface to cover the screen frame at the camera's aspect ratio, resizes
     * the review image and mask to match, then places the mask rect from the photo rect's layout.
     * width and height are the camera surface size; deviceWidthDp is the screen width passed in by
     * SurfaceSizeTask and is used only in half-width mode.
     */
    public void initRectMaskUI(double width, double height, float deviceWidthDp) {
        int previewWidth;
        int previewHeight;
        int rectWidth;
        int rectHeight;
        View screenFrame = findViewById(DtfIds.take_photo_screen_frame);
        int rectTop = 0;
        if (screenFrame != null) {
            int frameWidth = screenFrame.getWidth();
            int frameHeight = screenFrame.getHeight();
            double frameHeightValue = frameHeight;
            double ratio = height / width;
            double frameWidthValue = frameWidth;
            // Stretch the preview along one side so it covers the frame at the camera's aspect ratio.
            if (ratio < frameHeightValue / frameWidthValue) {
                previewWidth = (int) (frameHeightValue / ratio);
                previewHeight = frameHeight;
            } else {
                previewWidth = frameWidth;
                previewHeight = (int) (frameWidthValue * ratio);
            }
        } else {
            // With no screen frame the surface, review image and mask are all given width and
            // height 0.
            previewWidth = 0;
            previewHeight = 0;
        }
        View view = this.surfaceView;
        if (view != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = previewWidth;
            layoutParams.height = previewHeight;
            this.surfaceView.setLayoutParams(layoutParams);
        }
        adjustPictureViews(previewWidth, previewHeight);
        View photoRect = this.viewPhotoRect;
        if (photoRect != null) {
            // The photo rect's current size and top are read here; if it has not been laid out
            // they are 0, and the mask rect collapses accordingly.
            rectWidth = photoRect.getWidth();
            rectHeight = this.viewPhotoRect.getHeight();
            rectTop = this.viewPhotoRect.getTop();
        } else {
            rectHeight = 0;
            rectWidth = 0;
        }
        // The same margin dimension serves as the mask's left inset and is added to the photo
        // rect's top to give the mask's top.
        int leftMargin = (int) SdkContext.getInstance().getContext().getResources().getDimension(DtfDimens.dtf_comm_margin_size_30);
        int topOffset = (int) (SdkContext.getInstance().getContext().getResources().getDimension(DtfDimens.dtf_comm_margin_size_30) + rectTop);
        View mask = getMask();
        this.viewMask = mask;
        if (mask != null && (mask instanceof RectMaskView)) {
            RectMaskView rectMaskView = (RectMaskView) mask;
            rectMaskView.rectTop = topOffset;
            // In half-width mode the rect is half the screen width and starts a quarter in, so it
            // is centred: a 1080 px screen gives width 540 and left 270.
            if (SdkContext.getInstance().useHalfWidthRect) {
                leftMargin = (int) ((deviceWidthDp * 0.5d) / 2.0d);
                rectWidth = (int) (deviceWidthDp * 0.5d);
            }
            rectMaskView.rectLeft = leftMargin;
            rectMaskView.rectWidth = rectWidth;
            rectMaskView.rectHeight = rectHeight;
            rectMaskView.maskMode = 1;
            // The mask starts at the capture-mode alpha, and invalidate redraws it with the new
            // rect values.
            this.viewMask.setAlpha((float) this.takePhotoAlpha);
            rectMaskView.invalidate();
        }
    }

    @Override
    public void initView() {
        super.initView();
        // Read before any handler runs, because showTakenPicture and initRectMaskUI apply this
        // alpha whenever capture mode is shown.
        this.takePhotoAlpha = DocConfigHolder.getDocConfig().getTakePhotoCoverAlpha();
        this.viewPhotoRect = getPhotoRect();
        View takePhotoButton = getBtnTakePhoto();
        this.btnTakePhoto = takePhotoButton;
        if (takePhotoButton != null) {
            takePhotoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (OCRTakePhotoFragment.this.iOCRTakePhotoCallback != null) {
                        // The button is disabled at once, even when the one-second check below
                        // skips the capture; the retake handler enables it again.
                        OCRTakePhotoFragment.this.btnTakePhoto.setEnabled(false);
                        TakePhotoPresenter takePhotoPresenter = (TakePhotoPresenter) OCRTakePhotoFragment.this.iOCRTakePhotoCallback;
                        // Ignore repeated clicks within one second.
                        if (System.currentTimeMillis() - takePhotoPresenter.lastTakePhotoTime > 1000) {
                            takePhotoPresenter.lastTakePhotoTime = System.currentTimeMillis();
                            CameraSurfaceView cameraSurfaceView = takePhotoPresenter.session.cameraSurfaceView;
                            if (cameraSurfaceView != null) {
                                // The capture runs asynchronously on the camera, and this handler
                                // returns without waiting for it.
                                cameraSurfaceView.getCameraAsync(new CaptureTask(takePhotoPresenter));
                            }
                        }
                    }
                }
            });
            BitmapDrawable takePhotoIcon = BitmapLoader.loadDrawable(DocConfigHolder.getDocConfig().getTakePhotoIconBase64(), DocConfigHolder.getDocConfig().getTakePhotoIconPath());
            if (takePhotoIcon != null) {
                AppUtils.trySetDrawable(this.btnTakePhoto, takePhotoIcon);
            }
        }
        View btnConfirm = getBtnConfirm();
        this.btnConfirmPhoto = btnConfirm;
        if (btnConfirm != null) {
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (OCRTakePhotoFragment.this.iOCRTakePhotoCallback != null) {
                        // All three buttons are disabled before OCR starts; nothing in this
                        // handler enables them again.
                        OCRTakePhotoFragment.this.enableTakePhotoButtons(false);
                        Bitmap picture = OCRTakePhotoFragment.this.takenPicture;
                        // The stored crop from setTakenPicture is sent, not a fresh measurement,
                        // so it matches the mask as it was when the picture was shown.
                        RectF cropRect = OCRTakePhotoFragment.this.rectCrop;
                        TakePhotoPresenter takePhotoPresenter = (TakePhotoPresenter) OCRTakePhotoFragment.this.iOCRTakePhotoCallback;
                        TakePhotoSession session = takePhotoPresenter.session;
                        if (System.currentTimeMillis() - takePhotoPresenter.lastConfirmTime > 1000) {
                            takePhotoPresenter.lastConfirmTime = System.currentTimeMillis();
                            OCREngine ocrEngine = session.ocrEngine;
                            if (ocrEngine != null) {
                                // The "camera" argument is passed to the engine with the picture;
                                // within one second of the previous confirm the picture is not
                                // sent.
                                ocrEngine.processPicture(picture, cropRect, "camera");
                            } else {
                                // With no OCR engine on the session, the failure is only logged
                                // and the picture is dropped.
                                RecordService.getInstance().recordEvent(4, "invalidOCRActivity", "errMsg", String.valueOf(session.ocrEngine));
                            }
                        }
                        // The stage host's close call runs after every confirm tap, including one
                        // skipped by the one-second check, and it is the same call the close
                        // button and back press make.
                        OcrStageHost ocrStageHost = ((TakePhotoPresenter) OCRTakePhotoFragment.this.iOCRTakePhotoCallback).session.stageHost;
                        if (ocrStageHost != null) {
                            ocrStageHost.onTakePhotoCloseClick();
                        }
                    }
                }
            });
            // Icon order: the configured drawable from base64 or path first, then the named
            // resource "ocr_take_photo_confirm"; a lookup result of -1 leaves the layout's own
            // image in place.
            BitmapDrawable confirmIcon = BitmapLoader.loadDrawable(DocConfigHolder.getDocConfig().getPhotoConfirmIconBase64(), DocConfigHolder.getDocConfig().getPhotoConfirmIconPath());
            if (confirmIcon != null) {
                AppUtils.trySetDrawable(this.btnConfirmPhoto, confirmIcon);
            } else {
                int drawableId = ResourceLookup.getDrawableId("ocr_take_photo_confirm");
                if (drawableId != -1) {
                    View view = this.btnConfirmPhoto;
                    // An ImageView gets the resource as its image, and any other view gets it as
                    // its background.
                    if (view instanceof ImageView) {
                        ((ImageView) view).setImageResource(drawableId);
                    } else {
                        this.btnConfirmPhoto.setBackground(SdkContext.getInstance().getContext().getDrawable(ResourceLookup.getDrawableId("ocr_take_photo_confirm")));
                    }
                }
            }
        }
        View btnRetake = getBtnRetake();
        this.btnRetake = btnRetake;
        if (btnRetake != null) {
            btnRetake.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (OCRTakePhotoFragment.this.iOCRTakePhotoCallback != null) {
                        TakePhotoPresenter takePhotoPresenter = (TakePhotoPresenter) OCRTakePhotoFragment.this.iOCRTakePhotoCallback;
                        // Only the session reset is limited to once per second: it clears the
                        // session's captured picture and sends a camera command. The UI reset
                        // below runs on every tap, even with no callback.
                        if (System.currentTimeMillis() - takePhotoPresenter.lastRetakeTime > 1000) {
                            takePhotoPresenter.lastRetakeTime = System.currentTimeMillis();
                            TakePhotoSession session = takePhotoPresenter.session;
                            session.capturedPicture = null;
                            session.cameraSurfaceView.getCameraAsync(new CameraCommand(5));
                        }
                    }
                    // Disabling retake here is undone two lines down, because
                    // enableTakePhotoButtons(true) also enables retake, leaving all three buttons
                    // enabled in capture mode.
                    OCRTakePhotoFragment.this.btnRetake.setEnabled(false);
                    OCRTakePhotoFragment.this.showTakenPicture(false, null);
                    OCRTakePhotoFragment.this.enableTakePhotoButtons(true);
                }
            });
            BitmapDrawable retakeIcon = BitmapLoader.loadDrawable(DocConfigHolder.getDocConfig().getPhotoRetakeIconBase64(), DocConfigHolder.getDocConfig().getPhotoRetakeIconPath());
            if (retakeIcon != null) {
                AppUtils.trySetDrawable(this.btnRetake, retakeIcon);
            }
        }
        View btnClose = getBtnClose();
        this.btnClose = btnClose;
        if (btnClose != null) {
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OCRTakePhotoFragment.this.onBackPressed();
                }
            });
            BitmapDrawable exitIcon = BitmapLoader.loadDrawable(DocConfigHolder.getDocConfig().getTakePhotoExitIconBase64(), DocConfigHolder.getDocConfig().getTakePhotoExitIconPath());
            // Unlike the other buttons, the close icon is set without a null check on the loaded
            // drawable.
            AppUtils.trySetDrawable(this.btnClose, exitIcon);
        }
        btnFlash = getBtnFlash();
        if (btnFlash != null) {
            final BitmapDrawable flashOnIcon = BitmapLoader.loadDrawable(DocConfigHolder.getDocConfig().getFlashOnIconBase64(), DocConfigHolder.getDocConfig().getFlashOnIconPath());
            final BitmapDrawable flashOffIcon = BitmapLoader.loadDrawable(DocConfigHolder.getDocConfig().getFlashOffIconBase64(), DocConfigHolder.getDocConfig().getFlashOffIconPath());
            final View flashIconView = findViewById(DtfIds.ocr_close_shark_img);
            if (flashIconView != null) {
                // The initial icon reflects isFlashOpen, using the configured icon if one loaded
                // and the built-in resource otherwise.
                if (this.isFlashOpen) {
                    AppUtils.setDrawableOrResource(flashIconView, flashOnIcon, DrawableRes.dtf_ocr_open_shark);
                } else {
                    AppUtils.setDrawableOrResource(flashIconView, flashOffIcon, DrawableRes.dtf_ocr_close_shark);
                }
            }
            btnFlash.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (OCRTakePhotoFragment.this.iOCRTakePhotoCallback != null) {
                        // Requests the opposite of the last reported state; isFlashOpen changes
                        // only when the result arrives, so two quick taps both request the same
                        // state.
                        boolean open = !OCRTakePhotoFragment.this.isFlashOpen;
                        ResultCallback resultCallback = new ResultCallback() {
                            @Override
                            public void onResult(Object result) {
                                // The result is cast to Boolean, so any other result type throws
                                // ClassCastException; the icon change goes through runOnUiThread
                                // because the result may arrive on the camera handler's thread.
                                final Boolean data = (Boolean) result;
                                if (data != null) {
                                    // The state is stored even when the fragment has no activity,
                                    // but the icon is then left as it was.
                                    OCRTakePhotoFragment.this.isFlashOpen = data.booleanValue();
                                    if (OCRTakePhotoFragment.this.getActivity() != null) {
                                        OCRTakePhotoFragment.this.getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                AppUtils.setDrawableOrResource(flashIconView, data.booleanValue() ? flashOnIcon : flashOffIcon, data.booleanValue() ? DrawableRes.dtf_ocr_open_shark : DrawableRes.dtf_ocr_close_shark);
                                            }
                                        });
                                        return;
                                    }
                                    return;
                                }
                                // A null result leaves both the flash state and the icon unchanged
                                // and is only logged.
                                RecordService.getInstance().recordEvent(3, "ocrTakePhotoSwitchFlash", "errMsg", "dataIsNull");
                            }
                        };
                        CameraSurfaceView cameraSurfaceView = ((TakePhotoPresenter) OCRTakePhotoFragment.this.iOCRTakePhotoCallback).session.cameraSurfaceView;
                        if (cameraSurfaceView != null) {
                            // Without a camera handler the tap does nothing: no request is sent
                            // and no state changes.
                            Handler cameraHandler = cameraSurfaceView.handler;
                            if (cameraHandler != null) {
                                cameraHandler.post(new FlashToggleTask(open, resultCallback));
                            }
                        }
                    }
                }
            });
        }
        IDTUIListener iDTUIListener = SdkContext.getInstance().uiListener;
        if (iDTUIListener != null) {
            boolean onIsPageScanCloseImageLeft = iDTUIListener.onIsPageScanCloseImageLeft();
            // The close button goes to the side the UI listener asks for, and the flash button is
            // aligned to the other side.
            DensityUtil.setAlignLeft(onIsPageScanCloseImageLeft, this.btnClose, findViewById(DtfIds.ocr_close_icon));
            DensityUtil.setAlignLeft(!onIsPageScanCloseImageLeft, btnFlash, findViewById(DtfIds.ocr_close_shark_img));
        }
        // Runs last, after the lookups above; the tip text depends on isFront, which reads the
        // stage host through the callback.
        setTakePhotoTips();
    }

    public boolean isFront() {
        if (this.stage == null) {
            CydaLiaVerifyType currentStage;
            // The stage defaults to front when there is no callback or no stage host.
            if (this.iOCRTakePhotoCallback != null) {
                OcrStageHost ocrStageHost = ((TakePhotoPresenter) this.iOCRTakePhotoCallback).session.stageHost;
                currentStage = ocrStageHost != null ? ocrStageHost.getCurrentStage() : CydaLiaVerifyType.CYDALIAVerifyFront;
            } else {
                currentStage = CydaLiaVerifyType.CYDALIAVerifyFront;
            }
            this.stage = currentStage;
        }
        return CydaLiaVerifyType.CYDALIAVerifyFront == this.stage;
    }

    @Override
    public boolean onBackPressed() {
        OcrStageHost ocrStageHost;
        // Always reports the back press as handled, even when there is no callback or stage host
        // and nothing is closed.
        if (this.iOCRTakePhotoCallback != null && (ocrStageHost = ((TakePhotoPresenter) this.iOCRTakePhotoCallback).session.stageHost) != null) {
            ocrStageHost.onTakePhotoCloseClick();
        }
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Point newScreenSize = DensityUtil.getScreenSizeDp(newConfig);
        // Only a change in width closes the screen. Rotating from 360x640 to 640x360 closes it,
        // while a height-only change or a reported width of 0 does not. The stored size is updated
        // in every case.
        if (newScreenSize.x != 0 && this.screenSizeDp.x != newScreenSize.x) {
            RecordService.getInstance().recordEvent(2, "ocrScreenSizeChanged", "screenSize", this.screenSizeDp.toString(), "newScreenSize", newScreenSize.toString());
            OcrPreviewView.OcrCallback ocrCallback = this.iOCRTakePhotoCallback;
            if (ocrCallback != null) {
                OcrStageHost ocrStageHost = ((TakePhotoPresenter) ocrCallback).session.stageHost;
                if (ocrStageHost != null) {
                    ocrStageHost.onTakePhotoCloseClick();
                }
            }
        }
        this.screenSizeDp = newScreenSize;
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        // On API 26 and above, entering slides the view in from the right edge over 250 ms, and
        // exiting gets an empty AnimatorSet, so it plays nothing. Older versions return null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AnimatorSet animatorSet = new AnimatorSet();
            if (enter) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                animatorSet.setInterpolator(new AccelerateInterpolator());
                animatorSet.setDuration(250L);
                animatorSet.play(ObjectAnimator.ofFloat(getView(), "translationX", displayMetrics.widthPixels, 0.0f));
            }
            return animatorSet;
        }
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The result of super.onCreateView is discarded; the lookups below and the return value
        // use mRootView.
        super.onCreateView(inflater, container, savedInstanceState);
        fixImmersiveStyle();
        // Baseline for onConfigurationChanged's width comparison.
        this.screenSizeDp = DensityUtil.getScreenSizeDp(null);
        // The session owns the camera surface view. Without a callback at this point, the view is
        // never added and surfaceView stays null, so initRectMaskUI skips resizing it.
        if (this.iOCRTakePhotoCallback != null) {
            FrameLayout frameLayout = (FrameLayout) findViewById(DtfIds.preview_container);
            SurfaceView cameraSurfaceView = ((TakePhotoPresenter) this.iOCRTakePhotoCallback).session.cameraSurfaceView;
            this.surfaceView = cameraSurfaceView;
            if (!(frameLayout == null || cameraSurfaceView == null)) {
                frameLayout.addView(cameraSurfaceView);
            }
        }
        return this.mRootView;
    }

    @Override
    public void onDestroy() {
        try {
            // Any Throwable from the base teardown is recorded and swallowed rather than
            // propagated.
            super.onDestroy();
        } catch (Throwable th) {
            RecordService.getInstance().recordException(th);
        }
    }

    @Override
    public boolean onMessageBoxShow(String title, String msg, String positive, String negative, String tag, IDTUICallBack.MessageBoxCallBack messageBoxCallBack) {
        // Returns false for every message-box request and shows nothing.
        return false;
    }

    @Override
    public void onSurfaceChanged(double width, double height) {
        View view = this.mRootView;
        // Sizing is posted to the root view so it runs later on the UI thread; if the root view is
        // null, the new surface size is dropped.
        if (view != null) {
            view.post(new SurfaceSizeTask(this, width, height));
        }
    }

    @Override
    public void onVerifyBegin() {
    }

    @Override
    public void onVerifyEnd() {
    }

    @Override
    public void setOCRCallback(OcrPreviewView.OcrCallback ocrCallback) {
        this.iOCRTakePhotoCallback = ocrCallback;
    }

    public void setTakePhotoTips() {
        TextView textView = (TextView) findViewById(DtfIds.ocr_take_photo_rect_frame_tips);
        if (textView != null) {
            textView.setTextColor(DocConfigHolder.getDocConfig().getTakePhotoTipColor(SdkContext.getInstance().getContext(), DtfColors.dtf_ocr_white));
            // Front or back tip text is chosen by isFront; each string lookup also carries its own
            // localization key.
            if (isFront()) {
                textView.setText(StringLocalizer.getString(SdkContext.getInstance().getContext(), StringRes.dtf_ocr_take_photo_front_tips, "takeFrontTips"));
            } else {
                textView.setText(StringLocalizer.getString(SdkContext.getInstance().getContext(), StringRes.dtf_ocr_take_photo_back_tips, "takeBackTips"));
            }
        }
    }

    @Override
    public void setTakenPicture(final Bitmap picture) {
        // Calls from other threads re-post themselves to the UI thread through the activity; with
        // no activity, the picture is logged as lost and not shown.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Activity activity = this.mOCRActivity;
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        OCRTakePhotoFragment.this.setTakenPicture(picture);
                    }
                });
                return;
            } else {
                RecordService.getInstance().recordEvent(4, "ocrTakePhoto", "errMsg", "mOCRActivityIsNull");
                return;
            }
        }
        this.takenPicture = picture;
        // The order matters: showTakenPicture refreshes viewMask first, so getCropRect measures
        // the current mask, and the crop is stored only after the picture is visible.
        showTakenPicture(true, picture);
        this.rectCrop = getCropRect();
    }
}
