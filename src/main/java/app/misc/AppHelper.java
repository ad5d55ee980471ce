/*
 * Gathers unrelated helpers: static routines for argument checks, integer combinatorics, dp and sp
 * to pixel conversion, QR code encoding into a scaled BitMatrix, perspective grid sampling, theme
 * color lookup, SM3 hashing, stream reading, and color luminance and blending. The instance side
 * implements several callback interfaces. The static methods share no state except the per-thread
 * scratch array used by isLightColor. Each instance carries a fixed type code that invoke and
 * encode switch on, so it must be created with the code that matches the target or data it will
 * receive; the same code means different things in the two switches. The ShapeStyleable getters
 * ignore the type and always return the same ShapeLinearLayout attribute constants.
 */
package app.misc;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import aop.MethodInvoker;

import args.ArgumentUnwrapper;

import calc.IntMath;

import callback.Callback;

import camera.CameraSource;

import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.util.ByteBufferUtil;
import com.cn.tc.client.eetopin.ui.activity.account.AccountSecurityActivity;
import com.cn.tc.client.eetopin.ui.activity.account.ModifyNickNameActivity;
import com.cn.tc.client.eetopin.ui.activity.account.RegisterStepFourActivity;
import com.cn.tc.client.eetopin.ui.activity.common.ImageSelectActivity;
import com.cn.tc.client.eetopin.ui.fragment.common.BrowserFragment;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitArray;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.CharacterSetECI;
import com.google.zxing.common.PerspectiveTransform;
import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonEncoder;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.decoder.Mode;
import com.google.zxing.qrcode.decoder.Version;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.android.material.resources.MaterialAttributes;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonToken;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import event.EventMessage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Hashtable;

import image.load.FileEncoder;
import image.load.Options;
import image.load.ResourceEncoder;

import mask.MaskPenalty;

import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.util.encoders.Hex;
import org.greenrobot.eventbus.EventBus;

import qrencode.BlockPair;
import qrencode.MatrixUtil;
import qrencode.QrEncoder;

import res.Dimens;

import styleable.ShapeAttrIds;

import styleable.ShapeStyleable;

import app.camera.MainThreadRunnable;

public class AppHelper implements ShapeStyleable, FileEncoder, MethodInvoker, ResourceEncoder, Callback {
    public static int defaultSize = 800;
    /** Per-thread scratch array for isLightColor's XYZ values. */
    private static final ThreadLocal<double[]> TEMP_ARRAY = new ThreadLocal<>();
    /**
     * Chooses the branch in both invoke and encode, and because it is final one instance always
     * takes the same branch. Values 7, 8, 9 and 20 pick specific targets in invoke, value 3 picks
     * the ByteBuffer path in encode, and every other value falls to each switch's default.
     */
    public final int type;

    public AppHelper(int type) {
        this.type = type;
    }

    // Creates a channel for the given capacity and overflow strategy; bit 2 of defaults selects SUSPEND.
    public static kotlinx.coroutines.channels.Channel createChannel(int capacity,
            kotlinx.coroutines.channels.BufferOverflow onBufferOverflow, int defaults) {
        // Any defaults value without that bit keeps the caller's strategy: defaults 2 or 3 yield
        // SUSPEND whatever was passed, while defaults 0 or 1 pass onBufferOverflow through. The
        // null third argument leaves the channel without an undelivered-element handler.
        kotlinx.coroutines.channels.BufferOverflow overflow = (defaults & 2) != 0 ? kotlinx.coroutines.channels.BufferOverflow.SUSPEND : onBufferOverflow;
        return kotlinx.coroutines.channels.ChannelKt.Channel(capacity, overflow, null);
    }

    /**
     * Takes the message before the condition, so the caller builds the message even when the check
     * passes; a false condition raises IllegalArgumentException with exactly that text.
     */
    public static void checkArgument(String message, boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void requireNonNull(Object obj) {
        // Delegates with a fixed message, so every null reported through this path carries the
        // same text and no argument name.
        requireNonNullMessage(obj, "Argument must not be null");
    }

    public static void requireNonNullMessage(Object obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        }
    }

    /**
     * Computes n choose r in int arithmetic. It multiplies n downward to the larger of r and n-r
     * while dividing by 1, 2, 3 and so on up to the smaller one. The interleaved division is exact
     * because after k steps the result is a product of k consecutive integers over k!, which is
     * whole, and it keeps intermediates small. Example n=5, r=2: min 2, max 3; n=5 gives 5/1=5,
     * n=4 gives 20/2=10, the loop stops at n=3, and 10 is returned.
     */
    public static int binomial(int n, int r) {
        int minDenom = n - r;
        int maxDenom = r;
        if (minDenom > maxDenom) {
            int swap = minDenom;
            minDenom = maxDenom;
            maxDenom = swap;
        }
        int result = 1;
        int divisor = 1;
        for (; n > maxDenom; n--) {
            result *= n;
            if (divisor <= minDenom) {
                result /= divisor;
                divisor++;
            }
        }
        for (; divisor <= minDenom; divisor++) {
            result /= divisor;
        }
        return result;
    }

    /**
     * Scales the pixel size of the dp_1 dimension resource, so the result follows the device
     * density; with dp_1 at 2.75 px, a value of 16 gives 44.0. A null context or null Resources
     * returns 0 instead of throwing.
     */
    public static float dpToPx(Context context, int value) {
        if (context == null) {
            return 0.0f;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return 0.0f;
        }
        return resources.getDimension(Dimens.dp_1) * value;
    }

    // Encodes the contents as a QR code and renders it, with quiet zone, into a bit matrix.
    public static BitMatrix encodeQrCode(String contents, BarcodeFormat format, int width, int height, Hashtable hints)
            throws WriterException {
        // contents and hints are dereferenced without null checks, so both must be non-null; an
        // empty string is rejected before any encoding work.
        if (contents.isEmpty()) {
            throw new IllegalArgumentException("Found empty contents");
        }
        if (format != BarcodeFormat.QR_CODE) {
            throw new IllegalArgumentException("Can only encode QR_CODE, but got ".concat(String.valueOf(format)));
        }
        // Zero is accepted, because the output later grows to at least the symbol's own size plus
        // quiet zone, so a 0x0 request yields the smallest unscaled rendering.
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Requested dimensions are too small: " + width + "x" + height);
        }
        // Without a hint the lowest error-correction level, L, is used. The hint value goes
        // through toString and valueOf, so either the enum constant or its exact name such as "M"
        // works, while any other text throws IllegalArgumentException.
        ErrorCorrectionLevel ecLevel = ErrorCorrectionLevel.L;
        EncodeHintType errorCorrectionHint = EncodeHintType.ERROR_CORRECTION;
        if (hints.containsKey(errorCorrectionHint)) {
            ecLevel = ErrorCorrectionLevel.valueOf(hints.get(errorCorrectionHint).toString());
        }
        EncodeHintType marginHint = EncodeHintType.MARGIN;
        // The margin is the quiet-zone width in modules per side, default 4. It is parsed from its
        // string form, so an Integer or a numeric String both work.
        int margin = hints.containsKey(marginHint) ? Integer.parseInt(hints.get(marginHint).toString()) : 4;
        EncodeHintType charsetHint = EncodeHintType.CHARACTER_SET;
        boolean hasEncodingHint = hints.containsKey(charsetHint);
        String encoding;
        if (hasEncodingHint) {
            encoding = hints.get(charsetHint).toString();
        } else {
            // hasEncodingHint also controls the ECI header below: only an explicit charset hint
            // emits one, so the ISO-8859-1 default adds no header bits.
            encoding = "ISO-8859-1";
        }
        // Kanji mode is considered only for an exact Shift_JIS charset hint; any other charset
        // goes straight to the character scan.
        boolean shiftJis = "Shift_JIS".equals(encoding);
        int[] alphanumericTable = QrEncoder.ALPHANUMERIC_TABLE;
        Mode mode;
        // break notKanji falls through to the character scan, while break modeSelected skips it
        // after KANJI has been chosen.
        modeSelected:
        {
            notKanji:
            {
                if (shiftJis) {
                    byte[] bytes;
                    try {
                        bytes = contents.getBytes("Shift_JIS");
                    } catch (UnsupportedEncodingException e) {
                        break notKanji;
                    }
                    int length = bytes.length;
                    // Kanji needs an even byte count and every pair's first byte in 129–159 or
                    // 224–235; an odd count or any other lead byte falls back to the scan.
                    if (length % 2 == 0) {
                        for (int index = 0; index < length; index += 2) {
                            int byte1 = bytes[index] & 0xff;
                            if ((byte1 < 129 || byte1 > 159) && (byte1 < 224 || byte1 > 235)) {
                                break notKanji;
                            }
                        }
                        mode = Mode.KANJI;
                        break modeSelected;
                    }
                }
            }
            // The scan picks BYTE as soon as one character is neither a digit nor in the
            // alphanumeric table. Otherwise it picks ALPHANUMERIC if some table character
            // appeared, else NUMERIC. Characters at or above '`' count as absent without indexing
            // the table, so "123" gives NUMERIC and "ab" gives BYTE, since 'a' is 97.
            int index = 0;
            boolean hasAlphanumeric = false;
            boolean hasNumeric = false;
            while (true) {
                if (index < contents.length()) {
                    char c = contents.charAt(index);
                    if (c >= '0' && c <= '9') {
                        hasNumeric = true;
                    } else {
                        if ((c < '`' ? alphanumericTable[c] : -1) == -1) {
                            mode = Mode.BYTE;
                            break;
                        }
                        hasAlphanumeric = true;
                    }
                    index++;
                    continue;
                }
                if (hasAlphanumeric) {
                    mode = Mode.ALPHANUMERIC;
                    break;
                }
                if (hasNumeric) {
                    mode = Mode.NUMERIC;
                    break;
                }
                mode = Mode.BYTE;
                break;
            }
        }
        // Header bits go in a fixed order. First comes an optional ECI designator, 4-bit mode plus
        // 8-bit charset value, only for BYTE mode with a charset hint the ECI table knows. Then an
        // optional FNC1 marker for GS1, then the 4-bit mode indicator.
        BitArray headerBits = new BitArray();
        if (mode == Mode.BYTE && hasEncodingHint) {
            CharacterSetECI characterSetECIByName = CharacterSetECI.getCharacterSetECIByName(encoding);
            if (characterSetECIByName != null) {
                headerBits.appendBits(Mode.ECI.getBits(), 4);
                headerBits.appendBits(characterSetECIByName.getValue(), 8);
            }
        }
        EncodeHintType gs1Hint = EncodeHintType.GS1_FORMAT;
        // Boolean.valueOf accepts "true" in any letter case; any other text, including "1", leaves
        // the FNC1 marker out.
        if (hints.containsKey(gs1Hint) && Boolean.valueOf(hints.get(gs1Hint).toString())) {
            headerBits.appendBits(Mode.FNC1_FIRST_POSITION.getBits(), 4);
        }
        headerBits.appendBits(mode.getBits(), 4);
        BitArray dataBits = new BitArray();
        switch (mode) {
            // Digits are packed three to 10 bits, a trailing pair to 7 bits and a trailing single
            // digit to 4 bits. For "12345" the group 123 takes 10 bits and 45 takes 7, for 17 bits
            // in all; for "1234" it is 10 bits for 123 and 4 for the final 4.
            case NUMERIC: {
                int length = contents.length();
                int index = 0;
                while (index < length) {
                    int digit = contents.charAt(index) - 48;
                    int thirdIndex = index + 2;
                    if (thirdIndex < length) {
                        dataBits.appendBits(IntMath.multiplyAdd(contents.charAt(index + 1) - 48, 10, digit * 100,
                                contents.charAt(thirdIndex) - 48), 10);
                        index += 3;
                        continue;
                    }
                    // Pre-incrementing reaches the second digit of a trailing pair; index is then
                    // set to thirdIndex, past both digits, which ends the loop.
                    if (++index < length) {
                        dataBits.appendBits(digit * 10 + (contents.charAt(index) - 48), 7);
                        index = thirdIndex;
                        continue;
                    }
                    dataBits.appendBits(digit, 4);
                }
                break;
            }
            // Characters are packed in pairs as first code times 45 plus second code into 11 bits,
            // with an odd last character alone in 6 bits; codes 10 and 11 would give 461. A
            // character outside the table throws WriterException.
            case ALPHANUMERIC: {
                int length = contents.length();
                int index = 0;
                while (index < length) {
                    char c = contents.charAt(index);
                    int code1 = c < '`' ? alphanumericTable[c] : -1;
                    if (code1 == -1) {
                        throw new WriterException();
                    }
                    int nextIndex = index + 1;
                    if (nextIndex < length) {
                        char next = contents.charAt(nextIndex);
                        int code2 = next < '`' ? alphanumericTable[next] : -1;
                        if (code2 == -1) {
                            throw new WriterException();
                        }
                        dataBits.appendBits(code1 * 45 + code2, 11);
                        index += 2;
                        continue;
                    }
                    dataBits.appendBits(code1, 6);
                    index = nextIndex;
                }
                break;
            }
            // Each byte of the string in the selected charset is appended as 8 bits, and the
            // character count written later is this byte count rather than the string length. An
            // unsupported charset name becomes a WriterException.
            case BYTE: {
                byte[] bytes;
                try {
                    bytes = contents.getBytes(encoding);
                } catch (UnsupportedEncodingException e) {
                    throw new WriterException(e);
                }
                for (byte b : bytes) {
                    dataBits.appendBits(b, 8);
                }
                break;
            }
            case KANJI: {
                byte[] bytes;
                try {
                    bytes = contents.getBytes("Shift_JIS");
                } catch (UnsupportedEncodingException e) {
                    throw new WriterException(e);
                }
                int length = bytes.length;
                for (int index = 0; index < length; index += 2) {
                    // Each two-byte Shift_JIS code is rebased by subtracting 0x8140 for
                    // 0x8140–0x9FFC, or 0xC140 for 0xE040–0xEBBF. It is then packed as high byte
                    // times 0xC0 plus low byte into 13 bits. For 0x935F: 0x935F − 0x8140 = 0x121F,
                    // and 0x12 × 192 + 0x1F = 3487.
                    int code = (bytes[index] & 0xff) << 8 | bytes[index + 1] & 0xff;
                    int subtracted;
                    if (code >= 33088 && code <= 40956) {
                        subtracted = code - 33088;
                    } else if (code >= 57408 && code <= 60351) {
                        subtracted = code - 49472;
                    } else {
                        subtracted = -1;
                    }
                    if (subtracted == -1) {
                        throw new WriterException("Invalid byte sequence");
                    }
                    dataBits.appendBits((subtracted >> 8) * 192 + (subtracted & 0xff), 13);
                }
                break;
            }
            default:
                throw new WriterException("Invalid mode: ".concat(String.valueOf(mode)));
        }
        // Without a version hint the smallest fitting version is found in two passes. The first
        // estimates the bits using version 1's character-count width and walks up to the first
        // version whose data codewords hold them. The second recomputes the bits with that
        // version's count width and rescans from version 1, and the first version that fits is
        // used. Going past version 40 in either pass throws "Data too big".
        EncodeHintType versionHint = EncodeHintType.QR_VERSION;
        Version version;
        if (!hints.containsKey(versionHint)) {
            Version provisionalVersion = Version.getVersionForNumber(1);
            int provisionalHeaderSize = headerBits.getSize();
            int provisionalBitsNeeded = mode.getCharacterCountBits(provisionalVersion) + provisionalHeaderSize + dataBits.getSize();
            int versionNumber = 1;
            chooseVersion:
            while (true) {
                if (versionNumber > 40) {
                    throw new WriterException("Data too big");
                }
                Version provisional = Version.getVersionForNumber(versionNumber);
                int totalCodewords = provisional.getTotalCodewords();
                Version.ECBlocks provisionalBlocks = provisional.getECBlocksForLevel(ecLevel);
                int ecPerBlock = provisionalBlocks.getECCodewordsPerBlock();
                Version.ECB[] groups = provisionalBlocks.getECBlocks();
                int blockCount = 0;
                for (Version.ECB group : groups) {
                    blockCount += group.getCount();
                }
                // Data codewords are total codewords minus blocks times EC codewords per block,
                // and (bits + 7) / 8 rounds bits up to whole bytes, so 17 bits need 3 codewords.
                if (totalCodewords - blockCount * ecPerBlock >= (provisionalBitsNeeded + 7) / 8) {
                    int candidateHeaderSize = headerBits.getSize();
                    int bitsNeeded = mode.getCharacterCountBits(provisional) + candidateHeaderSize + dataBits.getSize();
                    for (int number = 1; number <= 40; number++) {
                        version = Version.getVersionForNumber(number);
                        int candidateCodewords = version.getTotalCodewords();
                        Version.ECBlocks candidateBlocks = version.getECBlocksForLevel(ecLevel);
                        int candidateEcPerBlock = candidateBlocks.getECCodewordsPerBlock();
                        Version.ECB[] candidateGroups = candidateBlocks.getECBlocks();
                        int candidateBlockCount = 0;
                        for (Version.ECB group : candidateGroups) {
                            candidateBlockCount += group.getCount();
                        }
                        if (candidateCodewords - candidateBlockCount * candidateEcPerBlock >= (bitsNeeded + 7) / 8) {
                            break chooseVersion;
                        }
                    }
                    throw new WriterException("Data too big");
                }
                versionNumber++;
            }
        } else {
            // An explicit version is used as given: it is only checked for capacity, never
            // enlarged, so content that does not fit throws instead of moving to a larger version.
            version = Version.getVersionForNumber(Integer.parseInt(hints.get(versionHint).toString()));
            int requestedHeaderSize = headerBits.getSize();
            int bitsNeeded = mode.getCharacterCountBits(version) + requestedHeaderSize + dataBits.getSize();
            int totalCodewords = version.getTotalCodewords();
            Version.ECBlocks requestedBlocks = version.getECBlocksForLevel(ecLevel);
            int ecPerBlock = requestedBlocks.getECCodewordsPerBlock();
            Version.ECB[] groups = requestedBlocks.getECBlocks();
            int blockCount = 0;
            for (Version.ECB group : groups) {
                blockCount += group.getCount();
            }
            // Adding 7 before dividing by 8 is the same round-up to whole bytes as in the search
            // branch.
            bitsNeeded += 7;
            if (!(totalCodewords - blockCount * ecPerBlock >= bitsNeeded / 8)) {
                throw new WriterException("Data too big for requested version");
            }
        }
        int totalBytes = version.getTotalCodewords();
        BitArray finalBits = new BitArray();
        int headerSize = headerBits.getSize();
        for (int index = 0; index < headerSize; index++) {
            finalBits.appendBit(headerBits.get(index));
        }
        // The character count field holds the byte count for BYTE mode and the string's char count
        // for every other mode.
        int numLetters;
        if (mode == Mode.BYTE) {
            numLetters = dataBits.getSizeInBytes();
        } else {
            numLetters = contents.length();
        }
        int characterCountBits = mode.getCharacterCountBits(version);
        // The count must fit the version-dependent field width. With 8 bits the limit is 256, so
        // counts up to 255 pass and the message reports 255 as the maximum.
        int limit = 1 << characterCountBits;
        if (numLetters >= limit) {
            limit--;
            throw new WriterException(numLetters + " is bigger than " + limit);
        }
        finalBits.appendBits(numLetters, characterCountBits);
        int dataSize = dataBits.getSize();
        for (int index = 0; index < dataSize; index++) {
            finalBits.appendBit(dataBits.get(index));
        }
        Version.ECBlocks ecBlocks = version.getECBlocksForLevel(ecLevel);
        int ecCodewordsPerBlock = ecBlocks.getECCodewordsPerBlock();
        Version.ECB[] blocks = ecBlocks.getECBlocks();
        int numBlocks = 0;
        for (Version.ECB block : blocks) {
            numBlocks += block.getCount();
        }
        int numDataBytes = totalBytes - numBlocks * ecCodewordsPerBlock;
        // Capacity in bits is the data codewords times 8; header, count and data bits beyond it
        // throw.
        int capacity = numDataBytes << 3;
        if (finalBits.getSize() > capacity) {
            throw new WriterException("data bits cannot fit in the QR Code" + finalBits.getSize() + " > " + capacity);
        }
        // Appends a terminator of up to four zero bits, fewer when capacity is reached sooner, so
        // a payload exactly at capacity gets none.
        for (int index = 0; index < 4 && finalBits.getSize() < capacity; index++) {
            finalBits.appendBit(false);
        }
        // Zero-fills to the next byte boundary: a size of 150 bits has 6 bits in its last byte and
        // gets 2 more.
        int numBitsInLastByte = finalBits.getSize() & 7;
        if (numBitsInLastByte > 0) {
            for (; numBitsInLastByte < 8; numBitsInLastByte++) {
                finalBits.appendBit(false);
            }
        }
        // The remaining data codewords alternate 236 and 17, starting with 236, until the data
        // region is full; the check below confirms the result is exactly capacity.
        int numPaddingBytes = numDataBytes - finalBits.getSizeInBytes();
        for (int index = 0; index < numPaddingBytes; index++) {
            finalBits.appendBits((index & 1) == 0 ? 236 : 17, 8);
        }
        if (finalBits.getSize() != capacity) {
            throw new WriterException("Bits size does not equal capacity");
        }
        int numRSBlocks = 0;
        for (Version.ECB block : blocks) {
            numRSBlocks += block.getCount();
        }
        if (finalBits.getSizeInBytes() != numDataBytes) {
            throw new WriterException("Number of bits and data bytes does not match");
        }
        ArrayList<BlockPair> blockPairs = new ArrayList<>(numRSBlocks);
        int blockId = 0;
        int dataBytesOffset = 0;
        int maxNumDataBytes = 0;
        int maxNumEcBytes = 0;
        // Splits the data into Reed-Solomon blocks. Blocks with an id below the group 1 count get
        // floor(data / blocks) data bytes, the rest get one more, and all share the same EC count.
        // Example: 70 total, 4 blocks, 42 data. Group 2 has 70 % 4 = 2 blocks and group 1 the
        // other 2. Group 1 blocks hold 10 data and 7 EC, group 2 blocks 11 data and 7 EC, giving
        // 17+17+18+18 = 70. The three consistency checks throw if a version's figures break these
        // equalities.
        while (blockId < numRSBlocks) {
            int[] numDataBytesInBlock = new int[1];
            int[] numEcBytesInBlock = new int[1];
            if (blockId >= numRSBlocks) {
                throw new WriterException("Block ID too large");
            }
            int numRsBlocksInGroup2 = totalBytes % numRSBlocks;
            int numRsBlocksInGroup1 = numRSBlocks - numRsBlocksInGroup2;
            int numTotalBytesInGroup1 = totalBytes / numRSBlocks;
            int numDataBytesInGroup1 = numDataBytes / numRSBlocks;
            int numDataBytesInGroup2 = numDataBytesInGroup1 + 1;
            int numEcBytesInGroup1 = numTotalBytesInGroup1 - numDataBytesInGroup1;
            int numEcBytesInGroup2 = numTotalBytesInGroup1 + 1 - numDataBytesInGroup2;
            if (numEcBytesInGroup1 != numEcBytesInGroup2) {
                throw new WriterException("EC bytes mismatch");
            }
            if (numRSBlocks != numRsBlocksInGroup1 + numRsBlocksInGroup2) {
                throw new WriterException("RS blocks mismatch");
            }
            if (totalBytes != (numDataBytesInGroup2 + numEcBytesInGroup2) * numRsBlocksInGroup2
                    + (numDataBytesInGroup1 + numEcBytesInGroup1) * numRsBlocksInGroup1) {
                throw new WriterException("Total bytes mismatch");
            }
            if (blockId < numRsBlocksInGroup1) {
                numDataBytesInBlock[0] = numDataBytesInGroup1;
                numEcBytesInBlock[0] = numEcBytesInGroup1;
            } else {
                numDataBytesInBlock[0] = numDataBytesInGroup2;
                numEcBytesInBlock[0] = numEcBytesInGroup2;
            }
            int size = numDataBytesInBlock[0];
            byte[] dataBytes = new byte[size];
            // Reads this block's data bytes from finalBits most significant bit first, starting at
            // the byte where the previous block ended.
            int bitOffset = dataBytesOffset << 3;
            for (int byteIndex = 0; byteIndex < size; byteIndex++) {
                int value = 0;
                for (int bit = 0; bit < 8; bit++) {
                    if (finalBits.get(bitOffset)) {
                        value = 1 << 7 - bit | value;
                    }
                    bitOffset++;
                }
                dataBytes[byteIndex] = (byte) value;
            }
            int numEcBytes = numEcBytesInBlock[0];
            int totalInBlock = size + numEcBytes;
            int[] toEncode = new int[totalInBlock];
            for (int index = 0; index < size; index++) {
                toEncode[index] = dataBytes[index] & 0xff;
            }
            // Reed-Solomon encoding of the block (zxing's encoder): the EC bytes fill the tail of
            // toEncode, after the size data slots.
            new ReedSolomonEncoder(GenericGF.QR_CODE_FIELD_256).encode(toEncode, numEcBytes);
            // Only the parity part is kept from toEncode; the data part of the BlockPair is the
            // dataBytes array built above.
            byte[] ecBytes = new byte[numEcBytes];
            for (int index = 0; index < numEcBytes; index++) {
                ecBytes[index] = (byte) toEncode[size + index];
            }
            blockPairs.add(new BlockPair(dataBytes, ecBytes));
            // These maxima give the interleaving loops their row counts, since group 2 blocks
            // carry one more data byte.
            maxNumDataBytes = Math.max(maxNumDataBytes, size);
            maxNumEcBytes = Math.max(maxNumEcBytes, numEcBytes);
            dataBytesOffset += numDataBytesInBlock[0];
            blockId++;
        }
        // Every data codeword must have been assigned to exactly one block.
        if (numDataBytes != dataBytesOffset) {
            throw new WriterException("Data bytes does not match offset");
        }
        // Interleaves codewords: byte 0 of every block in block order, then byte 1, and so on.
        // Blocks that are already exhausted are skipped, which happens only at the extra last data
        // byte of group 2 blocks. EC bytes follow in the same pattern, and the total length must
        // equal the version's codeword count.
        BitArray interleaved = new BitArray();
        for (int index = 0; index < maxNumDataBytes; index++) {
            for (BlockPair blockPair : blockPairs) {
                byte[] dataBytes = blockPair.dataBytes;
                if (index < dataBytes.length) {
                    interleaved.appendBits(dataBytes[index], 8);
                }
            }
        }
        for (int index = 0; index < maxNumEcBytes; index++) {
            for (BlockPair blockPair : blockPairs) {
                byte[] ecBytes = blockPair.errorCorrectionBytes;
                if (index < ecBytes.length) {
                    interleaved.appendBits(ecBytes[index], 8);
                }
            }
        }
        if (totalBytes != interleaved.getSizeInBytes()) {
            throw new WriterException(new StringBuilder("Interleaving error: ").append(totalBytes).append(" and ")
                    .append(interleaved.getSizeInBytes()).append(" differ.").toString());
        }
        // Side length in modules is 4 × version + 17: 21 for version 1, 177 for version 40.
        int dimension = version.getVersionNumber() * 4 + 17;
        ByteMatrix matrix = new ByteMatrix(dimension, dimension);
        int minPenalty = Integer.MAX_VALUE;
        int maskPattern = 0;
        int bestMaskPattern = -1;
        int matrixHeight;
        int matrixWidth;
        // Try all eight mask patterns and keep the one with the lowest penalty.
        while (true) {
            matrixHeight = matrix.getHeight();
            matrixWidth = matrix.getWidth();
            if (maskPattern >= 8) {
                break;
            }
            // The same matrix is rebuilt for each mask pattern, so after the loop it holds pattern
            // 7, not the winner.
            MatrixUtil.buildMatrix(interleaved, ecLevel, version, maskPattern, matrix);
            int horizontalPenalty = MaskPenalty.runPenalty(matrix, true);
            // The two MaskPenalty calls score the horizontal and vertical directions; the other
            // penalty terms are computed inline below.
            int penalty = MaskPenalty.runPenalty(matrix, false) + horizontalPenalty;
            int row = 0;
            int blockCount = 0;
            byte[][] cells;
            // Counts every 2×2 square of one colour at 3 points each, overlapping squares
            // included; a 3×3 single-colour area contains four such squares and adds 12.
            while (true) {
                int lastRow = matrixHeight - 1;
                cells = matrix.getArray();
                if (row >= lastRow) {
                    break;
                }
                byte[] rowCells = cells[row];
                int nextX;
                for (int x = 0; x < matrixWidth - 1; x = nextX) {
                    byte value = rowCells[x];
                    nextX = x + 1;
                    if (value == rowCells[nextX]) {
                        byte[] nextRow = cells[row + 1];
                        if (value == nextRow[x] && value == nextRow[nextX]) {
                            blockCount++;
                        }
                    }
                }
                row++;
            }
            int penaltyWithBlocks = blockCount * 3 + penalty;
            int finderCount = 0;
            for (int y = 0; y < matrixHeight; y++) {
                for (int x = 0; x < matrixWidth; x++) {
                    byte[] rowCells = cells[y];
                    int endX = x + 6;
                    // Looks for the finder-like run dark, light, dark, dark, dark, light, dark
                    // starting at x. It scores 40 when the four cells before it, clipped at the
                    // row start, hold no dark cell, or failing that when the four after it,
                    // clipped at the row end, hold none.
                    if (endX < matrixWidth && (rowCells[x] == 1 && rowCells[x + 1] == 0 && rowCells[x + 2] == 1
                            && rowCells[x + 3] == 1 && rowCells[x + 4] == 1 && rowCells[x + 5] == 0
                            && rowCells[endX] == 1)) {
                        int from = Math.max(x - 4, 0);
                        int to = Math.min(x, rowCells.length);
                        boolean whiteBefore;
                        while (true) {
                            if (from >= to) {
                                whiteBefore = true;
                                break;
                            }
                            if (rowCells[from] == 1) {
                                whiteBefore = false;
                                break;
                            }
                            from++;
                        }
                        if (!whiteBefore) {
                            int afterFrom = Math.max(x + 7, 0);
                            int afterTo = Math.min(x + 11, rowCells.length);
                            boolean whiteAfter;
                            while (true) {
                                if (afterFrom >= afterTo) {
                                    whiteAfter = true;
                                    break;
                                }
                                if (rowCells[afterFrom] == 1) {
                                    whiteAfter = false;
                                    break;
                                }
                                afterFrom++;
                            }
                            if (whiteAfter) {
                                finderCount++;
                            }
                        } else {
                            finderCount++;
                        }
                    }
                    // The same test runs down the column from y, with the four-cell light checks
                    // above and below the run.
                    int endY = y + 6;
                    if (endY < matrixHeight && cells[y][x] == 1 && cells[y + 1][x] == 0 && cells[y + 2][x] == 1
                            && cells[y + 3][x] == 1 && cells[y + 4][x] == 1 && cells[y + 5][x] == 0
                            && cells[endY][x] == 1) {
                        int from = Math.max(y - 4, 0);
                        int to = Math.min(y, cells.length);
                        boolean whiteBefore;
                        while (true) {
                            if (from >= to) {
                                whiteBefore = true;
                                break;
                            }
                            if (cells[from][x] == 1) {
                                whiteBefore = false;
                                break;
                            }
                            from++;
                        }
                        if (!whiteBefore) {
                            int afterFrom = Math.max(y + 7, 0);
                            int afterTo = Math.min(y + 11, cells.length);
                            boolean whiteAfter;
                            while (true) {
                                if (afterFrom >= afterTo) {
                                    whiteAfter = true;
                                    break;
                                }
                                if (cells[afterFrom][x] == 1) {
                                    whiteAfter = false;
                                    break;
                                }
                                afterFrom++;
                            }
                            // When neither side is light, continue skips the count and moves on to
                            // the next x.
                            if (!whiteAfter) {
                                continue;
                            }
                        }
                        finderCount++;
                    }
                }
            }
            int penaltyWithFinders = finderCount * 40 + penaltyWithBlocks;
            int darkCells = 0;
            for (int y = 0; y < matrixHeight; y++) {
                byte[] rowCells = cells[y];
                for (int x = 0; x < matrixWidth; x++) {
                    if (rowCells[x] == 1) {
                        darkCells++;
                    }
                }
            }
            int totalCells = matrixHeight * matrixWidth;
            // Scores the imbalance between dark and light in whole steps using integer division.
            // For a 21×21 matrix (441 cells), 240 dark cells give |480 − 441| × 10 / 441 = 0,
            // while 260 give 790 / 441 = 1 and add 10 points.
            int totalPenalty = Math.abs((darkCells << 1) - totalCells) * 10 / totalCells * 10 + penaltyWithFinders;
            // The strict comparison keeps the lowest-numbered mask when penalties tie.
            if (totalPenalty < minPenalty) {
                minPenalty = totalPenalty;
                bestMaskPattern = maskPattern;
            }
            maskPattern++;
        }
        // Rebuilding with the winning mask is required because the matrix still holds the last
        // pattern tried.
        MatrixUtil.buildMatrix(interleaved, ecLevel, version, bestMaskPattern, matrix);
        // The quiet zone is the margin on both sides, so margin 4 adds 8 modules to each
        // dimension.
        int quietZone = margin << 1;
        int qrWidth = matrixWidth + quietZone;
        int qrHeight = quietZone + matrixHeight;
        // A request smaller than the symbol plus quiet zone is enlarged to that size, and the
        // scale then becomes 1.
        int outputWidth = Math.max(width, qrWidth);
        int outputHeight = Math.max(height, qrHeight);
        // The scale is the largest whole number of pixels per module that fits both axes with the
        // quiet zone, and the padding centres the symbol without its quiet zone. Version 1 with
        // margin 4 is 29 modules wide, so a 200×200 request gives scale 6 and a left padding of
        // (200 − 126) / 2 = 37.
        int multiple = Math.min(outputWidth / qrWidth, outputHeight / qrHeight);
        int leftPadding = (outputWidth - matrixWidth * multiple) / 2;
        int topPadding = (outputHeight - matrixHeight * multiple) / 2;
        BitMatrix output = new BitMatrix(outputWidth, outputHeight);
        int inputY = 0;
        // Each dark module becomes a filled scale × scale square; topPadding serves as the running
        // output row and advances by the scale per module row.
        while (inputY < matrixHeight) {
            int outputX = leftPadding;
            int inputX = 0;
            while (inputX < matrixWidth) {
                if (matrix.get(inputX, inputY) == 1) {
                    output.setRegion(outputX, topPadding, multiple, multiple);
                }
                inputX++;
                outputX += multiple;
            }
            inputY++;
            topPadding += multiple;
        }
        return output;
    }

    /**
     * Resolves the theme attribute. When it points at a resource, that resource is read as a
     * color; otherwise the value's raw data is returned as is, so a non-color attribute yields its
     * raw int. An unresolved attribute gives defaultValue.
     */
    public static int resolveThemeInt(Context context, int attr, int defaultValue) {
        Integer num;
        TypedValue value = MaterialAttributes.resolve(context, attr);
        if (value != null) {
            int resourceId = value.resourceId;
            num = Integer.valueOf(resourceId != 0 ? ContextCompat.getColor(context, resourceId) : value.data);
        } else {
            num = null;
        }
        return num != null ? num.intValue() : defaultValue;
    }

    /**
     * Works like resolveThemeInt but has no default: the OrThrow lookup receives the view's
     * canonical class name and raises when the attribute cannot be resolved in the view's theme.
     */
    public static int resolveViewThemeInt(View view, int attr) {
        Context context = view.getContext();
        TypedValue value = MaterialAttributes.resolveTypedValueOrThrow(view.getContext(), attr, view.getClass().getCanonicalName());
        int resourceId = value.resourceId;
        return resourceId != 0 ? ContextCompat.getColor(context, resourceId) : value.data;
    }

    // Computes the combinatorial value of the given element widths.
    public static int countPlacements(int[] widths, int maxWidth, boolean noNarrow) {
        // Ranks the width sequence among all sequences with the same element count and total that
        // maxWidth and noNarrow allow. For each element but the last, it adds the number of
        // completions that use a smaller width at that position. The last element needs no step
        // because the remaining total fixes it.
        int totalWidth = 0;
        for (int element : widths) {
            totalWidth += element;
        }
        int elementCount = widths.length;
        int bar = 0;
        int value = 0;
        int narrowMask = 0;
        while (true) {
            int lastBar = elementCount - 1;
            if (bar >= lastBar) {
                return value;
            }
            // narrowMask is nonzero exactly while some earlier element, or the candidate width now
            // tried for this one, equals 1. The current bit is set for candidate 1 and cleared
            // after it, and bits of earlier width-1 elements are never cleared.
            int barBit = 1 << bar;
            narrowMask |= barBit;
            int elementWidth = 1;
            while (elementWidth < widths[bar]) {
                int remaining = totalWidth - elementWidth;
                int remainingElements = elementCount - bar;
                int remainingBars = remainingElements - 2;
                // subValue starts as the number of ways to split the remaining width over the
                // remaining elements, each at least 1. With noNarrow and no narrow element so far,
                // the ways where every remaining element is wider than 1 are removed.
                int subValue = binomial(remaining - 1, remainingBars);
                if (noNarrow && narrowMask == 0) {
                    int lessOne = remainingElements - 1;
                    if (remaining - lessOne >= lessOne) {
                        subValue -= binomial(remaining - remainingElements, remainingBars);
                    }
                }
                // With three or more elements left, ways where a remaining element exceeds
                // maxWidth are subtracted. With exactly two left, the last element alone takes the
                // remaining width, so that single way is removed when it exceeds maxWidth.
                if (remainingElements - 1 > 1) {
                    int lessValue = 0;
                    for (int maxElement = remaining - remainingBars; maxElement > maxWidth; maxElement--) {
                        lessValue += binomial(remaining - maxElement - 1, remainingElements - 3);
                    }
                    subValue -= (lastBar - bar) * lessValue;
                } else if (remaining > maxWidth) {
                    subValue--;
                }
                value += subValue;
                elementWidth++;
                narrowMask &= ~barBit;
            }
            // For widths of at least 1, elementWidth equals widths[bar] here, so the total shrinks
            // by this element's actual width. Example widths {2, 1} with maxWidth 8 and noNarrow
            // false: total 3, and only width 1 is tried for the first element, giving C(1, 0) = 1
            // way. So {1, 2} ranks 0 and {2, 1} returns 1.
            totalWidth -= elementWidth;
            bar++;
        }
    }

    /**
     * Hashes the UTF-8 bytes with Bouncy Castle's SM3 digest, whose 32-byte output becomes 64
     * lowercase hex characters. null returns the empty string, while an empty string is hashed
     * like any other input.
     */
    public static String sm3Hex(String str) {
        if (str == null) {
            return "";
        }
        byte[] bytes = str.getBytes(StandardCharsets.UTF_8);
        SM3Digest digest = new SM3Digest();
        digest.update(bytes, 0, bytes.length);
        byte[] hash = new byte[digest.getDigestSize()];
        digest.doFinal(hash, 0);
        return Hex.toHexString(hash).toLowerCase();
    }

    /**
     * Copies the stream one byte at a time until read returns -1, then decodes the bytes with the
     * platform default charset. Any IOException discards what was read and returns an empty
     * string. The stream is left open for the caller to close.
     */
    public static String readStreamAsString(InputStream inputStream) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            for (int read = inputStream.read(); read != -1; read = inputStream.read()) {
                outputStream.write(read);
            }
            return outputStream.toString();
        } catch (IOException e) {
            return "";
        }
    }

    // True when the color's relative luminance is above one half.
    public static boolean isLightColor(int color) {
        // A color int of 0 returns false at once. Alpha is never read, so a translucent white
        // still counts as light.
        if (color != 0) {
            // The scratch array is created once per thread and reused, so concurrent callers never
            // share it; only its middle element, Y, decides the result.
            ThreadLocal<double[]> tempArray = TEMP_ARRAY;
            double[] outXyz = tempArray.get();
            if (outXyz == null) {
                outXyz = new double[3];
                tempArray.set(outXyz);
            }
            int red = Color.red(color);
            int green = Color.green(color);
            int blue = Color.blue(color);
            if (outXyz.length != 3) {
                throw new IllegalArgumentException("outXyz must have a length of 3.");
            }
            // Each channel is converted from sRGB to linear light: values under 0.04045 scale
            // linearly, and larger ones follow the 2.4 power curve.
            double redRatio = red / 255.0;
            double linearRed;
            if (redRatio < 0.04045) {
                linearRed = redRatio / 12.92;
            } else {
                linearRed = Math.pow((redRatio + 0.055) / 1.055, 2.4);
            }
            double greenRatio = green / 255.0;
            double linearGreen;
            if (greenRatio < 0.04045) {
                linearGreen = greenRatio / 12.92;
            } else {
                linearGreen = Math.pow((greenRatio + 0.055) / 1.055, 2.4);
            }
            double blueRatio = blue / 255.0;
            double linearBlue;
            if (blueRatio < 0.04045) {
                linearBlue = blueRatio / 12.92;
            } else {
                linearBlue = Math.pow((blueRatio + 0.055) / 1.055, 2.4);
            }
            outXyz[0] = (0.1805 * linearBlue + (0.3576 * linearGreen + 0.4124 * linearRed)) * 100.0;
            // Y is relative luminance on a 0–100 scale. White gives 100 and returns true, while
            // mid grey 128 gives about 21.6 and returns false, so the cut-off at 50 sits well
            // above the middle of the 0–255 channel range.
            double luminance = outXyz[1] = (0.0722 * linearBlue + (0.7152 * linearGreen + 0.2126 * linearRed)) * 100.0;
            outXyz[2] = (linearBlue * 0.9505 + (linearGreen * 0.1192 + linearRed * 0.0193)) * 100.0;
            if (luminance / 100.0 > 0.5) {
                return true;
            }
        }
        return false;
    }

    // Composites the overlay color, with its alpha scaled by alphaRatio, over the base color.
    public static int blendAlpha(int baseColor, float alphaRatio, int overlayColor) {
        // The overlay's own alpha is scaled and rounded before it is drawn over the base, so
        // overlay alpha 200 with ratio 0.5 becomes 100. Ratio 1 keeps the overlay as is, and ratio
        // 0 leaves only the base color.
        return ColorUtils.compositeColors(
                ColorUtils.setAlphaComponent(overlayColor, Math.round(Color.alpha(overlayColor) * alphaRatio)), baseColor);
    }

    /**
     * hintText is filled only when a connection exists and no hint is set yet. The nearest
     * TextInputLayout ancestor supplies it, and the walk ends at the first parent that is not a View.
     */
    public static void populateHintText(EditorInfo info, InputConnection connection, TextView view) {
        if (connection != null && info.hintText == null) {
            for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
                // Only the first TextInputLayout found is used, even when its hint is null.
                if (parent instanceof TextInputLayout) {
                    info.hintText = ((TextInputLayout) parent).getHint();
                    return;
                }
            }
        }
    }

    public static void postBusEvent(EventMessage event) {
        // Uses the default EventBus singleton, so only subscribers registered on that instance
        // receive the event.
        EventBus.getDefault().post(event);
    }

    // Samples the image through the perspective transform into a grid of the given dimensions.
    public static BitMatrix sampleGrid(BitMatrix image, int dimensionX, int dimensionY, PerspectiveTransform transform)
            throws NotFoundException {
        if (dimensionX <= 0 || dimensionY <= 0) {
            throw NotFoundException.getNotFoundInstance();
        }
        BitMatrix bits = new BitMatrix(dimensionX, dimensionY);
        // points holds one row as interleaved x, y pairs, so its length is twice dimensionX. Each
        // pair starts at a module centre, offset by 0.5, before the transform maps it into image
        // coordinates.
        int max = dimensionX * 2;
        float[] points = new float[max];
        for (int y = 0; y < dimensionY; y++) {
            float yCenter = y + 0.5F;
            for (int x = 0; x < max; x += 2) {
                points[x] = x / 2 + 0.5F;
                points[x + 1] = yCenter;
            }
            transform.transformPoints(points);
            int imageWidth = image.getWidth();
            int imageHeight = image.getHeight();
            // Checks mapped points from the row's start. Coordinates that truncate to exactly -1,
            // or to the image width or height, are clamped onto the edge, and anything further out
            // throws NotFoundException. The scan continues only while the point just checked
            // needed clamping, so it stops at the first point needing none.
            boolean nudged = true;
            for (int offset = 0; offset < max && nudged; offset += 2) {
                int pointX = (int) points[offset];
                int yOffset = offset + 1;
                int pointY = (int) points[yOffset];
                // With an image width of 100, an x of 100.4 truncates to 100 and is clamped to 99,
                // while 101.2 truncates to 101 and throws. The cast truncates toward zero, so -0.7
                // becomes 0 and passes untouched.
                if (pointX < -1 || pointX > imageWidth || pointY < -1 || pointY > imageHeight) {
                    throw NotFoundException.getNotFoundInstance();
                }
                if (pointX == -1) {
                    points[offset] = 0.0F;
                    nudged = true;
                } else if (pointX != imageWidth) {
                    nudged = false;
                } else {
                    points[offset] = imageWidth - 1;
                    nudged = true;
                }
                if (pointY == -1) {
                    points[yOffset] = 0.0F;
                } else {
                    if (pointY != imageHeight) {
                        continue;
                    }
                    points[yOffset] = imageHeight - 1;
                }
                nudged = true;
            }
            // Resets the flag so the same edge check runs again from the row's end.
            nudged = true;
            for (int offset = max - 2; offset >= 0 && nudged; offset -= 2) {
                int pointX = (int) points[offset];
                int yOffset = offset + 1;
                int pointY = (int) points[yOffset];
                if (pointX < -1 || pointX > imageWidth || pointY < -1 || pointY > imageHeight) {
                    throw NotFoundException.getNotFoundInstance();
                }
                if (pointX == -1) {
                    points[offset] = 0.0F;
                    nudged = true;
                } else if (pointX != imageWidth) {
                    nudged = false;
                } else {
                    points[offset] = imageWidth - 1;
                    nudged = true;
                }
                if (pointY == -1) {
                    points[yOffset] = 0.0F;
                } else {
                    if (pointY != imageHeight) {
                        continue;
                    }
                    points[yOffset] = imageHeight - 1;
                }
                nudged = true;
            }
            // An ArrayIndexOutOfBoundsException from reading the image is reported as
            // NotFoundException, so callers see a single failure type.
            for (int offset = 0; offset < max; offset += 2) {
                try {
                    if (image.get((int) points[offset], (int) points[offset + 1])) {
                        bits.set(offset / 2, y);
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    throw NotFoundException.getNotFoundInstance();
                }
            }
        }
        return bits;
    }

    public static float spToPx(Context context, int value) {
        if (context != null) {
            Resources resources = context.getResources();
            if (resources != null) {
                // Divides the sp_10 dimension by 10 to get one sp in pixels, then multiplies; with
                // sp_10 at 30 px, a value of 14 gives 42.0. A null context or null Resources
                // returns 0.
                return resources.getDimension(Dimens.sp_10) / 10.0F * value;
            }
        }
        return 0.0F;
    }

    @Override
    public int getRingThicknessSize() {
        // Each ShapeStyleable getter returns one fixed ShapeAttrIds constant for the
        // ShapeLinearLayout attribute it names, whatever this instance's type is.
        return ShapeAttrIds.ShapeLinearLayout_shape_ringThicknessSize;
    }

    public void B() {}

    @Override
    public int getHeight() {
        return ShapeAttrIds.ShapeLinearLayout_shape_height;
    }

    @Override
    public int getLineGravity() {
        return ShapeAttrIds.ShapeLinearLayout_shape_lineGravity;
    }

    @Override
    public int getSolidDisabledColor() {
        return ShapeAttrIds.ShapeLinearLayout_shape_solidDisabledColor;
    }

    @Override
    public int getStrokeGradientStartColor() {
        return ShapeAttrIds.ShapeLinearLayout_shape_strokeGradientStartColor;
    }

    @Override
    public int getSolidPressedColor() {
        return ShapeAttrIds.ShapeLinearLayout_shape_solidPressedColor;
    }

    @Override
    public int getRadius() {
        return ShapeAttrIds.ShapeLinearLayout_shape_radius;
    }

    @Override
    public int getStrokeSize() {
        return ShapeAttrIds.ShapeLinearLayout_shape_strokeSize;
    }

    @Override
    public int getRadiusInTopStart() {
        return ShapeAttrIds.ShapeLinearLayout_shape_radiusInTopStart;
    }

    @Override
    public int getRingInnerRadiusRatio() {
        return ShapeAttrIds.ShapeLinearLayout_shape_ringInnerRadiusRatio;
    }

    @Override
    public int getShadowColor() {
        return ShapeAttrIds.ShapeLinearLayout_shape_shadowColor;
    }

    @Override
    public int getRadiusInBottomLeft() {
        return ShapeAttrIds.ShapeLinearLayout_shape_radiusInBottomLeft;
    }

    @Override
    public int getRadiusInBottomEnd() {
        return ShapeAttrIds.ShapeLinearLayout_shape_radiusInBottomEnd;
    }

    @Override
    public int getStrokeGradientOrientation() {
        return ShapeAttrIds.ShapeLinearLayout_shape_strokeGradientOrientation;
    }

    /**
     * Dispatches on type. For 7, 8 and 9 it casts target to the named activity and calls its click
     * handler with args[0] as a View. For 20 it calls the static ImageSelectActivity start method
     * with args[0], an unwrapped int from args[1] and args[2], ignoring target. Every other type
     * creates a BrowserFragment from the unwrapped args[0] and returns it, while the numbered
     * branches return null. A target or argument of the wrong class fails with ClassCastException.
     */
    @Override
    public Object invoke(Object target, Object[] args) {
        switch (this.type) {
            case 7:
                ((AccountSecurityActivity) target).onClick$$4775e826e2d2fb10a5fc5de8b597fe2e$$AndroidAOP((View) args[0]);
                return null;
            case 8:
                ((ModifyNickNameActivity) target).onClick((View) args[0]);
                return null;
            case 9:
                ((RegisterStepFourActivity) target).onClick((View) args[0]);
                return null;
            case 20:
                ImageSelectActivity.start$$ea8589220a91a7214c2771009c8a1d74$$AndroidAOP((CameraSource) args[0],
                        ArgumentUnwrapper.unwrapInt(args[1]), (ImageSelectActivity.ImageSelectCallback) args[2]);
                return null;
            default:
                return BrowserFragment.newInstance$$19c08580bc67e50f0dc86c6a2d605838$$AndroidAOP(ArgumentUnwrapper.unwrap(args[0]));
        }
    }

    @Override
    public int getRingThicknessRatio() {
        return ShapeAttrIds.ShapeLinearLayout_shape_ringThicknessRatio;
    }

    @Override
    public int getStrokeColor() {
        return ShapeAttrIds.ShapeLinearLayout_shape_strokeColor;
    }

    @Override
    public int getShadowOffsetX() {
        return ShapeAttrIds.ShapeLinearLayout_shape_shadowOffsetX;
    }

    @Override
    public int getSolidColor() {
        return ShapeAttrIds.ShapeLinearLayout_shape_solidColor;
    }

    @Override
    public int getStrokeDashSize() {
        return ShapeAttrIds.ShapeLinearLayout_shape_strokeDashSize;
    }

    @Override
    public int getRadiusInTopEnd() {
        return ShapeAttrIds.ShapeLinearLayout_shape_radiusInTopEnd;
    }

    @Override
    public int getRadiusInBottomRight() {
        return ShapeAttrIds.ShapeLinearLayout_shape_radiusInBottomRight;
    }

    @Override
    public int getStrokePressedColor() {
        return ShapeAttrIds.ShapeLinearLayout_shape_strokePressedColor;
    }

    @Override
    public int getStrokeGradientEndColor() {
        return ShapeAttrIds.ShapeLinearLayout_shape_strokeGradientEndColor;
    }

    @Override
    public int getStrokeFocusedColor() {
        return ShapeAttrIds.ShapeLinearLayout_shape_strokeFocusedColor;
    }

    @Override
    public int getSolidGradientCenterX() {
        return ShapeAttrIds.ShapeLinearLayout_shape_solidGradientCenterX;
    }

    public void e() {}

    @Override
    public int getStrokeSelectedColor() {
        return ShapeAttrIds.ShapeLinearLayout_shape_strokeSelectedColor;
    }

    @Override
    public int getRingInnerRadiusSize() {
        return ShapeAttrIds.ShapeLinearLayout_shape_ringInnerRadiusSize;
    }

    @Override
    public int getStrokeDisabledColor() {
        return ShapeAttrIds.ShapeLinearLayout_shape_strokeDisabledColor;
    }

    @Override
    public int getRadiusInTopRight() {
        return ShapeAttrIds.ShapeLinearLayout_shape_radiusInTopRight;
    }

    @Override
    public int getSolidGradientStartColor() {
        return ShapeAttrIds.ShapeLinearLayout_shape_solidGradientStartColor;
    }

    @Override
    public int getSolidGradientOrientation() {
        return ShapeAttrIds.ShapeLinearLayout_shape_solidGradientOrientation;
    }

    @Override
    public int getRadiusInTopLeft() {
        return ShapeAttrIds.ShapeLinearLayout_shape_radiusInTopLeft;
    }

    @Override
    public int getSolidGradientCenterColor() {
        return ShapeAttrIds.ShapeLinearLayout_shape_solidGradientCenterColor;
    }

    @Override
    public int getSolidGradientType() {
        return ShapeAttrIds.ShapeLinearLayout_shape_solidGradientType;
    }

    @Override
    public int getSolidGradientCenterY() {
        return ShapeAttrIds.ShapeLinearLayout_shape_solidGradientCenterY;
    }

    /**
     * For type 3, data is a ByteBuffer written straight to the file; for every other type, data
     * must be a Resource wrapping a GifDrawable, whose buffer is written. An IOException is logged
     * at debug (level 3) or warning (level 5) when that tag is loggable, and becomes a false
     * result instead of propagating.
     */
    @Override
    public boolean encode(Object data, File file, Options options) {
        switch (this.type) {
            case 3: {
                ByteBuffer byteBuffer = (ByteBuffer) data;
                boolean success;
                try {
                    ByteBufferUtil.toFile(byteBuffer, file);
                    success = true;
                } catch (IOException e) {
                    if (Log.isLoggable("ByteBufferEncoder", 3)) {
                        Log.d("ByteBufferEncoder", "Failed to write data", e);
                    }
                    success = false;
                }
                return success;
            }
            default: {
                GifDrawable drawable = (GifDrawable) ((Resource) data).get();
                boolean success;
                try {
                    ByteBufferUtil.toFile(drawable.getBuffer(), file);
                    success = true;
                } catch (IOException e) {
                    if (Log.isLoggable("GifEncoder", 5)) {
                        Log.w("GifEncoder", "Failed to encode GIF drawable data", e);
                    }
                    success = false;
                }
                return success;
            }
        }
    }

    @Override
    public int getStrokeDashGap() {
        return ShapeAttrIds.ShapeLinearLayout_shape_strokeDashGap;
    }

    public void o(FragmentActivity fragment) {}

    @Override
    public int getRadiusInBottomStart() {
        return ShapeAttrIds.ShapeLinearLayout_shape_radiusInBottomStart;
    }

    @Override
    public int getShadowSize() {
        return ShapeAttrIds.ShapeLinearLayout_shape_shadowSize;
    }

    @Override
    public int getShadowOffsetY() {
        return ShapeAttrIds.ShapeLinearLayout_shape_shadowOffsetY;
    }

    @Override
    public int getStrokeGradientCenterColor() {
        return ShapeAttrIds.ShapeLinearLayout_shape_strokeGradientCenterColor;
    }

    @Override
    public int getShapeType() {
        return ShapeAttrIds.ShapeLinearLayout_shape_type;
    }

    /**
     * Builds an IllegalArgumentException only to log it at error level with its stack trace; it is
     * never thrown, so the call returns normally. The Chinese message names the type token, the
     * field and the JSON token the server actually sent.
     */
    @Override
    public void reportParseError(TypeToken typeDescriptor, String fieldName, JsonToken parseResult) {
        IllegalArgumentException e = new IllegalArgumentException("解析对象析异常：" + typeDescriptor + "#" + fieldName + "，后台返回的类型为：" + parseResult);
        Log.e("AppHelper", e.getMessage(), e);
    }

    @Override
    public EncodeStrategy getEncodeStrategy(Options options) {
        return EncodeStrategy.SOURCE;
    }

    @Override
    public int getSolidGradientRadius() {
        return ShapeAttrIds.ShapeLinearLayout_shape_solidGradientRadius;
    }

    @Override
    public int getSolidFocusedColor() {
        return ShapeAttrIds.ShapeLinearLayout_shape_solidFocusedColor;
    }

    @Override
    public int getSolidSelectedColor() {
        return ShapeAttrIds.ShapeLinearLayout_shape_solidSelectedColor;
    }

    @Override
    public int getWidth() {
        return ShapeAttrIds.ShapeLinearLayout_shape_width;
    }

    @Override
    public int getSolidGradientEndColor() {
        return ShapeAttrIds.ShapeLinearLayout_shape_solidGradientEndColor;
    }

    /**
     * Every call raises NullPointerException, because throwing a null reference does so in Java;
     * the arguments are never read.
     */
    public void throwNotImplemented(MainThreadRunnable runnable, float x, float y) {
        throw null;
    }
}
