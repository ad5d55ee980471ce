/*
 * Groups an image list under a bucket name and id, with count and selectedNum kept by callers.
 */
package com.cn.tc.client.eetopin.entity;

import java.util.ArrayList;

public class ImageBucket {
    public int count = 0;
    public String bucketName;
    public String bucketId;
    public ArrayList<ImageItem> imageList;
    public int selectedNum;
}
