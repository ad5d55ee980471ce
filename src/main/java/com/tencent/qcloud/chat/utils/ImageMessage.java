/*
 * Holds an image message, either built from a local file path or wrapped from a received SDK
 * message. getMainElem picks the first image element, and the other methods work on its Original
 * image. saveToFile fetches that image into the cache as uuid + ".jpg", and getLocalFile returns
 * the same path, so the two agree on file naming. getBodyText falls back to the original image URL
 * when there is no text. getThumb decodes a scaled-down bitmap that fits 198×198 and applies EXIF
 * rotation.
 */
package com.tencent.qcloud.chat.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMImage;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMImageType;
import com.tencent.imsdk.TIMMessage;

import java.io.IOException;

/**
 * 图片消息
 */
public class ImageMessage extends BaseMessage {

    /**
     * 创建消息构造函数
     * @param imagePath 照片路径
     */
    public ImageMessage(String imagePath){
        // Defaults to the compressed level rather than the original image.
        this(imagePath,false);
    }

    /**
     * 从SDK消息加载
     * @param msg SDK消息对象
     */
    public ImageMessage(TIMMessage msg){
        super(msg);
    }

    /**
     * 创建
     * @param imagePath 照片路径
     * @param isOrignal 是否原图，否则压缩
     */
    public ImageMessage(String imagePath,boolean isOrignal){
        TIMImageElem elem = new TIMImageElem();
        elem.setPath(imagePath);
        // Level 0 sends the original image and level 1 a compressed one, as the constructor doc
        // states.
        elem.setLevel(isOrignal?0:1);
        message.addElement(elem);
    }

    public TIMImageElem getMainElem(){
        for (int i = 0; i < message.getElementCount(); ++i){
            TIMElem elem = message.getElement(i);
            if (elem.getType() == TIMElemType.Image){
                return (TIMImageElem) elem;
            }
        }
        return null;

    }

    @Override
    public void saveToFile() {
        TIMImageElem elem = getMainElem();
        if (elem==null){
            return;
        }
        // Only the Original-type image is fetched. If its cache file already exists, the whole
        // method returns without downloading. The callback methods are empty, so success or
        // failure is not reported to the caller.
        for (TIMImage image: elem.getImageList()){
            if (image.getType()== TIMImageType.Original){
                final  String md5 = image.getUuid();
                if (FileUtil.isCacheFileExist(md5+".jpg")){
                    return;
                }
                image.getImage(FileUtil.getCacheFilePath(md5+".jpg"), new TIMCallBack() {
                    @Override
                    public void onError(int i, String s) {

                    }

                    @Override
                    public void onSuccess() {

                    }
                });
            }
        }
    }

    @Override
    public String getBodyText() {
        // Prefers text elements. Otherwise it returns the original URL, or null when there is no
        // image element. If no Original image is listed, the empty string s is returned.
        String s = super.getBodyText();
        if (TextUtils.isEmpty(s)){
            TIMImageElem elem = getMainElem();
            if (elem==null){
                return null;
            }
            for (TIMImage image: elem.getImageList()){
                if (image.getType()== TIMImageType.Original){
                    return image.getUrl();
                }
            }
        }
        return s;
    }

    private Bitmap getThumb(String filePath) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // 只读取图片尺寸
        newOpts.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this decode only fills outWidth and outHeight and allocates
        // no pixels.
        BitmapFactory.decodeFile(filePath, newOpts);// 读取图片长宽

        int height = newOpts.outHeight;
        int width = newOpts.outWidth;
        int size = 1;
        int W = 198;
        int H = 198;
        // Fits the box to the aspect ratio. Example: 4000×3000 gives W=198 and
        // H=198*3000/4000=148.
        if (width > height){
            H = 198 * height/width;
        }else{
            W = 198 * width/height;
        }
        if (height > H || width > W) {
            int heightSize = height / 2;
            int widthSize = width / 2;
            // Doubles the sample size while both halved dimensions stay above the box. For
            // 4000×3000 the halves are 2000 and 1500. Dividing by 1, 2, 4 and 8 keeps both above
            // 198/148, and dividing by 16 gives 93, which is not above 148. The result is size 16,
            // so the decoded image is about 250×187.
            while (heightSize / size > H && widthSize / size > W) {
                size <<= 1;
            }
        }
        newOpts.inSampleSize = size;// 设置采样率
        newOpts.inJustDecodeBounds = false;// 更改模式，读取图片
        Bitmap bitmap;
        try {
            Matrix matrix = new Matrix();
            Bitmap temp = BitmapFactory.decodeFile(filePath, newOpts);
            ExifInterface exif = new ExifInterface(filePath);
            // Normal orientation leaves the matrix as identity. 90 and 180 add a rotation, and any
            // other value also leaves it unrotated.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_NORMAL:
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.postRotate(90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    matrix.postRotate(180);
                    break;
            }
            // Applies the matrix with filtering, producing the rotated copy of the sampled bitmap.
            bitmap = Bitmap.createBitmap(temp, 0, 0, temp.getWidth(), temp.getHeight(), matrix, true);//旋转图片
            return bitmap;
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public String getLocalFile() {
        TIMImageElem elem = getMainElem();
        if (elem==null){
            return null;
        }
        // Builds the same cache path that saveToFile writes to. Returns null when there is no
        // image element or no Original image.
        for (TIMImage image: elem.getImageList()){
            if (image.getType()== TIMImageType.Original){
                return FileUtil.getCacheFilePath(image.getUuid()+".jpg");
            }
        }
        return null;
    }

    @Override
    public String getOffPushText() {
        // The sender name comes from the custom JSON. Without a payload the result is ":[图片]".
        return getFromName()+":[图片]";
    }
}
