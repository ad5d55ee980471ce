/*
 * Receives the crop helper's outcome for an AccountSettingActivity. A cropped file is shown as a
 * round avatar and then passed on for upload. An error or a cancellation only raises a toast.
 */
package com.cn.tc.client.eetopin.ui.activity.account;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.utils.PhotoCropHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import java.io.File;

import app.misc.AppHelper;

public final class AvatarSelectCallback implements PhotoCropHelper.CropCallback {
    public final AccountSettingActivity owner;

    public AvatarSelectCallback(AccountSettingActivity owner) {
        this.owner = owner;
    }


    @Override
    public final void onSuccess(File outputFile) {
        AccountSettingActivity activity = this.owner;
        AppHelper.requireNonNullMessage(activity, "You cannot start a load on a not yet attached View or a Fragment where getActivity() " +
                "returns null (which usually occurs when getActivity() is called before the Fragment " +
                "is attached or after the Fragment is destroyed).");
        // Glide shows the default square face while the file loads and if loading fails.
        // CircleCrop turns the square crop into a round image.
        Glide.with(activity).asDrawable().load(outputFile)
                .transform(new CircleCrop()).placeholder(R.drawable.def_face_square)
                .error(R.drawable.def_face_square)
                .into(activity.mHeadImageView);

        // The upload starts right after the asynchronous Glide request is queued, without waiting
        // for the preview to finish loading.
        activity.makeUploadFile(outputFile);
    }


    @Override
    public final void onError(String errorMessage) {
        this.owner.toast(errorMessage);
    }


    @Override
    public final void onCancel() {
        this.owner.toast("已取消");
    }
}
