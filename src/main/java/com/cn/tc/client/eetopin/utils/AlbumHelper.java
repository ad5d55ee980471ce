/*
 * Reads Android's MediaStore through a ContentResolver to list image folders and to look up single
 * images. getImagesBucketList first fills thumbnailList from the thumbnail table. It then walks
 * the images table newest-first, grouping rows into ImageBucket objects by bucket ID and giving
 * each ImageItem its thumbnail path by image ID. thumbnailList and albumList are instance state
 * that is never cleared, so entries from earlier calls remain. The helper returned by getInstence
 * is shared, so those maps carry over between callers.
 */
package com.cn.tc.client.eetopin.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore.Audio.Albums;
import android.provider.MediaStore.Images.Media;
import android.provider.MediaStore.Images.Thumbnails;
import android.util.Log;

import com.cn.tc.client.eetopin.entity.ImageBucket;
import com.cn.tc.client.eetopin.entity.ImageItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AlbumHelper {
	/**
	 * Log tag used by every Log call in this class.
	 */
	final String TAG = "tester----AlbumHelper";
	/**
	 * Prefix for ImageItem.imageUri; image ID 42 becomes baseUri + "/42".
	 */
	private Uri baseUri = Uri.parse("content://media/external/images/media");
	/**
	 * Set once in the constructor and used by every query below.
	 */
	ContentResolver cr;
	// 缩略图列表
	// Map<String, String> image_id,path
	HashMap<String, String> thumbnailList = new HashMap<String, String>();
	// 专辑信息列表
	List<HashMap<String, String>> albumList = new ArrayList<HashMap<String, String>>();
	/**
	 * Cached shared helper; it is created on the first getInstence call and reused afterwards.
	 */
	private static AlbumHelper instence;
	Context context;

	/**
	 * Public, so callers can also build separate helpers whose maps are not shared with the cached
	 * one.
	 */
	public AlbumHelper(Context context) {
		this.context = context;
		cr = context.getContentResolver();
	}

	/**
	 * The context only matters on the first call; later calls return the existing helper and
	 * ignore the argument.
	 */
	public static AlbumHelper getInstence(Context context) {
		if (instence == null) {
			instence = new AlbumHelper(context);
		}
		return instence;
	}

	/**
	 * {"_id", "image_id", "_data"}
	 */
	private void getThumbnail() {
		String[] projection = { Thumbnails._ID, Thumbnails.IMAGE_ID,
				Thumbnails.DATA };
		// No selection, so every thumbnail row on external storage is read.
		Cursor cursor = cr.query(Thumbnails.EXTERNAL_CONTENT_URI, projection,
				null, null, null);
		getThumbnailColumnData(cursor);
		// Closed only after getThumbnailColumnData has copied every row into thumbnailList.
		cursor.close();
	}

	private void getThumbnailColumnData(Cursor cur) {
		// An empty cursor makes moveToFirst false, so thumbnailList is left unchanged.
		if (cur.moveToFirst()) {
			int _id;
			int image_id;
			String image_path;
			// Column indexes are resolved once, outside the row loop.
			int _idColumn = cur.getColumnIndex(Thumbnails._ID);
			int image_idColumn = cur.getColumnIndex(Thumbnails.IMAGE_ID);
			int dataColumn = cur.getColumnIndex(Thumbnails.DATA);

			do {
				// Get the field values
				_id = cur.getInt(_idColumn);
				image_id = cur.getInt(image_idColumn);
				image_path = cur.getString(dataColumn);

				Log.i(TAG, _id + " image_id:" + image_id + " path:"
						+ image_path + "---");

				// Keyed by the image ID as a string so it matches the Media._ID strings looked up
				// later. A second row with the same image_id replaces the earlier path.
				thumbnailList.put("" + image_id, image_path);
			} while (cur.moveToNext());
		}
	}

	/**
	 * {"_id", "album", "album_art", "album_key", "artist", "numsongs"}
	 */
	public void getAlbum() {
		// Albums here is MediaStore.Audio.Albums, so these are audio albums, not image folders.
		String[] projection = { Albums._ID, Albums.ALBUM, Albums.ALBUM_ART,
				Albums.ALBUM_KEY, Albums.ARTIST, Albums.NUMBER_OF_SONGS };
		Cursor cursor = cr.query(Albums.EXTERNAL_CONTENT_URI, projection, null,
				null, null);
		// Each call appends to albumList, so calling getAlbum twice stores every album twice.
		getAlbumColumnData(cursor);
		cursor.close();
	}

	private void getAlbumColumnData(Cursor cur) {
		if (cur.moveToFirst()) {
			int _id;
			String album;
			String albumArt;
			String albumKey;
			String artist;
			int numOfSongs;

			int _idColumn = cur.getColumnIndex(Albums._ID);
			int albumColumn = cur.getColumnIndex(Albums.ALBUM);
			int albumArtColumn = cur.getColumnIndex(Albums.ALBUM_ART);
			int albumKeyColumn = cur.getColumnIndex(Albums.ALBUM_KEY);
			int artistColumn = cur.getColumnIndex(Albums.ARTIST);
			int numOfSongsColumn = cur.getColumnIndex(Albums.NUMBER_OF_SONGS);

			do {
				// Get the field values
				_id = cur.getInt(_idColumn);
				album = cur.getString(albumColumn);
				albumArt = cur.getString(albumArtColumn);
				albumKey = cur.getString(albumKeyColumn);
				artist = cur.getString(artistColumn);
				numOfSongs = cur.getInt(numOfSongsColumn);

				Log.i(TAG, _id + " album:" + album + " albumArt:" + albumArt
						+ "albumKey: " + albumKey + " artist: " + artist
						+ " numOfSongs: " + numOfSongs + "---");

				// One map per album. Keys mix MediaStore column names with the literal keys
				// albumArt, albumKey and numOfSongs, and the numbers are stored as strings.
				HashMap<String, String> hash = new HashMap<String, String>();
				hash.put(Albums._ID, _id + "");
				hash.put(Albums.ALBUM, album);
				hash.put("albumArt", albumArt);
				hash.put("albumKey", albumKey);
				hash.put(Albums.ARTIST, artist);
				hash.put("numOfSongs", numOfSongs + "");
				albumList.add(hash);
			} while (cur.moveToNext());
		}
	}


	public ArrayList<ImageBucket> getImagesBucketList() {// 用于获取手机上所有的图片目录
		ArrayList<ImageBucket> imageBucketList = new ArrayList<ImageBucket>();
		HashMap<String, ImageBucket> bucketList = new HashMap<String, ImageBucket>();
		System.currentTimeMillis();
		// Thumbnails must be loaded before the image rows so that each ImageItem below can find
		// its thumbnail path.
		getThumbnail();
		String columns[] = new String[] { Media._ID, Media.DATA,
				Media.DISPLAY_NAME, Media.TITLE, Media.SIZE,
				Media.BUCKET_DISPLAY_NAME, Media.BUCKET_ID,
				Media.ORIENTATION };
		// Sorting by DATE_ADDED descending makes each bucket's imageList run newest to oldest.
		Cursor cur = cr.query(Media.EXTERNAL_CONTENT_URI, columns, null, null,
				Media.DATE_ADDED + " desc");
		if (cur.moveToFirst()) {
			// getColumnIndexOrThrow throws IllegalArgumentException if a column is absent, instead
			// of returning -1.
			int photoIDIndex = cur.getColumnIndexOrThrow(Media._ID);
			int photoPathIndex = cur.getColumnIndexOrThrow(Media.DATA);
			int photoNameIndex = cur
					.getColumnIndexOrThrow(Media.DISPLAY_NAME);
			int photoTitleIndex = cur.getColumnIndexOrThrow(Media.TITLE);
			int photoSizeIndex = cur.getColumnIndexOrThrow(Media.SIZE);
			// bucket	桶
			int bucketDisplayNameIndex = cur
					.getColumnIndexOrThrow(Media.BUCKET_DISPLAY_NAME);
			int bucketIdIndex = cur
					.getColumnIndexOrThrow(Media.BUCKET_ID);
			int picOrientationIndex = cur
					.getColumnIndexOrThrow(Media.ORIENTATION);
			String _id = null;
			String path = null;
			String name = null;
			String title = null;
			String size = null;
			String bucketName = null;
			String bucketId = null;
			int orientation = 0;
			cur.getCount();
			do {
				// Get the field values
				_id = cur.getString(photoIDIndex);
				name = cur.getString(photoNameIndex);
				path = cur.getString(photoPathIndex);
				title = cur.getString(photoTitleIndex);
				size = cur.getString(photoSizeIndex);
				bucketName = cur.getString(bucketDisplayNameIndex);
				bucketId = cur.getString(bucketIdIndex);
				orientation = cur.getInt(picOrientationIndex);
				// Rows are grouped by bucket ID; the first row seen for an ID creates the bucket
				// and supplies its display name.
				ImageBucket bucket = bucketList.get(bucketId);
				if (bucket == null) {
					bucket = new ImageBucket();
					bucketList.put(bucketId, bucket);
					bucket.imageList = new ArrayList<ImageItem>();
					bucket.bucketName = bucketName;
					bucket.bucketId = bucketId;
				}
				// Incremented once per image, so count equals the size of imageList.
				bucket.count++;
				ImageItem imageItem = new ImageItem();
				imageItem.imageId = _id;
				imageItem.imageUri = baseUri + "/" + _id;
				imageItem.imagePath = path;
				// Null when the thumbnail table had no row for this image ID.
				imageItem.thumbnailPath = thumbnailList
						.get(_id);
				imageItem.orientation = orientation;
				bucket.imageList.add(imageItem);
			} while (cur.moveToNext());
		}
		cur.close();
		// The list follows HashMap iteration order, so bucket order is unspecified and not based
		// on date.
		Iterator<Map.Entry<String, ImageBucket>> itr = bucketList.entrySet()
				.iterator();
		while (itr.hasNext()) {
			Map.Entry<String, ImageBucket> entry = itr
					.next();
			ImageBucket b = entry.getValue();
			if (b != null) {
				imageBucketList.add(b);
			}
		}
		for (ImageBucket bucket : imageBucketList){
			Log.d(TAG, bucket.bucketId + ", " + bucket.bucketName + ", " + bucket.count + " ************* ");
		}
		return imageBucketList;
	}

	/**
	 * Binds the ID as a selection argument and returns null when the cursor is null or no row
	 * matches.
	 */
	String getOriginalImagePath(String image_id) {
		Log.i(TAG, "---(^o^)----" + image_id);
		String path = null;
		String[] projection = { Media._ID, Media.DATA };
		Cursor cursor = cr.query(Media.EXTERNAL_CONTENT_URI, projection,
				Media._ID + "=?", new String[] { image_id }, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(cursor.getColumnIndex(Media.DATA));
			}
			cursor.close();
		}
		return path;
	}

	/**
	 * Reads only the first row of a newest-first query, so the result is the most recently added
	 * image. With no images, the returned item's fields are left unset.
	 */
	public ImageItem getPicAbsolutePath() {
		ImageItem imageItem = new ImageItem();
		String columns[] = new String[] { Media._ID, Media.DATA,
				Media.ORIENTATION };
		Cursor cur = cr.query(Media.EXTERNAL_CONTENT_URI, columns, null, null,
				Media.DATE_ADDED + " desc");
		// orientation 拍照时的方向
		if (cur.moveToFirst()) {
			int photoIDIndex = cur.getColumnIndexOrThrow(Media._ID);
			int photoPathIndex = cur.getColumnIndexOrThrow(Media.DATA);
			int picOrientationIndex = cur
					.getColumnIndexOrThrow(Media.ORIENTATION);

			String _id = cur.getString(photoIDIndex);
			String path = cur.getString(photoPathIndex);
			int orientation = cur.getInt(picOrientationIndex);
			imageItem.imageId = _id;
			imageItem.imagePath = path;
			imageItem.orientation = orientation;
		}
		cur.close();
		return imageItem;
	}

	/**
	 * Matches rows whose DATA equals the given path exactly. Each matching row replaces
	 * imageBucket, so the last row wins; imageBucketList is only used for the count log.
	 */
	public ImageBucket getBucketByImagePath(String imagePath) {

		ArrayList<ImageBucket> imageBucketList = new ArrayList<ImageBucket>();
		String columns[] = new String[] { Media._ID, Media.DATA,
				Media.BUCKET_DISPLAY_NAME, Media.BUCKET_ID};
		Cursor cur = cr.query(Media.EXTERNAL_CONTENT_URI, columns, Media.DATA + " = ?", new String[]{imagePath},
				Media.DATE_ADDED + " desc");

		Log.d(TAG, "Cursor count : " + cur.getCount() + "--------");
		ImageBucket imageBucket = null;
		if (cur.moveToFirst()){
			int photoIDIndex = cur.getColumnIndexOrThrow(Media._ID);
			int photoPathIndex = cur.getColumnIndexOrThrow(Media.DATA);
			// bucket	桶
			int bucketDisplayNameIndex = cur
					.getColumnIndexOrThrow(Media.BUCKET_DISPLAY_NAME);
			int bucketIdIndex = cur
					.getColumnIndexOrThrow(Media.BUCKET_ID);
			do{
				String _id = cur.getString(photoIDIndex);
				String path = cur.getString(photoPathIndex);
				String bucketName = cur.getString(bucketDisplayNameIndex);
				String bucketId = cur.getString(bucketIdIndex);

				imageBucket = new ImageBucket();
				imageBucket.bucketName = bucketName;
				imageBucket.bucketId = bucketId;
				imageBucketList.add(imageBucket);
			}while (cur.moveToNext());
		}
		cur.close();
		// With no matching row, a placeholder bucket with ID "0" and an empty name is returned
		// instead of null.
		if(imageBucket == null){
			imageBucket = new ImageBucket();
			imageBucket.bucketId = "0";
			imageBucket.bucketName = "";
		}
		Log.d(TAG, "bucket list count : " + imageBucketList.size() + "--------");
		Log.d(TAG, "bucketId : " + imageBucket.bucketId + "--------");
		return imageBucket;
	}

}
