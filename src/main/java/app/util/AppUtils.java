/*
 * Gathers static helpers for deleting files, reading and writing bytes, zlib compression, escaping
 * bytes as text, simple string and number checks and small view tasks, plus an instance side whose
 * behaviour depends on the kind given at construction. The deletion helpers call one another
 * recursively: deleteDirectory empties a folder through deleteDirectoryPath and
 * deleteFilesInDirectory, then removes it, and the paths that could not be removed are passed back
 * up in lists. The little-endian writer and reader are inverses of each other, as are deflate and
 * inflate. On instances, kind selects which attribute index set the shape getters return and which
 * target invoke forwards to, while the Glide interfaces are met by a lifecycle that starts
 * listeners at once and a GIF-to-bytes transcoder.
 */
package app.util;

import app.crypto.serialization.ToastUtils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;
import com.cn.tc.client.eetopin.app.AppApplication;
import com.cn.tc.client.eetopin.ui.activity.EggplantChangePwdActivity;
import com.cn.tc.client.eetopin.ui.activity.ResultActivity;
import com.cn.tc.client.eetopin.ui.activity.account.GetBackPwdByPhoneActivity;
import com.cn.tc.client.eetopin.ui.activity.account.ModifyMobileActivity;
import com.cn.tc.client.eetopin.ui.activity.account.NoticeSettingActivity;
import com.cn.tc.client.eetopin.ui.activity.account.PasswordResetActivity;
import com.cn.tc.client.eetopin.ui.activity.account.PhoneResetActivity;
import com.cn.tc.client.eetopin.ui.activity.account.RegisterStepTwoActivity;
import com.cn.tc.client.eetopin.ui.activity.common.BrowserActivity;
import com.cn.tc.client.eetopin.ui.activity.common.CameraActivity;
import com.cn.tc.client.eetopin.ui.activity.common.ImagePreviewActivity;
import com.cn.tc.client.eetopin.ui.activity.common.ImageSelectActivity;
import com.veldavan.face.log.RecordService;
import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.hjq.bar.TitleBar;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bytes.BytesResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;

import androidx.appcompat.widget.ResourceManagerInternal;

import aop.AnnotationHandler;

import text.ClickListenerHelper;

import shapeattrs.ShapeAttrs;

import styleable.ShapeAttrIds;

import http.HttpConnection;
import app.upload.FaceMediaUtil;
import args.ArgumentUnwrapper;
import kotlin.ranges.IntRange;
import buffers.ByteBufferPool;
import camera.CameraSource;

public class AppUtils implements ShapeAttrs, Lifecycle, AnnotationHandler, ResourceTranscoder<GifDrawable, byte[]> {
    public static boolean primaryFlag;
    public static boolean secondaryFlag;
    // 决定各实例方法走哪个分支
    public final int kind;

    /**
     * Instances differ only by kind: 0 makes the shape getters return ShapeImageView indices and
     * any other value ShapeView indices, while invoke switches on the values 6 to 13, 21 and 24 to
     * 26 and sends any other value to its default case.
     */
    public AppUtils(int kind) {
        this.kind = kind;
    }

    /**
     * Writes the low 16 bits of value as two bytes, least significant first; for value 0x1234 the
     * stream receives 0x34 and then 0x12.
     */
    public static void writeShortLE(ByteArrayOutputStream outputStream, int value) throws IOException {
        writeLongLE(outputStream, value, 2);
    }

    /**
     * Compresses the whole array in zlib format at level 1, the fastest setting, which trades
     * compression ratio for speed; inflate reverses it when given the compressed length and the
     * original size.
     */
    public static byte[] deflate(byte[] readBytes) throws IOException {
        Deflater deflater = new Deflater(1);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // Closing the stream through try-with-resources finishes the deflate output before
        // toByteArray runs, so the final compressed block is present. The end() call in finally
        // frees the Deflater's native memory, because a stream given its own Deflater does not end
        // it on close.
        try (DeflaterOutputStream deflaterOutputStream = new DeflaterOutputStream(outputStream, deflater)) {
            deflaterOutputStream.write(readBytes);
        } finally {
            deflater.end();
        }
        return outputStream.toByteArray();
    }

    /**
     * Returns the paths that could not be removed. An empty list means the folder and its contents
     * are gone, but it is also returned when the argument is null, missing or not a directory, so
     * callers cannot tell those cases apart from success.
     */
    public static List deleteDirectory(File file) {
        ArrayList arrayList = new ArrayList();
        if (file != null && file.exists() && file.isDirectory()) {
            try {
              // The contents go first because File.delete refuses a non-empty directory; the
              // folder's own path is added only when that final delete fails.
              arrayList = AppUtils.deleteDirectoryPath(file.getAbsolutePath());
              if (!file.delete()) {
                    arrayList.add(file.getAbsolutePath());
                }
            } catch (Throwable ignored) {
                // 静默处理删除失败
            }
        }
        return arrayList;
    }

    /**
     * Scans only the direct children of file. A child whose name contains nameKeyword is deleted
     * outright; any other child is deleted only when targetHash is non-empty and equals
     * FaceMediaUtil.getFileHash of its path. With nameKeyword null every child goes through the
     * hash test, and with targetHash empty only name matches are deleted.
     */
    public static void deleteMatchingFiles(File file, String targetHash, String nameKeyword) {
        if (file.exists() && file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (File child : files) {
                    if (child != null && child.exists()) {
                        if (nameKeyword == null || !child.getName().contains(nameKeyword)) {
                            if (!TextUtils.isEmpty(targetHash) && targetHash.equals(FaceMediaUtil.getFileHash(child.getAbsolutePath()))) {
                                // deleteFile removes only plain files, so a subdirectory selected
                                // here counts as a failed delete and is reported through
                                // RecordService.
                                if (!deleteFile(child)) {
                                    RecordService.getInstance().recordEvent(2, "fileDeleteError", "msg", file.getAbsolutePath());
                                }
                            }
                        } else {
                            if (!deleteFile(child)) {
                                RecordService.getInstance().recordEvent(2, "fileDeleteError", "msg", file.getAbsolutePath());
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * Deletes the plain files directly under file and recurses into every subdirectory, returning
     * the absolute paths that could not be removed. excludedNames protects plain files only: a
     * subdirectory is emptied and removed even if its name is listed, because the directory branch
     * runs whenever the child is not a plain file. For a.txt, keep.txt and sub/ with excludedNames
     * [keep.txt], a.txt is deleted, keep.txt stays, and sub goes through deleteDirectory.
     */
    public static ArrayList deleteFilesInDirectory(File file, ArrayList excludedNames) {
        ArrayList failedPaths = new ArrayList();
        if (file.exists() && file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (File child : files) {
                    if (child != null && child.exists()) {
                        if (!child.isFile() || (excludedNames != null && excludedNames.contains(child.getName()))) {
                            if (child.isDirectory()) {
                                List failed = AppUtils.deleteDirectory(child);
                                // Failures from nested folders are merged into this list so they
                                // reach the top-level caller.
                                if (failed.size() > 0) {
                                    failedPaths.addAll(failed);
                                }
                            }
                        } else if (!AppUtils.deleteFile(child)) {
                            failedPaths.add(child.getAbsolutePath());
                        }
                    }
                }
            }
        }
        return failedPaths;
    }

    /**
     * A null or empty path does not count as success: the returned list holds that path itself as
     * its single failure entry. Otherwise the directory's contents are deleted with no exclusions,
     * and the directory itself is left in place.
     */
    public static ArrayList deleteDirectoryPath(String str) {
        ArrayList arrayList = new ArrayList();
        if (!TextUtils.isEmpty(str)) {
            return AppUtils.deleteFilesInDirectory(new File(str), null);
        }
        arrayList.add(str);
        return arrayList;
    }

    /**
     * Null or empty paths are ignored, and the result of deleteFile is discarded, so a failed
     * delete stays silent.
     */
    public static void deleteFileByPath(String str) {
        if (!TextUtils.isEmpty(str)) {
            AppUtils.deleteFile(new File(str));
        }
    }

    /**
     * Exact equality is checked first. With ignoreCase the characters are compared once
     * upper-cased and again after lower-casing those results, so charsMatch('a', 'A', true) is
     * true through the upper-case test, while charsMatch('a', 'A', false) is false.
     */
    public static final boolean charsMatch(char first, char second, boolean ignoreCase) {
        if (first == second) {
            return true;
        } else if (!ignoreCase) {
            return false;
        } else {
            char upperChar = Character.toUpperCase(first);
            char upperChar1 = Character.toUpperCase(second);
            return upperChar == upperChar1 || Character.toLowerCase(upperChar) == Character.toLowerCase(upperChar1);
        }
    }

    /**
     * Returns false without throwing for a missing path, a directory, or a delete that fails or
     * throws; only an existing plain file can yield true.
     */
    public static boolean deleteFile(File file) {
        if (file.exists() && file.isFile()) {
            try {
                return file.delete();
            } catch (Throwable ignored) {
                // 静默处理
            }
        }

        return false;
    }

    /**
     * Renders the bytes as printable ASCII with C-style escapes: a double quote (34), single quote
     * (39) or backslash (92) gets a backslash prefix, the control codes 7 to 13 get their letter
     * escapes, and any other byte outside 32 to 126 becomes a backslash followed by three octal
     * digits.
     */
    public static String escapeBytes(ByteString protoservice) {
        // The initial capacity fits the common case of one output char per byte; escapes grow the
        // builder past it.
        StringBuilder builder = new StringBuilder(protoservice.size());
        for (int i = 0; i < protoservice.size(); i++) {
            byte byteAt = protoservice.byteAt(i);
            if (byteAt != 34) {
                if (byteAt != 39) {
                    if (byteAt != 92) {
                        switch (byteAt) {
                            case 7:
                                builder.append("\\a");
                                break;
                            case 8:
                                builder.append("\\b");
                                break;
                            case 9:
                                builder.append("\\t");
                                break;
                            case 10:
                                builder.append("\\n");
                                break;
                            case 11:
                                builder.append("\\v");
                                break;
                            case 12:
                                builder.append("\\f");
                                break;
                            case 13:
                                builder.append("\\r");
                                break;
                            default:
                                // Java bytes are signed, so unsigned values 128 to 255 arrive
                                // negative and fall under byteAt < 32. The shifts and masks pick
                                // out the three octal digits of the unsigned value: byte 0 gives
                                // \000, 27 gives 0, 3, 3 for \033, and -1 (0xFF) gives 3, 7, 7 for
                                // \377.
                                if (byteAt < 32 || byteAt > 126) {
                                    builder.append('\\');
                                    builder.append((char) (((byteAt >>> 6) & 3) + 48));
                                    builder.append((char) (((byteAt >>> 3) & 7) + 48));
                                    builder.append((char) ((byteAt & 7) + 48));
                                } else {
                                    builder.append((char) byteAt);
                                }
                                break;
                        }
                    } else {
                        builder.append("\\\\");
                    }
                } else {
                    builder.append("\\'");
                }
            } else {
                builder.append("\\\"");
            }
        }
        return builder.toString();
    }

    /**
     * connect() opens the connection at once, so a malformed URL or a failure to connect surfaces
     * here as an IOException instead of later on the wrapped connection.
     */
    public static HttpConnection openGetConnection(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("GET");
        connection.connect();
        return new HttpConnection(connection);
    }

    /**
     * Accepts only radixes 2 to 36, the range that Character.digit and Integer.parseInt support;
     * any other value throws IllegalArgumentException, with the valid range appended to the
     * message.
     */
    public static void checkRadix(int radix) {
        if (2 > radix || radix >= 37) {
            throw new IllegalArgumentException(ClickListenerHelper.concatArgs(radix, "radix ", " was not in valid range ").append(new IntRange(2, 36)).toString());
        }
    }

    /**
     * Returns null when file is null, missing or a directory, or when opening or reading throws,
     * in which case the exception is first recorded through RecordService. Otherwise the array is
     * sized from file.length() cast to int.
     */
    public static  byte[] readFileBytes(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        byte[] fileBytes = null;
        try {
            FileInputStream inputStream = new FileInputStream(file);
            int length = (int) file.length();
            fileBytes = new byte[length];
            try {
                inputStream.read(fileBytes);
            } finally {
                inputStream.close();
            }
        } catch (Throwable e) {
            RecordService.getInstance().recordException(e);
            return null;
        }
        return fileBytes;
    }

    /**
     * Loads the drawable through AppCompat's shared ResourceManagerInternal instance, the lookup
     * that AppCompat's own widgets use, rather than through the Context directly.
     */
    public static Drawable getDrawableById(Context context, int resId) {
        ResourceManagerInternal drawableProvider = ResourceManagerInternal.get();
        return drawableProvider.getDrawable(context, resId);
    }

    /**
     * trim() strips every char up to U+0020, so null, "" and strings made only of spaces, tabs or
     * newlines count as blank. A non-breaking space U+00A0 survives trim and makes the string
     * non-blank, unlike in isWhitespaceChar.
     */
    public static boolean isBlank(String str) {
        if (str == null || "".equals(str.trim())) {
            return true;
        }
        return false;
    }

    /**
     * A value below min returns min and one above max returns max; when min exceeds max, the min
     * check wins. NaN fails both comparisons and is returned unchanged.
     */
    public static float clampFloat(float value, float min, float max) {
        if (value < min) {
            return min;
        }
        if (value > max) {
            return max;
        }
        return value;
    }

    /**
     * Character.isWhitespace excludes non-breaking spaces such as U+00A0 while isSpaceChar
     * includes them, so combining the two accepts both kinds.
     */
    public static boolean isWhitespaceChar(char ch) {
        return (Character.isWhitespace(ch)) || (Character.isSpaceChar(ch));
    }

    /**
     * Null elements are skipped and each kept element is followed by a comma, then everything from
     * the last comma onward is cut. For [a, null, b] the builder holds "a,b," and the result is
     * "a,b"; a list holding only nulls yields "".
     */
    public static String joinWithComma(List list) {
        if ((list == null) || (list.isEmpty())) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        Iterator iterator = list.iterator();
        for (; ; ) {
            if (!iterator.hasNext()) {
                break;
            }
            Object item = iterator.next();
            if (item != null) {
                builder.append(item.toString());
                builder.append(",");
            }
        }
        // When anything was appended, the last comma is always the trailing separator, so commas
        // inside an element's own text are left intact.
        int lastIndex = builder.lastIndexOf(",");
        if (-1 != lastIndex) {
            builder.delete(lastIndex, builder.length());
        }
        return builder.toString();
    }

    /**
     * Loops because InputStream.read may return fewer bytes than requested, and stops only once
     * length bytes have arrived. End of stream before that throws IllegalStateException instead of
     * returning a short array; a length of 0 returns an empty array without reading.
     */
    public static byte[] readFully(InputStream inputStream, int length)
            throws IOException {
        byte[] buffer = new byte[length];
        int read;
        for (int offset = 0; offset < length; offset += read) {
            read = inputStream.read(buffer, offset, length - offset);
            if (read < 0) {
                throw new IllegalStateException(ToastUtils.format(length, "Not enough bytes to read: "));
            }
        }
        return buffer;
    }

    /**
     * Decompresses exactly expectedBytes of zlib data from the stream into a new array of
     * outputSize bytes; if the data inflates to fewer bytes, the tail of that array stays zero. It
     * throws IllegalStateException if the stream ends early, the data is malformed, a preset
     * dictionary is needed, fewer than expectedBytes were consumed, or the inflater has not
     * reached the end of the compressed data.
     */
    public static byte[] inflate(FileInputStream inputStream, int expectedBytes, int outputSize)
            throws IOException {
        Inflater inflater = new Inflater();
        try {
            byte[] result = new byte[outputSize];
            byte[] chunk = new byte[2048];
            int totalBytesRead = 0;
            int totalInflated = 0;
            for (; ; ) {
                if (inflater.finished() || inflater.needsDictionary() || totalBytesRead >= expectedBytes) {
                    break;
                }
                // Reads up to 2048 bytes at a time, never past expectedBytes, so data that
                // follows the compressed block in the stream is left unread.
                int read = inputStream.read(chunk, 0, Math.min(chunk.length, expectedBytes - totalBytesRead));
                if (read < 0) {
                    throw new IllegalStateException("Invalid zip data. Stream ended after " + totalBytesRead + " bytes. Expected " + expectedBytes + " bytes");
                }
                inflater.setInput(chunk, 0, read);
                try {
                    // totalInflated is the write offset into result; once result is full the
                    // remaining length is zero, so output past outputSize has nowhere to go.
                    totalInflated += inflater.inflate(result, totalInflated, outputSize - totalInflated);
                    // totalBytesRead counts bytes handed to the inflater, not bytes it used, so
                    // input left in the chunk after the compressed data ends still counts toward
                    // expectedBytes.
                    totalBytesRead += read;
                } catch (DataFormatException dataFormatException) {
                    throw new IllegalStateException(dataFormatException.getMessage());
                }
            }
            if (totalBytesRead != expectedBytes) {
                StringBuilder messageBuilder = new StringBuilder();
                messageBuilder.append("Didn't read enough bytes during decompression. expected=");
                messageBuilder.append(expectedBytes);
                messageBuilder.append(" actual=");
                messageBuilder.append(totalBytesRead);
                throw new IllegalStateException(messageBuilder.toString());
            }
            if (!inflater.finished()) {
                throw new IllegalStateException("Inflater did not finish");
            }
            return result;
        } finally {
            inflater.end();
        }
    }

    /**
     * Assembles length bytes, least significant first, into a long: 0x34 then 0x12 with length 2
     * give 0x1234. The & 0xFF stops sign extension of bytes above 0x7F; a length above 8 does not
     * fit a long.
     */
    public static long readLongLE(InputStream inputStream, int length)
            throws IOException {
        byte[] bytes = AppUtils.readFully(inputStream, length);
        long value = 0L;
        for (int i = 0; i < length; i++)
            value += (long) (bytes[i] & 0xFF) << i * 8;
        return value;
    }

    /**
     * Rounds half away from zero by adding plus or minus 0.5 and letting the int cast truncate
     * toward zero: 2.5 gives 3, -2.5 gives -3, 2.4 gives 2 and -2.4 gives -2. Values beyond the
     * int range saturate at Integer.MIN_VALUE or Integer.MAX_VALUE through the cast.
     */
    public static int roundToInt(float value) {
        float f = 0.5F;
        if (value < 0.0F) {
            f = -0.5F;
        }
        return (int) (value + f);
    }

    /**
     * Follows the same rule as clampFloat: below min returns min, above max returns max, and when
     * min exceeds max the min check wins.
     */
    public static int clampInt(int value, int min, int max) {
        if (value < min) {
            return min;
        }
        if (value > max) {
            return max;
        }
        return value;
    }

    /**
     * The resId fallback runs only when the view is a non-null ImageView and trySetDrawable
     * reported failure, which for such a view happens only with a null drawable. A non-null
     * drawable on a view that is not an ImageView still counts as applied, so neither path changes
     * that view.
     */
    public static void setDrawableOrResource(View view, Drawable drawable, int resId) {
        boolean applied = AppUtils.trySetDrawable(view, drawable);
        if ((view != null) && (!applied) && ((view instanceof ImageView))) {
            ((ImageView) view).setImageResource(resId);
        }
    }

    /**
     * Returns true whenever both arguments are non-null, even if the view is not an ImageView and
     * nothing was set; setDrawableOrResource reads true as no fallback needed.
     */
    public static boolean trySetDrawable(View view, Drawable drawable) {
        if ((view == null) || (drawable == null)) {
            return false;
        }
        if ((view instanceof ImageView)) {
            ((ImageView) view).setImageDrawable(drawable);
        }
        return true;
    }

    /**
     * A plain running total: a sum beyond the int range wraps silently, so Integer.MAX_VALUE plus
     * 1 gives Integer.MIN_VALUE, and a null array throws NullPointerException.
     */
    public static int sumInts(int[] values) {
        int i = values.length;
        int j = 0;
        int k = 0;
        while (j < i) {
            int m = values[j];
            j++;
            k += m;
        }
        return k;
    }

    /**
     * Maps the nine primitive class tokens, void included, to their wrapper classes; any other
     * class, wrappers and arrays among them, comes back unchanged, as does null.
     */
    public static Class toBoxedClass(Class type) {
        if (type == Integer.TYPE)
            return Integer.class;
        if (type == Float.TYPE)
            return Float.class;
        if (type == Byte.TYPE)
            return Byte.class;
        if (type == Double.TYPE)
            return Double.class;
        if (type == Long.TYPE)
            return Long.class;
        if (type == Character.TYPE)
            return Character.class;
        if (type == Boolean.TYPE)
            return Boolean.class;
        if (type == Short.TYPE)
            return Short.class;
        if (type == Void.TYPE)
            return Void.class;
        return type;
    }

    /**
     * Replaces the file's content: deleteFile first removes an existing plain file, then
     * createNewFile and a FileWriter write content in the platform default charset. Any Throwable
     * is recorded through RecordService and not rethrown, so callers get no signal of failure.
     */
    public static void writeStringToFile(File file, String content) {
        deleteFile(file);
        BufferedWriter bufferedWriter = null;
        FileWriter fileWriter = null;
        try {
            file.createNewFile();
            fileWriter = new FileWriter(file);
            bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.write(content);
            bufferedWriter.flush();
            bufferedWriter.close();
            fileWriter.close();
            return;
        } catch (Throwable e) {
            RecordService.getInstance().recordException(e);
            try {
                if (bufferedWriter != null)
                    bufferedWriter.close();
                if (fileWriter != null)
                    fileWriter.close();
            } catch (Exception ignored) {
                return;
            }
        } finally {
            // The finally block runs on every exit, including after the early return and when the
            // catch block's own close attempt throws, so both writers get a last close attempt.
            try {
                if (bufferedWriter != null)
                    bufferedWriter.close();
                if (fileWriter != null)
                    fileWriter.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Emits the low length bytes of value, least significant first, the order readLongLE reads
     * back; higher bytes are dropped, so value 0x12345 with length 2 writes 0x45 and then 0x23.
     */
    public static void writeLongLE(ByteArrayOutputStream outputStream, long value, int length) throws IOException {
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++)
            bytes[i] = ((byte) (int) (value >> i * 8 & 255L));
        outputStream.write(bytes);
    }

    /**
     * The shape getters share one pattern: kind 0 returns the ShapeImageView index for the
     * attribute and any other kind the ShapeView index, so a caller holding a ShapeAttrs reads the
     * same attribute from either attribute set without knowing which one it has.
     */
    @Override
    public int getRingThicknessSize() {
        switch (kind) {
            case 0:
                return ShapeAttrIds.ShapeImageView_shape_ringThicknessSize;
            default:
                return ShapeAttrIds.ShapeView_shape_ringThicknessSize;
        }
    }

    @Override
    public int getHeight() {
        switch (kind) {
            case 0:
                return ShapeAttrIds.ShapeImageView_shape_height;
            default:
                return ShapeAttrIds.ShapeView_shape_height;
        }
    }

    @Override
    public int getLineGravity() {
        switch (kind) {
            case 0:
                return ShapeAttrIds.ShapeImageView_shape_lineGravity;
            default:
                return ShapeAttrIds.ShapeView_shape_lineGravity;
        }
    }

    @Override
    public int getSolidDisabledColor() {
        switch (kind) {
            case 0:
                return ShapeAttrIds.ShapeImageView_shape_solidDisabledColor;
            default:
                return ShapeAttrIds.ShapeView_shape_solidDisabledColor;
        }
    }

    @Override
    public int getStrokeGradientStartColor() {
        switch (kind) {
            case 0:
                return ShapeAttrIds.ShapeImageView_shape_strokeGradientStartColor;
            default:
                return ShapeAttrIds.ShapeView_shape_strokeGradientStartColor;
        }
    }

    @Override
    public int getSolidPressedColor() {
        switch (kind) {
            case 0:
                return ShapeAttrIds.ShapeImageView_shape_solidPressedColor;
            default:
                return ShapeAttrIds.ShapeView_shape_solidPressedColor;
        }
    }

    @Override
    public int getRadius() {
        switch (kind) {
            case 0:
                return ShapeAttrIds.ShapeImageView_shape_radius;
            default:
                return ShapeAttrIds.ShapeView_shape_radius;
        }
    }

    @Override
    public int getStrokeSize() {
        switch (kind) {
            case 0:
                return ShapeAttrIds.ShapeImageView_shape_strokeSize;
            default:
                return ShapeAttrIds.ShapeView_shape_strokeSize;
        }
    }

    @Override
    public int getRadiusInTopStart() {
        switch (kind) {
            case 0:
                return ShapeAttrIds.ShapeImageView_shape_radiusInTopStart;
            default:
                return ShapeAttrIds.ShapeView_shape_radiusInTopStart;
        }
    }

    @Override
    public int getRingInnerRadiusRatio() {
        switch (kind) {
            case 0:
                return ShapeAttrIds.ShapeImageView_shape_ringInnerRadiusRatio;
            default:
                return ShapeAttrIds.ShapeView_shape_ringInnerRadiusRatio;
        }
    }

    @Override
    public int getShadowColor() {
        switch (kind) {
            case 0:
                return ShapeAttrIds.ShapeImageView_shape_shadowColor;
            default:
                return ShapeAttrIds.ShapeView_shape_shadowColor;
        }
    }

    @Override
    public int getRadiusInBottomLeft() {
        switch (kind) {
            case 0:
                return ShapeAttrIds.ShapeImageView_shape_radiusInBottomLeft;
            default:
                return ShapeAttrIds.ShapeView_shape_radiusInBottomLeft;
        }
    }

    @Override
    public int getRadiusInBottomEnd() {
        switch (kind) {
            case 0:
                return ShapeAttrIds.ShapeImageView_shape_radiusInBottomEnd;
            default:
                return ShapeAttrIds.ShapeView_shape_radiusInBottomEnd;
        }
    }

    @Override
    public int getStrokeGradientOrientation() {
        switch (kind) {
            case 0:
                return ShapeAttrIds.ShapeImageView_shape_strokeGradientOrientation;
            default:
                return ShapeAttrIds.ShapeView_shape_strokeGradientOrientation;
        }
    }

    @Override
    public int getRingThicknessRatio() {
        switch (kind) {
            case 0:
                return ShapeAttrIds.ShapeImageView_shape_ringThicknessRatio;
            default:
                return ShapeAttrIds.ShapeView_shape_ringThicknessRatio;
        }
    }

    @Override
    public int getStrokeColor() {
        switch (kind) {
            case 0:
                return ShapeAttrIds.ShapeImageView_shape_strokeColor;
            default:
                return ShapeAttrIds.ShapeView_shape_strokeColor;
        }
    }

    @Override
    public int getShadowOffsetX() {
        switch (kind) {
            case 0:
                return ShapeAttrIds.ShapeImageView_shape_shadowOffsetX;
            default:
                return ShapeAttrIds.ShapeView_shape_shadowOffsetX;
        }
    }

    @Override
    public int getSolidColor() {
        switch (kind) {
            case 0:
                return ShapeAttrIds.ShapeImageView_shape_solidColor;
            default:
                return ShapeAttrIds.ShapeView_shape_solidColor;
        }
    }

    @Override
    public int getStrokeDashSize() {
        switch (kind) {
            case 0:
                return ShapeAttrIds.ShapeImageView_shape_strokeDashSize;
            default:
                return ShapeAttrIds.ShapeView_shape_strokeDashSize;
        }
    }

    @Override
    public int getRadiusInTopEnd() {
        switch (kind) {
            case 0:
                return ShapeAttrIds.ShapeImageView_shape_radiusInTopEnd;
            default:
                return ShapeAttrIds.ShapeView_shape_radiusInTopEnd;
        }
    }

    @Override
    public int getRadiusInBottomRight() {
        switch (kind) {
            case 0:
                return ShapeAttrIds.ShapeImageView_shape_radiusInBottomRight;
            default:
                return ShapeAttrIds.ShapeView_shape_radiusInBottomRight;
        }
    }

    @Override
    public int getStrokePressedColor() {
        switch (kind) {
            case 0:
                return ShapeAttrIds.ShapeImageView_shape_strokePressedColor;
            default:
                return ShapeAttrIds.ShapeView_shape_strokePressedColor;
        }
    }

    @Override
    public int getStrokeGradientEndColor() {
        switch (kind) {
            case 0:
                return ShapeAttrIds.ShapeImageView_shape_strokeGradientEndColor;
            default:
                return ShapeAttrIds.ShapeView_shape_strokeGradientEndColor;
        }
    }

    @Override
    public int getStrokeFocusedColor() {
        switch (kind) {
            case 0:
                return ShapeAttrIds.ShapeImageView_shape_strokeFocusedColor;
            default:
                return ShapeAttrIds.ShapeView_shape_strokeFocusedColor;
        }
    }

    @Override
    public int getSolidGradientCenterX() {
        switch (kind) {
            case 0:
                return ShapeAttrIds.ShapeImageView_shape_solidGradientCenterX;
            default:
                return ShapeAttrIds.ShapeView_shape_solidGradientCenterX;
        }
    }

    @Override
    public int getStrokeSelectedColor() {
        switch (kind) {
            case 0:
                return ShapeAttrIds.ShapeImageView_shape_strokeSelectedColor;
            default:
                return ShapeAttrIds.ShapeView_shape_strokeSelectedColor;
        }
    }

    @Override
    public int getRingInnerRadiusSize() {
        switch (kind) {
            case 0:
                return ShapeAttrIds.ShapeImageView_shape_ringInnerRadiusSize;
            default:
                return ShapeAttrIds.ShapeView_shape_ringInnerRadiusSize;
        }
    }

    @Override
    public int getStrokeDisabledColor() {
        switch (kind) {
            case 0:
                return ShapeAttrIds.ShapeImageView_shape_strokeDisabledColor;
            default:
                return ShapeAttrIds.ShapeView_shape_strokeDisabledColor;
        }
    }

    @Override
    public int getRadiusInTopRight() {
        switch (kind) {
            case 0:
                return ShapeAttrIds.ShapeImageView_shape_radiusInTopRight;
            default:
                return ShapeAttrIds.ShapeView_shape_radiusInTopRight;
        }
    }

    @Override
    public int getSolidGradientStartColor() {
        switch (kind) {
            case 0:
                return ShapeAttrIds.ShapeImageView_shape_solidGradientStartColor;
            default:
                return ShapeAttrIds.ShapeView_shape_solidGradientStartColor;
        }
    }

    @Override
    public int getSolidGradientOrientation() {
        switch (kind) {
            case 0:
                return ShapeAttrIds.ShapeImageView_shape_solidGradientOrientation;
            default:
                return ShapeAttrIds.ShapeView_shape_solidGradientOrientation;
        }
    }

    @Override
    public int getRadiusInTopLeft() {
        switch (kind) {
            case 0:
                return ShapeAttrIds.ShapeImageView_shape_radiusInTopLeft;
            default:
                return ShapeAttrIds.ShapeView_shape_radiusInTopLeft;
        }
    }

    @Override
    public int getSolidGradientType() {
        switch (kind) {
            case 0:
                return ShapeAttrIds.ShapeImageView_shape_solidGradientType;
            default:
                return ShapeAttrIds.ShapeView_shape_solidGradientType;
        }
    }

    @Override
    public int getSolidGradientCenterColor() {
        switch (kind) {
            case 0:
                return ShapeAttrIds.ShapeImageView_shape_solidGradientCenterColor;
            default:
                return ShapeAttrIds.ShapeView_shape_solidGradientCenterColor;
        }
    }

    @Override
    public int getSolidGradientCenterY() {
        switch (kind) {
            case 0:
                return ShapeAttrIds.ShapeImageView_shape_solidGradientCenterY;
            default:
                return ShapeAttrIds.ShapeView_shape_solidGradientCenterY;
        }
    }

    @Override
    public int getStrokeDashGap() {
        switch (kind) {
            case 0:
                return ShapeAttrIds.ShapeImageView_shape_strokeDashGap;
            default:
                return ShapeAttrIds.ShapeView_shape_strokeDashGap;
        }
    }

    @Override
    public int getRadiusInBottomStart() {
        switch (kind) {
            case 0:
                return ShapeAttrIds.ShapeImageView_shape_radiusInBottomStart;
            default:
                return ShapeAttrIds.ShapeView_shape_radiusInBottomStart;
        }
    }

    @Override
    public int getShadowSize() {
        switch (kind) {
            case 0:
                return ShapeAttrIds.ShapeImageView_shape_shadowSize;
            default:
                return ShapeAttrIds.ShapeView_shape_shadowSize;
        }
    }

    @Override
    public int getShadowOffsetY() {
        switch (kind) {
            case 0:
                return ShapeAttrIds.ShapeImageView_shape_shadowOffsetY;
            default:
                return ShapeAttrIds.ShapeView_shape_shadowOffsetY;
        }
    }

    @Override
    public int getStrokeGradientCenterColor() {
        switch (kind) {
            case 0:
                return ShapeAttrIds.ShapeImageView_shape_strokeGradientCenterColor;
            default:
                return ShapeAttrIds.ShapeView_shape_strokeGradientCenterColor;
        }
    }

    /**
     * Instances built with the kinds used by invoke, 6 and above, also land in the ShapeView
     * branch if the shape getters are called on them.
     */
    @Override
    public int getShapeType() {
        switch (kind) {
            case 0:
                return ShapeAttrIds.ShapeImageView_shape_type;
            default:
                return ShapeAttrIds.ShapeView_shape_type;
        }
    }

    @Override
    public int getSolidGradientRadius() {
        switch (kind) {
            case 0:
                return ShapeAttrIds.ShapeImageView_shape_solidGradientRadius;
            default:
                return ShapeAttrIds.ShapeView_shape_solidGradientRadius;
        }
    }

    @Override
    public int getSolidFocusedColor() {
        switch (kind) {
            case 0:
                return ShapeAttrIds.ShapeImageView_shape_solidFocusedColor;
            default:
                return ShapeAttrIds.ShapeView_shape_solidFocusedColor;
        }
    }

    @Override
    public int getSolidSelectedColor() {
        switch (kind) {
            case 0:
                return ShapeAttrIds.ShapeImageView_shape_solidSelectedColor;
            default:
                return ShapeAttrIds.ShapeView_shape_solidSelectedColor;
        }
    }

    /**
     * kind 0 selects the ShapeImageView width index here, in line with the other getters.
     */
    @Override
    public int getWidth() {
        switch (kind) {
            case 0:
                return ShapeAttrIds.ShapeImageView_shape_width;
            default:
                return ShapeAttrIds.ShapeView_shape_width;
        }
    }

    @Override
    public int getSolidGradientEndColor() {
        switch (kind) {
            case 0:
                return ShapeAttrIds.ShapeImageView_shape_solidGradientEndColor;
            default:
                return ShapeAttrIds.ShapeView_shape_solidGradientEndColor;
        }
    }

    /**
     * Forwards a call to a target chosen by kind. Kinds 6 to 10, 12 and 13 cast obj to an activity
     * and call its click handler with objArr[0] as the View; 11, 24, 25 and 26 call static start
     * methods with arguments taken from objArr, ignoring obj; 21 calls the AppApplication's
     * onCreate variant; any other kind, 0 included, calls ImageSelectActivity's right-click
     * handler with objArr[0] as the TitleBar. Every branch returns null, and a kind that does not
     * match obj's type fails with ClassCastException.
     */
    @Override
    public Object invoke( Object obj, Object[] objArr) {
        boolean boolValue;
        switch (kind) {
            case 6:
                ((EggplantChangePwdActivity) obj).onClick$$4e7e236a8e2f0b9e76f1191afab646ec$$AndroidAOP((View) objArr[0]);
                return null;
            case 7:
                ((ResultActivity) obj).onClick$$6b2307ebaf914459f99bc73f644d3c60$$AndroidAOP((View) objArr[0]);
                return null;
            case 8:
                ((GetBackPwdByPhoneActivity) obj).onClick$$b26690efa4ab4d0daaeab7328446ab7f$$AndroidAOP((View) objArr[0]);
                return null;
            case 9:
                ((ModifyMobileActivity) obj).onClick$$87f7a247d2c034b232b2ff4fa8bfffc3$$AndroidAOP((View) objArr[0]);
                return null;
            case 10:
                ((NoticeSettingActivity) obj).onClick$$74c98426fa7604bb1326427a8563325e$$AndroidAOP((View) objArr[0]);
                return null;
            case 11:
                PasswordResetActivity.start$$6c7a03b18e6aae38c7041da609ba941f$$AndroidAOP((Context) objArr[0], ArgumentUnwrapper.unwrap(objArr[1]), ArgumentUnwrapper.unwrap(objArr[2]));
                return null;
            case 12:
                ((PhoneResetActivity) obj).onClick$$da2762c50479ffbc46016e15a5934087$$AndroidAOP((View) objArr[0]);
                return null;
            case 13:
                ((RegisterStepTwoActivity) obj).onClick$$5e2b01782767f2a061af0943ff8dc546$$AndroidAOP((View) objArr[0]);
                return null;
            case 21:
                ((AppApplication) obj).onCreate$$076c65a328021eece977b02b88a0a50a$$AndroidAOP();
                return null;
            case 24:
                BrowserActivity.start$$8393ecdd25ffb413a78447e8781785db$$AndroidAOP((Context) objArr[0], ArgumentUnwrapper.unwrap(objArr[1]));
                return null;
            case 25:
                // A null second argument means false, a Boolean is unboxed, and any other type
                // throws ClassCastException naming its class; objArr[2] is passed as the callback
                // in both non-throwing paths.
                CameraSource cameraSource = (CameraSource) objArr[0];
                if (objArr[1] != null) {
                    if (objArr[1] instanceof Boolean) {
                        boolValue = ((Boolean) objArr[1]).booleanValue();
                        CameraActivity.start$$c8fa978a17c108f091e24168072f7ee8$$AndroidAOP(cameraSource, boolValue, (CameraActivity.CameraCallback) objArr[2]);
                        return null;
                    }

                    throw new ClassCastException(objArr[1].getClass().getName() + " can not be converted to boolean");
                } else {
                    boolValue = false;
                    CameraActivity.start$$c8fa978a17c108f091e24168072f7ee8$$AndroidAOP(cameraSource, boolValue, (CameraActivity.CameraCallback) objArr[2]);
                    return null;
                }
            case 26:
                ImagePreviewActivity.start$$68139527aee844601ef2f2c477b97929$$AndroidAOP((Context) objArr[0], (List) objArr[1], ArgumentUnwrapper.unwrapInt(objArr[2]));
                return null;
            default:
                ((ImageSelectActivity) obj).onRightClick$$dcb0db2291a08dbd5b2417854a996c34$$AndroidAOP((TitleBar) objArr[0]);
                return null;
        }
    }

    /**
     * Calls onStart at once instead of storing the listener, so every listener added treats the
     * lifecycle as already started; nothing is kept, which leaves removeListener nothing to undo.
     */
    @Override
    public void addListener( LifecycleListener listener) {
        listener.onStart();
    }

    @Override
    public void removeListener( LifecycleListener listener) {
    }

    /**
     * Returns the GIF's encoded bytes wrapped in a BytesResource; reading through a read-only view
     * means nothing on this path can change the drawable's own buffer.
     */
    @Override
    public  Resource<byte[]> transcode( Resource<GifDrawable> resource, Options options) {
        GifDrawable source = resource.get();

        // 获取原始ByteBuffer并转为只读
        ByteBuffer byteBuffer = source.getBuffer().asReadOnlyBuffer();

        // 读取静态字段以触发类初始化
        AtomicReference buffersRef = ByteBufferPool.bufferRef;

        ByteBufferPool.ArrayRange rangeResult = null;
        // The backing array is reused without copying only when the buffer is writable and
        // array-backed and spans that array exactly from index 0 to its end; in every other case
        // the bytes are copied.
        if (!byteBuffer.isReadOnly() && byteBuffer.hasArray()) {
            byte[] arr = byteBuffer.array();
            int offset = byteBuffer.arrayOffset();
            int limit = byteBuffer.limit();
            rangeResult = new ByteBufferPool.ArrayRange(arr, offset, limit);
        }

        byte[] byteArray;
        if (rangeResult != null && rangeResult.offset == 0 && rangeResult.limit == rangeResult.array.length) {
            byteArray = byteBuffer.array();
        } else {
            // The copy takes bytes from index 0 up to the limit into a new array through a second
            // view, so moving that view's position leaves byteBuffer's own position untouched.
            ByteBuffer duplicate = byteBuffer.asReadOnlyBuffer();
            byteArray = new byte[duplicate.limit()];
            ((Buffer) duplicate).position(0);
            duplicate.get(byteArray);
        }

        return new BytesResource(byteArray);
    }
}
