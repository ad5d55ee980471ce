/*
 * Collects a set of helpers that the face-verification SDK and the host app reach through one
 * class, chosen per instance by the variant number. The static helpers convert hex, score runs of
 * equal cells in a QR matrix, find a metadata block in a mapped file and encrypt text with AES.
 * They also read system properties and parse an installed package's AndroidManifest.xml into info
 * objects. The instance methods answer the shape-attribute interfaces with styleable ids and
 * dispatch click handlers for several activities. Others drive the flow through the shared
 * FaceSdkState.INSTANCE and SdkContext singletons, storing OCR images and text, moving to the next
 * verify protocol and sending results.
 */
package app.verify;

import android.app.Activity;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import aop.AnnotationHandler;

import appinfo.ApplicationInfo;

import baseverify.BaseVerifier;

import app.crypto.HexEncoder;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.manager.m_2;
import com.cn.tc.client.eetopin.ui.activity.EggplantResetPwdActivity;
import com.cn.tc.client.eetopin.ui.activity.FeedBackActivity;
import com.cn.tc.client.eetopin.ui.activity.MsgListActivity;
import com.cn.tc.client.eetopin.ui.activity.account.LoginActivity;
import com.cn.tc.client.eetopin.ui.activity.account.ModifyPasswordActivity;
import com.cn.tc.client.eetopin.ui.activity.account.RegisterStepOneActivity;
import com.cn.tc.client.eetopin.ui.activity.account.UserLogoutActivity;
import com.cn.tc.client.eetopin.ui.activity.common.ImageSelectActivity;
import com.cn.tc.client.eetopin.ui.dialog.common.InputDialog;
import com.veldavan.face.api.IDTUIListener;
import com.veldavan.face.config.AndroidClientConfig;
import com.veldavan.face.config.AndroidDocConfig;
import com.veldavan.face.config.OSSConfig;
import com.veldavan.face.config.ProtocolContent;
import com.veldavan.face.log.RecordService;
import com.veldavan.face.network.model.OCRInfo;
import com.veldavan.face.ui.ToygerLandActivity;
import com.veldavan.face.ui.ToygerPortActivity;
import com.veldavan.face.verify.IFlowCheck;
import com.veldavan.face.verify.IOcrResultCallback;
import com.google.gson.ToNumberStrategy;
import com.hjq.bar.TitleBar;

import share.channel.EnvironmentCheck;

import app.sdk.FaceSdkState;
import app.sdk.FlowState;
import sdk.SdkContext;

import filter.IntentFilterInfo;

import com.google.gson.stream.JsonReader;

import manifest.AndroidManifestInfo;
import manifest.ComponentInfo;
import manifest.MetaDataInfo;
import manifest.PermissionInfo;
import manifest.UsesSdkInfo;

import metadata.MetadataBlock;

import permission.PermissionCallback;

import com.google.zxing.qrcode.encoder.ByteMatrix;

import receiver.ReceiverInfo;

import styleable.ShapeAttrIds;

import shapeattrs.ShapeAttrs;
import shapeattrs.ShapeAttrsExtra;

import task.RunnableTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.xmlpull.v1.XmlPullParserException;

/**
 * One class serves several roles, and the final variant field picks between them. In the shape
 * getters, 3 selects the ShapeButton styleable ids and any other value selects the
 * ShapeRecyclerView ids. In invoke, 8 to 14 and 23 select particular activity handlers. Most of
 * the remaining interface methods ignore variant and read or write shared singletons.
 */
public final class VerifyFlowBridge
implements IFlowCheck,
ShapeAttrs,
ShapeAttrsExtra,
m_2,
AnnotationHandler,
PermissionCallback,
IOcrResultCallback,
ToNumberStrategy {
    /**
     * Public mutable statics shared by every instance and every caller; the static block below
     * seeds three of them and the rest start at the Java defaults of null, false or zero.
     */
    public static String primaryText;
    public static String secondaryText;
    /**
     * Starts as an empty string, not null, so readers can append to it or compare it without a
     * null check.
     */
    public static String lastError;
    public static boolean debugEnabled;
    public static boolean loggingEnabled;
    /**
     * Starts at 2000 milliseconds.
     */
    public static long timeoutMillis;
    public static boolean networkAvailable;
    /**
     * Starts true; debugEnabled, loggingEnabled and networkAvailable start false.
     */
    public static boolean enabled;
    /**
     * Set by loadNativeLibrary only after System.loadLibrary returns, so a failed load leaves it
     * false and the load is tried again on the next call.
     */
    public static boolean nativeLoaded;
    public static VerifyFlowBridge instance;
    /**
     * Fixed at construction; see the class comment for how each value is used.
     */
    public final int variant;

    static {
        lastError = "";
        timeoutMillis = 2000L;
        enabled = true;
    }

    public VerifyFlowBridge(int variant) {
        this.variant = variant;
    }

    /**
     * Maps one hex character to its value from 0 to 15 and accepts either letter case; anything
     * else throws IllegalArgumentException naming the character.
     */
    public static final int hexDigitValue(char ch) {
        // ':' is the character just after '9', so this range test is '0' through '9'. In the same
        // way 'g' and 'G' are the upper bounds for the letter ranges.
        if (!('0' <= ch && ch < ':')) {
            if (!('a' <= ch && ch < 'g')) {
                if (!('A' <= ch && ch < 'G')) {
                    throw new IllegalArgumentException("Unexpected hex digit: " + ch);
                }
                // 'A' is code 65, so subtracting 55 maps 'A' to 10 and 'F' to 15.
                return ch - 55;
            }
            // 'a' is code 97, so subtracting 87 gives 10 for 'a'; for example 'c' (99) gives 12.
            return ch - 87;
        }
        // '0' is code 48, so '7' (55) gives 7.
        return ch - 48;
    }

    // Every run of five or more equal cells in a row or column adds its length minus two.
    public static int countStripePenalty(ByteMatrix bitMatrix, boolean horizontal) {
        // The horizontal flag picks whether the outer loop walks rows (height) and the inner loop
        // walks columns, or the reverse. bits is indexed [row][column] in both cases. Example: a
        // row 1,1,1,1,1,1,0 has a run of six ones, which adds 6 - 2 = 4.
        int width = bitMatrix.getWidth();
        int height = bitMatrix.getHeight();
        int outerLimit = horizontal ? height : width;
        int innerLimit = horizontal ? width : height;
        byte[][] bits = bitMatrix.getArray();
        int penalty = 0;
        for (int i = 0; i < outerLimit; i++) {
            // previous resets to -1 at the start of each row or column, so runs never carry across
            // lines. Either branch leaves runLength at 1 for the first cell.
            byte previous = -1;
            int runLength = 0;
            for (int j = 0; j < innerLimit; j++) {
                byte current;
                if (horizontal) {
                    current = bits[i][j];
                } else {
                    current = bits[j][i];
                }
                if (current == previous) {
                    runLength++;
                } else {
                    // A run is scored only when it is broken by a different cell, so a run of
                    // exactly five adds 3 and a run of four or fewer adds nothing.
                    if (runLength >= 5) {
                        penalty += runLength - 2;
                    }
                    runLength = 1;
                    previous = current;
                }
            }
            // The last run in each line has no cell after it to break it, so it is scored here,
            // after the inner loop.
            if (runLength >= 5) {
                penalty += runLength - 2;
            }
        }
        return penalty;
    }

    /**
     * Walks a big-endian table directory to the table tagged 'meta', then scans its data maps for
     * the 'Emji' or 'emji' entry. It returns a MetadataBlock describing that entry's little-endian
     * header. IOException is thrown when the table count is over 100, when no 'meta' table is
     * found, or when no matching entry exists.
     */
    public static MetadataBlock findMetadataBlock(MappedByteBuffer mappedByteBuffer) throws IOException {
        // Works on a duplicate so position and byte-order changes stay off the caller's buffer;
        // the duplicate still shares its content and is kept in the returned block.
        ByteBuffer buffer = mappedByteBuffer.duplicate();
        buffer.order(ByteOrder.BIG_ENDIAN);
        // Skips the 4-byte field before the table count.
        buffer.position(buffer.position() + 4);
        // Masked with 0xffff so a stored count above 32767 reads as a positive number and is
        // caught by the limit below instead of skipping the loop.
        int tableCount = buffer.getShort() & 0xffff;
        if (tableCount > 100) {
            throw new IOException("Cannot read metadata.");
        }
        // Skips the 6 bytes between the count and the first 16-byte table record.
        buffer.position(buffer.position() + 6);
        long metaOffset = -1L;
        // Each record is tag, skipped 4 bytes, offset and skipped 4 bytes. The offset is masked to
        // an unsigned long so values of 2^31 or more stay positive.
        for (int i = 0; i < tableCount; i++) {
            int tag = buffer.getInt();
            buffer.position(buffer.position() + 4);
            long offset = buffer.getInt() & 0xffffffffL;
            buffer.position(buffer.position() + 4);
            // table tag 'meta'
            if (1835365473 == tag) {
                metaOffset = offset;
                break;
            }
        }
        // A metaOffset of -1 means no 'meta' record was seen, and control falls through to the
        // final throw.
        if (metaOffset != -1L) {
            // Moves forward from the end of the last record read to the absolute start of the
            // 'meta' table. For example, with the match at the first record the position is 12 +
            // 16 = 28, so an offset of 200 gives a skip of 172.
            int skip = (int) (metaOffset - buffer.position());
            buffer.position(buffer.position() + skip);
            // Skips 12 header bytes of the 'meta' table to reach its data-map count.
            buffer.position(buffer.position() + 12);
            // Each data map is 12 bytes: tag, offset from the start of the 'meta' table, and a
            // length that is read and discarded.
            long entryCount = buffer.getInt() & 0xffffffffL;
            for (int i = 0; i < entryCount; i++) {
                int tag = buffer.getInt();
                long dataOffset = buffer.getInt() & 0xffffffffL;
                buffer.getInt();
                // entry tags 'Emji' and 'emji'
                if (1164798569 != tag && 1701669481 != tag) {
                    continue;
                }
                // The entry offset is relative to the 'meta' table, hence the sum with metaOffset.
                buffer.position((int) (dataOffset + metaOffset));
                MetadataBlock metadataBlock = new MetadataBlock();
                // The block itself is read little-endian, unlike the big-endian directory above.
                // The order stays set on the buffer stored in the block.
                buffer.order(ByteOrder.LITTLE_ENDIAN);
                // Absolute get: reads a 32-bit offset at the entry start without moving the
                // position. headerOffset is that offset added to the entry start.
                int rootOffset = buffer.getInt(buffer.position());
                int headerOffset = buffer.position() + rootOffset;
                metadataBlock.buffer = buffer;
                metadataBlock.headerOffset = headerOffset;
                // The int stored at headerOffset is subtracted, not added, to find entriesOffset.
                // A 16-bit count is then read there into entryCount.
                int entriesOffset = metadataBlock.entriesOffset = headerOffset - buffer.getInt(headerOffset);
                metadataBlock.entryCount = metadataBlock.buffer.getShort(entriesOffset);
                return metadataBlock;
            }
        }
        throw new IOException("Cannot read metadata.");
    }

    /**
     * Two lowercase hex digits per byte, high nibble first. For example, byte -1 masks to 255 and
     * gives "ff", and byte 10 gives "0a". An empty array gives an empty string.
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder stringBuilder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            int value = b & 255;
            stringBuilder.append("0123456789abcdef".charAt(value / 16));
            stringBuilder.append("0123456789abcdef".charAt(value % 16));
        }
        return stringBuilder.toString();
    }

    /**
     * True only when the list is non-empty and every check's isInstalled returns true. Checks run
     * in list order and stop at the first false. An empty list gives false, not true.
     */
    public static boolean checkAllEnvironments(Context context, List<EnvironmentCheck> checks) {
        if (!checks.isEmpty()) {
            Iterator<EnvironmentCheck> iterator = checks.iterator();
            // The loop exits with true once the iterator runs out and with false as soon as one
            // isInstalled call returns false.
            do {
                if (!iterator.hasNext()) {
                    return true;
                }
            } while (iterator.next().isInstalled(context));
            return false;
        }
        return false;
    }

    /**
     * Returns the hex text of the AES/CFB encryption of the input, or null if any step throws,
     * after printing the stack trace.
     */
    public static String encryptAes(String text) {
        try {
            // A new zero-filled 16-byte IV on each call, together with the fixed key, means the
            // same text always yields the same hex output.
            byte[] iv = new byte[16];
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            Cipher cipher = Cipher.getInstance("AES/CFB/NoPadding");
            int blockSize = cipher.getBlockSize();
            // getBytes() uses the platform default charset, while the key below is taken as UTF-8.
            byte[] plain = text.getBytes();
            int length = plain.length;
            // Rounds the length up to a whole number of cipher blocks, and the extra bytes stay
            // zero. With AES's 16-byte block, 5 bytes of text become 16 bytes and 32 hex
            // characters, and exactly 16 bytes stay 16.
            int remainder = length % blockSize;
            if (remainder != 0) {
                length += blockSize - remainder;
            }
            byte[] padded = new byte[length];
            System.arraycopy(plain, 0, padded, 0, plain.length);
            byte[] key = "PLACEHOLDER_KEY_".getBytes("utf-8");
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
            // Mode 1 is Cipher.ENCRYPT_MODE. The 16-byte key gives AES-128.
            cipher.init(1, secretKeySpec, ivParameterSpec);
            return HexEncoder.encode(cipher.doFinal(padded));
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * Parses pairs of hex characters into bytes; either case is accepted. For example, "0aFF"
     * gives {10, -1}. An odd length throws before any character is read, and an empty string gives
     * an empty array.
     */
    public static byte[] hexToBytes(String hex) {
        if (hex.length() % 2 == 0) {
            byte[] bytes = new byte[hex.length() / 2];

            for (int i = 0; i < bytes.length; ++i) {
                // Character.digit returns -1 for a non-hex character, which is checked below so
                // that it throws instead of producing a wrong byte.
                int high = Character.digit(hex.charAt(i * 2), 16);
                int low = Character.digit(hex.charAt(i * 2 + 1), 16);
                if (high != -1 && low != -1) {
                    // high * 16 + low reaches 255, and the cast wraps 128 to 255 into -128 to -1.
                    bytes[i] = (byte) (high * 16 + low);
                } else {
                    throw new IllegalArgumentException("input is not hexadecimal");
                }
            }

            return bytes;
        } else {
            throw new IllegalArgumentException("Expected a string of even length");
        }
    }

    /**
     * Shape getters with this switch shape return the ShapeButton styleable index when variant is
     * 3 and the ShapeRecyclerView index for any other variant. The text getters have no switch and
     * always return the ShapeButton index.
     */
    @Override
    public int getRingThicknessSize() {
        switch (this.variant) {
            default: {
                return ShapeAttrIds.ShapeRecyclerView_shape_ringThicknessSize;
            }
            // Case 3 has an empty body and drops out of the switch to the return below it; only
            // this case avoids the default branch.
            case 3: 
        }
        return ShapeAttrIds.ShapeButton_shape_ringThicknessSize;
    }

    /**
     * Looks for a static VERSION field on fastjson's BuildInfo class first and on the JSON class
     * second. It returns "unknown" if both lookups fail. Any Throwable is caught, including a
     * missing class or field.
     */
    public static String getFastjsonVersion() {
        String version;
        try {
            Field field = Class.forName("com.alibaba.fastjson.BuildInfo").getDeclaredField("VERSION");
            field.setAccessible(true);
            version = (String) field.get(null);
        }
        catch (Throwable throwable) {
            try {
                // reading a static field makes sure JSON is initialized
                TimeZone timeZone = JSON.defaultTimeZone;
                Field field = JSON.class.getDeclaredField("VERSION");
                field.setAccessible(true);
                version = (String) field.get(null);
            }
            catch (Throwable throwable2) {
                // Only the second failure is recorded, because the first one merely leads to the
                // fallback.
                RecordService.getInstance().recordException(throwable2);
                version = "unknown";
            }
        }
        return version;
    }

    /**
     * Has no variant switch: both variants get the ShapeButton index.
     */
    @Override
    public int getTextDisabledColor() {
        return ShapeAttrIds.ShapeButton_shape_textDisabledColor;
    }

    @Override
    public int getHeight() {
        switch (this.variant) {
            default: {
                return ShapeAttrIds.ShapeRecyclerView_shape_height;
            }
            case 3: 
        }
        return ShapeAttrIds.ShapeButton_shape_height;
    }

    @Override
    public int getLineGravity() {
        switch (this.variant) {
            default: {
                return ShapeAttrIds.ShapeRecyclerView_shape_lineGravity;
            }
            case 3: 
        }
        return ShapeAttrIds.ShapeButton_shape_lineGravity;
    }

    @Override
    public int getSolidDisabledColor() {
        switch (this.variant) {
            default: {
                return ShapeAttrIds.ShapeRecyclerView_shape_solidDisabledColor;
            }
            case 3: 
        }
        return ShapeAttrIds.ShapeButton_shape_solidDisabledColor;
    }

    @Override
    public int getStrokeGradientStartColor() {
        switch (this.variant) {
            default: {
                return ShapeAttrIds.ShapeRecyclerView_shape_strokeGradientStartColor;
            }
            case 3: 
        }
        return ShapeAttrIds.ShapeButton_shape_strokeGradientStartColor;
    }

    @Override
    public int getSolidPressedColor() {
        switch (this.variant) {
            default: {
                return ShapeAttrIds.ShapeRecyclerView_shape_solidPressedColor;
            }
            case 3: 
        }
        return ShapeAttrIds.ShapeButton_shape_solidPressedColor;
    }

    @Override
    public int getRadius() {
        switch (this.variant) {
            default: {
                return ShapeAttrIds.ShapeRecyclerView_shape_radius;
            }
            case 3: 
        }
        return ShapeAttrIds.ShapeButton_shape_radius;
    }

    @Override
    public int getStrokeSize() {
        switch (this.variant) {
            default: {
                return ShapeAttrIds.ShapeRecyclerView_shape_strokeSize;
            }
            case 3: 
        }
        return ShapeAttrIds.ShapeButton_shape_strokeSize;
    }

    @Override
    public int getRadiusInTopStart() {
        switch (this.variant) {
            default: {
                return ShapeAttrIds.ShapeRecyclerView_shape_radiusInTopStart;
            }
            case 3: 
        }
        return ShapeAttrIds.ShapeButton_shape_radiusInTopStart;
    }

    @Override
    public int getTextGradientOrientation() {
        return ShapeAttrIds.ShapeButton_shape_textGradientOrientation;
    }

    /**
     * Does nothing, so a denial reported here has no effect on the flow.
     */
    @Override
    public void handlePermissionDenied(Activity activity, List list) {
    }

    @Override
    public int getTextEndColor() {
        return ShapeAttrIds.ShapeButton_shape_textEndColor;
    }

    @Override
    public int getRingInnerRadiusRatio() {
        switch (this.variant) {
            default: {
                return ShapeAttrIds.ShapeRecyclerView_shape_ringInnerRadiusRatio;
            }
            case 3: 
        }
        return ShapeAttrIds.ShapeButton_shape_ringInnerRadiusRatio;
    }

    @Override
    public int getShadowColor() {
        switch (this.variant) {
            default: {
                return ShapeAttrIds.ShapeRecyclerView_shape_shadowColor;
            }
            case 3: 
        }
        return ShapeAttrIds.ShapeButton_shape_shadowColor;
    }

    @Override
    public int getRadiusInBottomLeft() {
        switch (this.variant) {
            default: {
                return ShapeAttrIds.ShapeRecyclerView_shape_radiusInBottomLeft;
            }
            case 3: 
        }
        return ShapeAttrIds.ShapeButton_shape_radiusInBottomLeft;
    }

    @Override
    public int getRadiusInBottomEnd() {
        switch (this.variant) {
            default: {
                return ShapeAttrIds.ShapeRecyclerView_shape_radiusInBottomEnd;
            }
            case 3: 
        }
        return ShapeAttrIds.ShapeButton_shape_radiusInBottomEnd;
    }

    @Override
    public int getStrokeGradientOrientation() {
        switch (this.variant) {
            default: {
                return ShapeAttrIds.ShapeRecyclerView_shape_strokeGradientOrientation;
            }
            case 3: 
        }
        return ShapeAttrIds.ShapeButton_shape_strokeGradientOrientation;
    }

    @Override
    public int getTextStartColor() {
        return ShapeAttrIds.ShapeButton_shape_textStartColor;
    }

    @Override
    public int getStrokeSelectedColor() {
        switch (this.variant) {
            default: {
                return ShapeAttrIds.ShapeRecyclerView_shape_strokeSelectedColor;
            }
            case 3: 
        }
        return ShapeAttrIds.ShapeButton_shape_strokeSelectedColor;
    }

    @Override
    public int getRingInnerRadiusSize() {
        switch (this.variant) {
            default: {
                return ShapeAttrIds.ShapeRecyclerView_shape_ringInnerRadiusSize;
            }
            case 3: 
        }
        return ShapeAttrIds.ShapeButton_shape_ringInnerRadiusSize;
    }

    @Override
    public int getStrokeDisabledColor() {
        switch (this.variant) {
            default: {
                return ShapeAttrIds.ShapeRecyclerView_shape_strokeDisabledColor;
            }
            case 3: 
        }
        return ShapeAttrIds.ShapeButton_shape_strokeDisabledColor;
    }

    @Override
    public int getTextSelectedColor() {
        return ShapeAttrIds.ShapeButton_shape_textSelectedColor;
    }

    @Override
    public int getSolidGradientOrientation() {
        switch (this.variant) {
            default: {
                return ShapeAttrIds.ShapeRecyclerView_shape_solidGradientOrientation;
            }
            case 3: 
        }
        return ShapeAttrIds.ShapeButton_shape_solidGradientOrientation;
    }

    @Override
    public int getRadiusInTopLeft() {
        switch (this.variant) {
            default: {
                return ShapeAttrIds.ShapeRecyclerView_shape_radiusInTopLeft;
            }
            case 3: 
        }
        return ShapeAttrIds.ShapeButton_shape_radiusInTopLeft;
    }

    /**
     * Resets the shared flow state on FaceSdkState.INSTANCE to INIT. The value it held before is
     * read but not used.
     */
    @Override
    public void init() {
        FaceSdkState sdkState = FaceSdkState.INSTANCE;
        FlowState initState = FlowState.INIT;
        FlowState previousState = sdkState.flowState;
        sdkState.flowState = initState;
    }

    @Override
    public int getSolidGradientCenterColor() {
        switch (this.variant) {
            default: {
                return ShapeAttrIds.ShapeRecyclerView_shape_solidGradientCenterColor;
            }
            case 3: 
        }
        return ShapeAttrIds.ShapeButton_shape_solidGradientCenterColor;
    }

    @Override
    public int getSolidGradientType() {
        switch (this.variant) {
            default: {
                return ShapeAttrIds.ShapeRecyclerView_shape_solidGradientType;
            }
            case 3: 
        }
        return ShapeAttrIds.ShapeButton_shape_solidGradientType;
    }

    @Override
    public int getSolidGradientCenterY() {
        switch (this.variant) {
            default: {
                return ShapeAttrIds.ShapeRecyclerView_shape_solidGradientCenterY;
            }
            case 3: 
        }
        return ShapeAttrIds.ShapeButton_shape_solidGradientCenterY;
    }

    @Override
    public void onReset() {
    }

    /**
     * Runs the task at once on the calling thread. The activity and the permission list are
     * ignored and no permission is requested.
     */
    @Override
    public void runWithPermissions(Activity activity, List list, RunnableTask runnableTask) {
        runnableTask.run();
    }

    @Override
    public int getStrokeDashGap() {
        switch (this.variant) {
            default: {
                return ShapeAttrIds.ShapeRecyclerView_shape_strokeDashGap;
            }
            case 3: 
        }
        return ShapeAttrIds.ShapeButton_shape_strokeDashGap;
    }

    /**
     * False when SdkContext has no OSS config; otherwise the config's useOSSAsPossible flag
     * decides.
     */
    @Override
    public boolean needUseOss() {
        OSSConfig oSSConfig = SdkContext.getInstance().ossConfig;
        return oSSConfig != null && oSSConfig.useOSSAsPossible;
    }

    @Override
    public int getTextPressedColor() {
        return ShapeAttrIds.ShapeButton_shape_textPressedColor;
    }

    /**
     * True at the first key whose value readSystemProperty finds non-empty; keys after it are not
     * read. An empty array, or keys that are all missing or blank, give false.
     */
    public static boolean hasAnySystemProperty(String[] keys) {
        for (String key : keys) {
            String value = VerifyFlowBridge.readSystemProperty(key);
            if (TextUtils.isEmpty(value)) continue;
            return true;
        }
        return false;
    }

    @Override
    public int getRadiusInBottomStart() {
        switch (this.variant) {
            default: {
                return ShapeAttrIds.ShapeRecyclerView_shape_radiusInBottomStart;
            }
            case 3: 
        }
        return ShapeAttrIds.ShapeButton_shape_radiusInBottomStart;
    }

    @Override
    public int getShadowSize() {
        switch (this.variant) {
            default: {
                return ShapeAttrIds.ShapeRecyclerView_shape_shadowSize;
            }
            case 3: 
        }
        return ShapeAttrIds.ShapeButton_shape_shadowSize;
    }

    @Override
    public int getShadowOffsetY() {
        switch (this.variant) {
            default: {
                return ShapeAttrIds.ShapeRecyclerView_shape_shadowOffsetY;
            }
            case 3: 
        }
        return ShapeAttrIds.ShapeButton_shape_shadowOffsetY;
    }

    @Override
    public int getStrokeGradientCenterColor() {
        switch (this.variant) {
            default: {
                return ShapeAttrIds.ShapeRecyclerView_shape_strokeGradientCenterColor;
            }
            case 3: 
        }
        return ShapeAttrIds.ShapeButton_shape_strokeGradientCenterColor;
    }

    @Override
    public int getShapeType() {
        switch (this.variant) {
            default: {
                return ShapeAttrIds.ShapeRecyclerView_shape_type;
            }
            case 3: 
        }
        return ShapeAttrIds.ShapeButton_shape_type;
    }

    @Override
    public int getTextColor() {
        return ShapeAttrIds.ShapeButton_shape_textColor;
    }

    /**
     * Stores the given array reference on the shared OCR data, replacing any earlier back image;
     * the front image goes through updateFrontBitmap.
     */
    @Override
    public void updateBackBitmap(byte[] arrby) {
        FaceSdkState.INSTANCE.ocrData.backImage = arrby;
    }

    @Override
    public void updateFrontBitmap(byte[] arrby) {
        FaceSdkState.INSTANCE.ocrData.frontImage = arrby;
    }

    /**
     * Each call builds a new OCRInfo and replaces the shared one, so a name and number from
     * earlier calls are not kept.
     */
    @Override
    public void updateOcrInfo(String name, String num) {
        OCRInfo oCRInfo = new OCRInfo();
        oCRInfo.name = name;
        oCRInfo.num = num;
        FaceSdkState.INSTANCE.ocrData.ocrInfo = oCRInfo;
    }

    /**
     * Reads from just after an intent-filter start tag up to its matching end tag. It collects the
     * android:name of each action and category tag and skips all other tags. On return the parser
     * sits on the intent-filter end tag, so callers resume after it.
     */
    public static IntentFilterInfo parseIntentFilter(XmlResourceParser parser) throws IOException, XmlPullParserException {
        IntentFilterInfo filterInfo = new IntentFilterInfo(4);
        while (true) {
            // XmlPullParser event 3 is END_TAG and 2 is START_TAG.
            int event = parser.next();
            String name = parser.getName();
            if (event == 3 && ObjectChecks.areEqual("intent-filter", name)) {
                return filterInfo;
            }
            // Only start tags add entries. Text and other end tags, such as the closing action
            // tag, are skipped.
            if (event != 2) continue;
            if (ObjectChecks.areEqual("action", name)) {
                ((ArrayList) filterInfo.actions).add(parser.getAttributeValue("http://schemas.android.com/apk/res/android", "name"));
                continue;
            }
            if (!ObjectChecks.areEqual("category", name)) continue;
            ((ArrayList) filterInfo.categories).add(parser.getAttributeValue("http://schemas.android.com/apk/res/android", "name"));
        }
    }

    @Override
    public int getSolidSelectedColor() {
        switch (this.variant) {
            default: {
                return ShapeAttrIds.ShapeRecyclerView_shape_solidSelectedColor;
            }
            case 3: 
        }
        return ShapeAttrIds.ShapeButton_shape_solidSelectedColor;
    }

    @Override
    public int getWidth() {
        switch (this.variant) {
            default: {
                return ShapeAttrIds.ShapeRecyclerView_shape_width;
            }
            case 3: 
        }
        return ShapeAttrIds.ShapeButton_shape_width;
    }

    @Override
    public int getSolidGradientEndColor() {
        switch (this.variant) {
            default: {
                return ShapeAttrIds.ShapeRecyclerView_shape_solidGradientEndColor;
            }
            case 3: 
        }
        return ShapeAttrIds.ShapeButton_shape_solidGradientEndColor;
    }

    /**
     * Reads from a service start tag to its end tag, gathering nested intent filters and
     * meta-data. The intentFilters and metaData lists are created on first use, so null means the
     * service declared none.
     */
    public static ComponentInfo parseService(XmlResourceParser parser) throws IOException, XmlPullParserException {
        ComponentInfo componentInfo = new ComponentInfo();
        parser.getAttributeValue("http://schemas.android.com/apk/res/android", "name");
        parser.getAttributeValue("http://schemas.android.com/apk/res/android", "permission");
        while (true) {
            int event = parser.next();
            String name = parser.getName();
            // The nested intent-filter end tag is consumed inside parseIntentFilter and never
            // reaches this loop, so only the service's own end tag ends it.
            if (event == 3 && ObjectChecks.areEqual("service", name)) {
                return componentInfo;
            }
            if (event == 2 && ObjectChecks.areEqual("intent-filter", name)) {
                if (componentInfo.intentFilters == null) {
                    componentInfo.intentFilters = new ArrayList<>();
                }
                // parseIntentFilter advances the shared parser, so the next iteration continues
                // after the filter.
                componentInfo.intentFilters.add(parseIntentFilter(parser));
                continue;
            }
            if (event == 2 && ObjectChecks.areEqual("meta-data", name)) {
                if (componentInfo.metaData == null) {
                    componentInfo.metaData = new ArrayList<>();
                }
                // parseMetaData does not move the parser. Its end tag comes next as an END_TAG
                // event, which this loop ignores.
                componentInfo.metaData.add(parseMetaData(parser));
            }
        }
    }

    /**
     * Same walk as parseService, but an end tag for either activity or activity-alias ends it.
     * This lets the same method serve both element kinds.
     */
    public static ComponentInfo parseActivity(XmlResourceParser parser) throws IOException, XmlPullParserException {
        ComponentInfo componentInfo = new ComponentInfo();
        parser.getAttributeValue("http://schemas.android.com/apk/res/android", "name");
        parser.getAttributeBooleanValue("http://schemas.android.com/apk/res/android", "supportsPictureInPicture", false);
        while (true) {
            int event = parser.next();
            String name = parser.getName();
            if (event == 3 && (ObjectChecks.areEqual("activity", name) || ObjectChecks.areEqual("activity-alias", name))) {
                return componentInfo;
            }
            if (event == 2 && ObjectChecks.areEqual("intent-filter", name)) {
                if (componentInfo.intentFilters == null) {
                    componentInfo.intentFilters = new ArrayList<>();
                }
                componentInfo.intentFilters.add(parseIntentFilter(parser));
                continue;
            }
            if (event == 2 && ObjectChecks.areEqual("meta-data", name)) {
                if (componentInfo.metaData == null) {
                    componentInfo.metaData = new ArrayList<>();
                }
                componentInfo.metaData.add(parseMetaData(parser));
            }
        }
    }

    /**
     * Opens AndroidManifest.xml from the asset path that cookie identifies and walks every event
     * until END_DOCUMENT (event 1). Each recognised start tag fills a field or list on the
     * returned AndroidManifestInfo. The try-with-resources block closes the parser on return or on
     * an exception.
     */
    public static AndroidManifestInfo parseManifest(Context context, int cookie) throws IOException, XmlPullParserException {
        AndroidManifestInfo manifest = new AndroidManifestInfo();
        try (XmlResourceParser parser = context.getAssets().openXmlResourceParser(cookie, "AndroidManifest.xml")) {
            // A do-while, so the current event is examined before the first call to next().
            do {
                if (parser.getEventType() == 2) {
                    String name = parser.getName();
                    if (ObjectChecks.areEqual("manifest", name)) {
                        String packageName = parser.getAttributeValue(null, "package");
                        // A missing package attribute is stored as an empty string, never null.
                        if (packageName == null) {
                            packageName = "";
                        }
                        manifest.packageName = packageName;
                    }
                    if (ObjectChecks.areEqual("uses-sdk", name)) {
                        UsesSdkInfo usesSdk = new UsesSdkInfo();
                        // A missing minSdkVersion reads as 0.
                        usesSdk.minSdkVersion = parser.getAttributeIntValue("http://schemas.android.com/apk/res/android",
                                "minSdkVersion", 0);
                        manifest.usesSdkInfo = usesSdk;
                    }
                    if (ObjectChecks.areEqual("uses-permission", name) || ObjectChecks.areEqual("uses-permission-sdk-23", name)
                            || ObjectChecks.areEqual("uses-permission-sdk-m", name)) {
                        ArrayList permissions = manifest.permissionInfoList;
                        PermissionInfo permission = new PermissionInfo();
                        permission.name = parser.getAttributeValue("http://schemas.android.com/apk/res/android", "name");
                        // A missing maxSdkVersion reads as Integer.MAX_VALUE, which places no
                        // upper SDK bound on the permission.
                        permission.maxSdkVersion = parser.getAttributeIntValue("http://schemas.android.com/apk/res/android",
                                "maxSdkVersion", Integer.MAX_VALUE);
                        parser.getAttributeIntValue("http://schemas.android.com/apk/res/android", "usesPermissionFlags", 0);
                        permissions.add(permission);
                    }
                    // Each queries tag adds one entry, using the tag's own package attribute and
                    // "" when it is absent.
                    if (ObjectChecks.areEqual("queries", name)) {
                        ArrayList queries = manifest.queriesPackageList;
                        String packageName = parser.getAttributeValue(null, "package");
                        queries.add(packageName != null ? packageName : "");
                    }
                    if (ObjectChecks.areEqual("application", name)) {
                        ApplicationInfo application = new ApplicationInfo();
                        parser.getAttributeValue("http://schemas.android.com/apk/res/android", "name");
                        application.requestLegacyExternalStorage = parser.getAttributeBooleanValue(
                                "http://schemas.android.com/apk/res/android", "requestLegacyExternalStorage", false);
                        manifest.applicationInfo = application;
                    }
                    // The component parsers move the shared parser to the component's end tag.
                    // Nested meta-data is therefore attached to the activity, service or receiver
                    // and never reaches the application branch below.
                    if (ObjectChecks.areEqual("activity", name) || ObjectChecks.areEqual("activity-alias", name)) {
                        manifest.activityInfoList.add(parseActivity(parser));
                    }
                    if (ObjectChecks.areEqual("service", name)) {
                        manifest.serviceInfoList.add(parseService(parser));
                    }
                    if (ObjectChecks.areEqual("receiver", name)) {
                        manifest.receiverInfoList.add(parseReceiver(parser));
                    }
                    // Only meta-data outside any component reaches here. It is attached to the
                    // application only if an application tag was already seen, so meta-data that
                    // appears before it is dropped.
                    if (ObjectChecks.areEqual("meta-data", name)) {
                        ApplicationInfo application = (ApplicationInfo) manifest.applicationInfo;
                        if (application != null) {
                            if (application.metaData == null) {
                                application.metaData = new ArrayList<>();
                            }
                            ((ArrayList) ((ApplicationInfo) manifest.applicationInfo).metaData).add(parseMetaData(parser));
                        }
                    }
                }
            } while (parser.next() != 1);
        }
        return manifest;
    }

    /**
     * Same walk as parseService, ending at the receiver end tag and filling a ReceiverInfo instead
     * of a ComponentInfo.
     */
    public static ReceiverInfo parseReceiver(XmlResourceParser parser) throws IOException, XmlPullParserException {
        ReceiverInfo receiverInfo = new ReceiverInfo();
        parser.getAttributeValue("http://schemas.android.com/apk/res/android", "name");
        parser.getAttributeValue("http://schemas.android.com/apk/res/android", "permission");
        while (true) {
            int event = parser.next();
            String name = parser.getName();
            if (event == 3 && ObjectChecks.areEqual("receiver", name)) {
                return receiverInfo;
            }
            if (event == 2 && ObjectChecks.areEqual("intent-filter", name)) {
                if (receiverInfo.intentFilters == null) {
                    receiverInfo.intentFilters = new ArrayList<>();
                }
                ((ArrayList) receiverInfo.intentFilters).add(parseIntentFilter(parser));
                continue;
            }
            if (event == 2 && ObjectChecks.areEqual("meta-data", name)) {
                if (receiverInfo.metaData == null) {
                    receiverInfo.metaData = new ArrayList<>();
                }
                ((ArrayList) receiverInfo.metaData).add(parseMetaData(parser));
            }
        }
    }

    /**
     * Reads android:name and android:value from the current meta-data tag without moving the
     * parser. value is null when the tag does not have a plain value attribute.
     */
    public static MetaDataInfo parseMetaData(XmlResourceParser parser) {
        MetaDataInfo metaDataInfo = new MetaDataInfo();
        metaDataInfo.name = parser.getAttributeValue("http://schemas.android.com/apk/res/android", "name");
        metaDataInfo.value = parser.getAttributeValue("http://schemas.android.com/apk/res/android", "value");
        parser.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "resource", 0);
        return metaDataInfo;
    }

    /**
     * Runs the getprop command for one key and returns the first line of its output. It returns
     * null when the command prints nothing. An IOException from starting the process is passed to
     * the caller.
     */
    public static String readPropByShell(String key) throws IOException {
        BufferedReader reader = null;
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(new String[]{"getprop", key});
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            return reader.readLine();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
    }

    // Tries SystemProperties, then the getprop command, then /system/build.prop.
    public static String readSystemProperty(String key) {
        // A null or empty key, or a key that no source gives a non-empty value for, gives "" and
        // never null. Failures in each source are swallowed so the next source is still tried.
        if (key != null && !key.isEmpty()) {
            FileInputStream stream = null;
            String value = null;
            try {
                Class<?> clazz = Class.forName("android.os.SystemProperties");
                // Reflection is used because android.os.SystemProperties is not public API. The
                // static get(key, default) is called with "" as the default.
                value = (String) clazz.getMethod("get", String.class, String.class).invoke(clazz, key, "");
            } catch (Exception ignored) {
            }
            if (value != null && !value.isEmpty()) {
                return value;
            }
            try {
                value = readPropByShell(key);
            } catch (IOException ignored) {
            }
            if (value != null && !value.isEmpty()) {
                return value;
            }
            try {
                Properties properties = new Properties();
                // Environment.getRootDirectory() is the system partition root, so this loads
                // build.prop from there. A missing key yields "" through the default.
                File file = new File(Environment.getRootDirectory(), "build.prop");
                stream = new FileInputStream(file);
                properties.load(stream);
                value = properties.getProperty(key, "");
            } catch (IOException ignored) {
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            if (value != null && !value.isEmpty()) {
                return value;
            }
        }
        return "";
    }

    /**
     * True only for 8 to 20 characters, all ASCII letters or digits, with at least one digit and
     * one letter. For example, "abc12345" passes, "abcdefgh" fails for lack of a digit and
     * "abc_1234" fails on the underscore. A null argument throws NullPointerException.
     */
    public static boolean isValidPassword(String text) {
        // The length test repeats the {8,20} bound of the pattern, so strings of the wrong length
        // return false without compiling it.
        if (text.length() >= 8 && text.length() <= 20) {
            return Pattern.compile("^(?=.*?\\d)(?=.*?[A-Za-z])[\\dA-Za-z]{8,20}$").matcher(text).matches();
        }
        return false;
    }

    public static void loadNativeLibrary() {
        // Loads the library at most once per process after a success.
        if (nativeLoaded) {
            return;
        }
        try {
            System.out.println("java2jni java.library.path is: " + System.getProperty("java.library.path"));
            System.loadLibrary("APSE_J");
            // Set only after loadLibrary returns; when an UnsatisfiedLinkError is caught the error
            // is printed and the flag stays false.
            nativeLoaded = true;
        } catch (UnsatisfiedLinkError error) {
            error.printStackTrace();
        }
    }

    @Override
    public int getRingThicknessRatio() {
        switch (this.variant) {
            default: {
                return ShapeAttrIds.ShapeRecyclerView_shape_ringThicknessRatio;
            }
            case 3: 
        }
        return ShapeAttrIds.ShapeButton_shape_ringThicknessRatio;
    }

    @Override
    public int getStrokeColor() {
        switch (this.variant) {
            default: {
                return ShapeAttrIds.ShapeRecyclerView_shape_strokeColor;
            }
            case 3: 
        }
        return ShapeAttrIds.ShapeButton_shape_strokeColor;
    }

    @Override
    public int getShadowOffsetX() {
        switch (this.variant) {
            default: {
                return ShapeAttrIds.ShapeRecyclerView_shape_shadowOffsetX;
            }
            case 3: 
        }
        return ShapeAttrIds.ShapeButton_shape_shadowOffsetX;
    }

    @Override
    public int getSolidColor() {
        switch (this.variant) {
            default: {
                return ShapeAttrIds.ShapeRecyclerView_shape_solidColor;
            }
            case 3: 
        }
        return ShapeAttrIds.ShapeButton_shape_solidColor;
    }

    @Override
    public int getStrokeDashSize() {
        switch (this.variant) {
            default: {
                return ShapeAttrIds.ShapeRecyclerView_shape_strokeDashSize;
            }
            case 3: 
        }
        return ShapeAttrIds.ShapeButton_shape_strokeDashSize;
    }

    @Override
    public int getTextStrokeSize() {
        return ShapeAttrIds.ShapeButton_shape_textStrokeSize;
    }

    @Override
    public int getRadiusInTopEnd() {
        switch (this.variant) {
            default: {
                return ShapeAttrIds.ShapeRecyclerView_shape_radiusInTopEnd;
            }
            case 3: 
        }
        return ShapeAttrIds.ShapeButton_shape_radiusInTopEnd;
    }

    @Override
    public int getTextFocusedColor() {
        return ShapeAttrIds.ShapeButton_shape_textFocusedColor;
    }

    @Override
    public int getRadiusInBottomRight() {
        switch (this.variant) {
            default: {
                return ShapeAttrIds.ShapeRecyclerView_shape_radiusInBottomRight;
            }
            case 3: 
        }
        return ShapeAttrIds.ShapeButton_shape_radiusInBottomRight;
    }

    @Override
    public int getStrokePressedColor() {
        switch (this.variant) {
            default: {
                return ShapeAttrIds.ShapeRecyclerView_shape_strokePressedColor;
            }
            case 3: 
        }
        return ShapeAttrIds.ShapeButton_shape_strokePressedColor;
    }

    @Override
    public int getTextCenterColor() {
        return ShapeAttrIds.ShapeButton_shape_textCenterColor;
    }

    @Override
    public int getStrokeGradientEndColor() {
        switch (this.variant) {
            default: {
                return ShapeAttrIds.ShapeRecyclerView_shape_strokeGradientEndColor;
            }
            case 3: 
        }
        return ShapeAttrIds.ShapeButton_shape_strokeGradientEndColor;
    }

    @Override
    public int getStrokeFocusedColor() {
        switch (this.variant) {
            default: {
                return ShapeAttrIds.ShapeRecyclerView_shape_strokeFocusedColor;
            }
            case 3: 
        }
        return ShapeAttrIds.ShapeButton_shape_strokeFocusedColor;
    }

    @Override
    public int getSolidGradientCenterX() {
        switch (this.variant) {
            default: {
                return ShapeAttrIds.ShapeRecyclerView_shape_solidGradientCenterX;
            }
            case 3: 
        }
        return ShapeAttrIds.ShapeButton_shape_solidGradientCenterX;
    }

    @Override
    public int getTextStrokeColor() {
        return ShapeAttrIds.ShapeButton_shape_textStrokeColor;
    }

    @Override
    public int getRadiusInTopRight() {
        switch (this.variant) {
            default: {
                return ShapeAttrIds.ShapeRecyclerView_shape_radiusInTopRight;
            }
            case 3: 
        }
        return ShapeAttrIds.ShapeButton_shape_radiusInTopRight;
    }

    @Override
    public int getSolidGradientStartColor() {
        switch (this.variant) {
            default: {
                return ShapeAttrIds.ShapeRecyclerView_shape_solidGradientStartColor;
            }
            case 3: 
        }
        return ShapeAttrIds.ShapeButton_shape_solidGradientStartColor;
    }

    @Override
    public int getSolidGradientRadius() {
        switch (this.variant) {
            default: {
                return ShapeAttrIds.ShapeRecyclerView_shape_solidGradientRadius;
            }
            case 3: 
        }
        return ShapeAttrIds.ShapeButton_shape_solidGradientRadius;
    }

    @Override
    public int getSolidFocusedColor() {
        switch (this.variant) {
            default: {
                return ShapeAttrIds.ShapeRecyclerView_shape_solidFocusedColor;
            }
            case 3: 
        }
        return ShapeAttrIds.ShapeButton_shape_solidFocusedColor;
    }

    /**
     * Dispatches an intercepted call to the handler chosen by variant, casting target and args[0]
     * to the types that handler expects. The result is always null. A mismatched target or
     * argument type throws ClassCastException.
     */
    @Override
    public Object invoke(Object target, Object[] args) {
        switch (this.variant) {
            case 8:
                ((EggplantResetPwdActivity) target).onClick((View) args[0]);
                break;
            case 9:
                ((FeedBackActivity) target).onRightClick((TitleBar) args[0]);
                break;
            case 10:
                ((MsgListActivity) target).onClick$$7db47783bc97bde46849dc306d12bb50$$AndroidAOP((View) args[0]);
                break;
            case 11:
                // The only static case: target is ignored and args[0] must be a Context.
                LoginActivity.start((Context) args[0]);
                break;
            case 12:
                ((ModifyPasswordActivity) target)
                        .onRightClick$$1dc30963e9e2e3a3684642cf9613456b$$AndroidAOP((TitleBar) args[0]);
                break;
            case 13:
                ((RegisterStepOneActivity) target).onClick((View) args[0]);
                break;
            case 14:
                ((UserLogoutActivity) target).onClick((View) args[0]);
                break;
            case 23:
                ((ImageSelectActivity) target).onClick$$6e9d620fa4df142e7447d1ce33afdbda$$AndroidAOP((View) args[0]);
                break;
            // Any variant not listed, 3 included, lands here and treats target as an
            // InputDialog.Builder.
            default:
                ((InputDialog.Builder) target).onClick$$66f200b30d157223b455d4e78c6bac43$$AndroidAOP((View) args[0]);
                break;
        }
        return null;
    }

    /**
     * Null when SdkContext holds no protocol content; otherwise the name of the current protocol.
     */
    @Override
    public String getCurrentFlow() {
        ProtocolContent content = SdkContext.getInstance().getProtocolContent();
        if (content != null) {
            return content.getCurrentProtocolName();
        }
        return null;
    }

    /**
     * Picks the landscape or portrait verify activity from the isLandscape flag on SdkContext.
     */
    @Override
    public Class getFaceVerifyClazz() {
        if (SdkContext.getInstance().isLandscape) {
            return ToygerLandActivity.class;
        }
        return ToygerPortActivity.class;
    }

    @Override
    public OSSConfig getOSSConfig() {
        return SdkContext.getInstance().ossConfig;
    }

    @Override
    public IDTUIListener getUiCustomListener() {
        return SdkContext.getInstance().uiListener;
    }

    /**
     * Starts the next verify protocol. The return value is true when the step is handled here,
     * either started or failed with an error sent, and false when there is nothing to go to. The
     * subCode argument is not read.
     */
    @Override
    public boolean gotoNextFlow(Context context, String code, String subCode, Map map) {
        // Without protocol content every branch is skipped and the result is false.
        ProtocolContent content = SdkContext.getInstance().getProtocolContent();
        if (content != null) {
            boolean hasNextProtocol = content.hasNextProtocol();
            Object nextProtocol = content.getNextProtocol();
            String currentProtocolName = content.getCurrentProtocolName();
            // A next protocol exists: the move is logged as nextFlowRight before its type is
            // checked.
            if (nextProtocol != null) {
                RecordService.getInstance().recordEvent(2, "nextFlowRight", "name", currentProtocolName, "code", code);
                // A document config only starts when SdkContext reports the doc flow ready;
                // otherwise control reaches the final return false.
                if (!(nextProtocol instanceof AndroidDocConfig)) {
                    // A client config starts client verification and returns whatever
                    // startClientVerify returns.
                    if (nextProtocol instanceof AndroidClientConfig) {
                        return BaseVerifier.startClientVerify(context, map);
                    }
                    // A next protocol of any other type is logged as an error. Error Z1025 is sent
                    // with the incoming code and true is returned, so the caller treats the step
                    // as handled.
                    RecordService.getInstance().recordEvent(2, "nextFlowError", "name", currentProtocolName, "code", code);
                    SdkContext.getInstance().sendError("Z1025", code);
                    return true;
                }
                if (SdkContext.getInstance().isDocFlowReady()) {
                    return BaseVerifier.startDocVerify(context, map);
                }
            } else if (hasNextProtocol) {
                // The content reports a next protocol but returned none, and this is handled the
                // same way as an unknown type.
                RecordService.getInstance().recordEvent(2, "nextFlowError", "name", currentProtocolName, "code", code);
                SdkContext.getInstance().sendError("Z1025", code);
                return true;
            }
        }
        return false;
    }

    /**
     * Turns each JSON number into the narrowest of Integer, Long or Double by examining its text
     * as a BigDecimal.
     */
    @Override
    public Number readNumber(JsonReader reader) throws java.io.IOException {
        String text = reader.nextString();
        BigDecimal decimal = new BigDecimal(text);
        // Any digits after the decimal point give a double, even zeros: "1.0" and "1.5" both
        // become Double. "1E+3" has scale -3 and falls through to the integer checks.
        if (decimal.scale() > 0) {
            return decimal.doubleValue();
        }
        // Values outside the int range become Long. For example, "3000000000" gives a Long, while
        // "42" and "1E+3" (1000) give an Integer.
        if (decimal.compareTo(BigDecimal.valueOf(2147483647L)) > 0
                || decimal.compareTo(BigDecimal.valueOf(-2147483648L)) < 0) {
            return decimal.longValue();
        }
        return decimal.intValue();
    }

    /**
     * Passes the code with an empty message to FaceSdkState.sendResponse.
     */
    @Override
    public void sendResAndExit(String code) {
        FaceSdkState.sendResponse(code, "");
    }
}
