/*
 * Holds a mix of helpers behind one class. Static methods XOR and join byte arrays, double a
 * 16-byte block, convert and blend colours through linear light, guard number parsing, check a
 * runtime permission together with its app op, and add up ancestor elevation for a shape drawable.
 * Each instance stores one integer, viewKind, set in the constructor and never changed. The shape
 * getters use it to choose between ShapeFrameLayout and ShapeTextView styleable ids, and
 * dispatchClick uses it to choose which screen's click handler to call. The toast, permission and
 * network methods delegate to collaborators. The only shared mutable state is the debuggable flag
 * cached in ToastManager.debugMode.
 */
package app.util;

import app.misc.AppHelper;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Build;
import android.os.Process;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;

import androidx.core.view.UiHelpers;

import androidx.core.app.AppOpsManagerCompat;

import toast.ToastManager;
import toaster.ToastMessage;
import com.cn.tc.client.eetopin.utils.ToastUtils;

import androidx.core.content.ContextCompat;

import permissionrequest.PermissionRequestInfo;

import com.cn.tc.client.eetopin.ui.activity.EggplantCardActivity;
import com.cn.tc.client.eetopin.ui.activity.EggplantSetPwdActivity;
import com.cn.tc.client.eetopin.ui.activity.GuideActivity;
import com.cn.tc.client.eetopin.ui.activity.PaySettingActivity;
import com.cn.tc.client.eetopin.ui.activity.account.AccountSettingActivity;
import com.cn.tc.client.eetopin.ui.activity.account.LoginActivity;
import com.cn.tc.client.eetopin.ui.activity.account.ModifyUserNameActivity;
import com.cn.tc.client.eetopin.ui.activity.account.PasswordResetActivity;
import com.cn.tc.client.eetopin.ui.activity.account.PhoneResetActivity;
import com.cn.tc.client.eetopin.ui.activity.account.RegisterStepThreeActivity;
import com.cn.tc.client.eetopin.ui.fragment.home.V2MineFragment;

import permission.PermissionCallback;
import permission.PermissionHandler;
import permissionrequest.PermissionResultListener;

import app.resources.StringResources;

import args.ArgumentUnwrapper;

import java.lang.annotation.Annotation;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Objects;

import callbacks.PermissionAware;

import com.google.android.material.shape.MaterialShapeDrawable;

import drawable.AesCmacImpl;
import drawable.NullMac;

import joinpoint.ProceedingJoinPoint;

import aop.AnnotationHandler;

import mathutil.KeyboardUtils;

import toast.ToastHost;

import styleable.ShapeAttrIds;

import shapeattrs.ShapeAttrs;
import shapeattrs.ShapeAttrsExtra;

import analytics.AnalyticsHelper;

public class ShapeAttributes implements ShapeAttrs, ShapeAttrsExtra, ToastHost, AnnotationHandler, PermissionHandler, PermissionAware {
    /**
     * Chooses behaviour for the whole instance. In the shape getters, 0 selects ShapeFrameLayout
     * ids and any other value selects ShapeTextView ids. In dispatchClick, 7 to 16 each pick one
     * target, and any other value, 0 and 1 included, falls to the V2MineFragment branch.
     */
    public final int viewKind;

    public static boolean verbose;
    public static boolean debugMode;

    /**
     * XORs numBytes bytes read from x and y and writes them into output, starting at each buffer's
     * current position. All three positions move forward by numBytes, and no limits or marks are
     * reset.
     */
    public static final void xorBuffers(ByteBuffer output, ByteBuffer x, ByteBuffer y, int numBytes) {
        // Bounds are checked before any get or put, so a failing call throws without moving any
        // buffer. A numBytes of 0 is accepted and does nothing.
        if (numBytes >= 0 && x.remaining() >= numBytes && y.remaining() >= numBytes
                && output.remaining() >= numBytes) {
            for (int i = 0; i < numBytes; ++i) {
                output.put((byte) (x.get() ^ y.get()));
            }
        } else {
            throw new IllegalArgumentException(
                    "That combination of buffers, offsets and length to xor result in out-of-bond"
                            + " accesses.");
        }
    }

    /**
     * Returns a new array of numBytes bytes, where entry i is x[xOffset + i] XOR y[yOffset + i].
     * Neither input is modified.
     */
    public static final byte[] xorBytesAt(int xOffset, int yOffset, int numBytes, byte[] x, byte[] y) {
        // Checks the bound by subtracting numBytes from the length rather than adding it to the
        // offset, so a large offset cannot overflow the sum. For example, with x of length 8 and
        // xOffset 2, numBytes 6 passes because 8 - 6 = 2 >= 2, while numBytes 7 throws.
        if (numBytes >= 0 && x.length - numBytes >= xOffset && y.length - numBytes >= yOffset) {
            byte[] result = new byte[numBytes];

            for (int i = 0; i < numBytes; ++i) {
                result[i] = (byte) (x[i + xOffset] ^ y[i + yOffset]);
            }

            return result;
        } else {
            throw new IllegalArgumentException(
                    "That combination of buffers, offsets and length to xor " +
                            "result in out-of-bond accesses.");
        }
    }

    /**
     * XORs two arrays over their whole length. Mismatched lengths throw instead of truncating, and
     * two empty arrays give an empty result.
     */
    public static final byte[] xorBytes(byte[] x, byte[] y) {
        if (x.length != y.length) {
            throw new IllegalArgumentException("The lengths of x and y should match.");
        } else {
            return xorBytesAt(0, 0, x.length, x, y);
        }
    }

    /**
     * Applies the sRGB decoding curve to one channel in the range 0 to 1. There is a linear
     * segment below the threshold and a 2.4 power curve above it. For example, 0.5 becomes ((0.5 +
     * 0.055) / 1.055)^2.4, which is about 0.214.
     */
    public static float srgbToLinear(float component) {
        if (component <= 0.04045F) {
            return component / 12.92F;
        } else {
            return (float) Math.pow((component + 0.055F) / 1.055F, 2.4000000953674316D);
        }
    }

    /**
     * Inverse of srgbToLinear. It is linear near zero and uses a 1/2.4 power above the threshold.
     * For example, 0.214 maps back to about 0.214^(1/2.4) * 1.055 - 0.055, which is about 0.5, so
     * the two functions round-trip within float precision.
     */
    public static float linearToSrgb(float component) {
        if (component <= 0.0031308F) {
            return component * 12.92F;
        } else {
            return (float) (Math.pow(component, 0.4166666567325592D) * 1.0549999475479126D - 0.054999999701976776D);
        }
    }

    /**
     * The message comes before the condition. The message is built even when the check passes,
     * because it is a plain argument.
     */
    public static void checkArgument(String message, boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void checkNonNegative(int number) {
        if (number < 0) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkNotNull(Object reference, String str) {
        if (reference == null) {
            throw new NullPointerException(str);
        }
    }

    /**
     * Rejects strings longer than 10000 characters before any parsing work, so the cost of parsing
     * stays bounded.
     */
    public static void checkNumberLength(String str) {
        // The length is already known to exceed 10000 here, so substring(0, 30) cannot go out of
        // range. Only the first 30 characters go into the exception message.
        if (str.length() > 10000) {
            throw new NumberFormatException("Number string too large: " + str.substring(0, 30) + "...");
        }
    }

    /**
     * Tries to load two classes by name through Class.forName. It returns an empty string when
     * both load, and otherwise returns the message of the first exception thrown.
     */
    public static String probeFaceSdk() {
        try {
            StringBuilder stringBuilder = new StringBuilder("com.veldavan.face.");
            stringBuilder.append("verify.");
            stringBuilder.append("IOcrResultCallback");
            Class.forName(stringBuilder.toString());
            // Clears the builder so the second class name is not appended to the first.
            stringBuilder.setLength(0);
            Class.forName(stringBuilder.append("com.veldavan.face.").append("ocr.").append("verify.").append("CydaLiaFacade")
                    .toString());
            return "";
        } catch (Exception exception) {
            // Any failure to find or initialise either class ends up here. The second lookup is
            // skipped when the first one fails.
            return exception.getMessage();
        }
    }

    /**
     * Returns 0 when the permission is granted and its app op, if there is one, allows this app.
     * It returns -1 when the permission itself is denied or no package can be found for the uid,
     * and -2 when the app op mode is anything other than allowed. The checks run against this
     * process's own pid and uid.
     */
    public static int checkAppOpPermission(Context paramContext, String permission) {
        int pid = Process.myPid();
        int uid = Process.myUid();
        String packageName = paramContext.getPackageName();
        // The plain permission check comes first. A denial returns at once, before any app-op
        // lookup.
        if (paramContext.checkPermission(permission, pid, uid) == PackageManager.PERMISSION_DENIED) {
            return -1;
        }
        String appop = AppOpsManagerCompat.permissionToOp(permission);
        // A permission with no matching app op is decided by the permission check alone, so
        // reaching this point counts as granted.
        if (appop == null) {
            return 0;
        }
        // When the context reports no package name, the first package listed for the uid is used
        // instead.
        if (packageName == null) {
            String[] packages = paramContext.getPackageManager().getPackagesForUid(uid);
            if (packages == null || packages.length <= 0) {
                return -1;
            }
            packageName = packages[0];
        }
        int mode;
        if (Process.myUid() == uid && Objects.equals(paramContext.getPackageName(), packageName)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                AppOpsManager aom = paramContext.getSystemService(AppOpsManager.class);
                mode = aom.unsafeCheckOpNoThrow(appop, Binder.getCallingUid(), packageName);
                // On Android Q and later, the op is first checked for the Binder calling uid and
                // the package name. Only when that is allowed is it checked again, further down.
                if (mode == AppOpsManager.MODE_ALLOWED) {
                    // allowed for the caller, so check again under this app's own op package
                    mode = aom.unsafeCheckOpNoThrow(appop, uid, paramContext.getOpPackageName());
                }
            } else {
                // Below Android Q, the op is noted as a proxy op through the compat helper, which
                // records it as well as checking it.
                mode = AppOpsManagerCompat.noteProxyOpNoThrow(paramContext, appop, packageName);
            }
        } else {
            mode = AppOpsManagerCompat.noteProxyOpNoThrow(paramContext, appop, packageName);
        }
        // The ignored, errored and default modes are all treated alike as a denial here.
        if (mode != AppOpsManager.MODE_ALLOWED) {
            return -2;
        }
        return 0;
    }

    /**
     * Joins the arrays in argument order into one new array. With no arguments, the result is an
     * empty array.
     */
    public static byte[] concatBytes(byte[]... byteArrays) throws GeneralSecurityException {
        int len = 0;
        for (byte[] bytes : byteArrays) {
            // Checks each length against the remaining room below Integer.MAX_VALUE before adding
            // it. This means the int total can never wrap to a negative or small size, and an
            // oversized total fails as a GeneralSecurityException instead.
            if (len > (2147483647 - bytes.length)) {
                throw new GeneralSecurityException("exceeded size limit");
            }
            len += bytes.length;
        }
        byte[] res = new byte[len];
        int pos = 0;
        // The second pass copies each array at the running offset. For example, {1,2} and {3} give
        // {1,2,3}, with the second copy starting at position 2.
        for (byte[] bytes : byteArrays) {
            System.arraycopy(bytes, 0, res, pos, bytes.length);
            pos += bytes.length;
        }
        return res;
    }

    /**
     * Maps an integer code to a MAC object. Code 1 gives an AesCmacImpl built with 16, while 0 and
     * every other value give a NullMac. The return type is Object, so callers must cast.
     */
    public static Object createCipher(int i) {
        switch (i) {
            case 0:
                return new NullMac();
            case 1:
                return new AesCmacImpl(16);
            default:
                return new NullMac();
        }
    }

    /**
     * Shifts a 16-byte block left by one bit as a single 128-bit big-endian number. If the bit
     * shifted out of the top was set, it then XORs 0x87 into the last byte. Any length other than
     * 16 throws.
     */
    public static byte[] doubleBlock(byte[] value) {
        if (value.length != 16) {
            throw new IllegalArgumentException("value must be a block.");
        } else {
            byte[] ans = new byte[16];

            for (int i = 0; i < 16; ++i) {
                // The & 254 masks off the sign-extended bits of the shifted byte and clears the
                // lowest bit. The carry from the next byte fills that bit afterwards.
                ans[i] = (byte) ((value[i] << 1) & 254);
                if (i < 15) {
                    // Carries the top bit of the following byte into this one. The last byte has
                    // no following byte and keeps a zero in its low bit.
                    ans[i] |= (byte) ((value[i + 1] >> 7) & 1);
                }
            }

            // value[0] >> 7 sign-extends to all ones when the top bit of the block is set, and to
            // zero otherwise, so the mask yields either 0x87 or 0. For example, a block starting
            // with 0x80 and ending in 0x00 becomes a block whose last byte is 0x87.
            ans[15] = (byte) (ans[15] ^ (byte) ((value[0] >> 7) & 0x87));
            return ans;
        }
    }

    /**
     * Blends two ARGB colours by ratio. Alpha is blended directly, while the red, green and blue
     * channels are converted to linear light with srgbToLinear, blended, then converted back with
     * linearToSrgb. Each channel is passed to KeyboardUtils.lerp along with ratio.
     */
    public static int interpolateColor(int color1, float ratio, int color2) {
        // These shortcuts return an input colour unchanged. Equal colours, or a ratio at or beyond
        // either end, skip the conversions and their rounding.
        if (color1 == color2) {
            return color1;
        } else if (ratio <= 0.0F) {
            return color1;
        } else if (ratio >= 1.0F) {
            return color2;
        } else {
            // Each channel is extracted by shifting and masking with 255, then scaled to the range
            // 0 to 1. Alpha is not passed through the sRGB curve.
            float a1 = (float) (color1 >> 24 & 255) / 255.0F;
            float r1 = srgbToLinear((float) (color1 >> 16 & 255) / 255.0F);
            float g1 = srgbToLinear((float) (color1 >> 8 & 255) / 255.0F);
            float b1 = srgbToLinear((float) (color1 & 255) / 255.0F);
            float r2 = srgbToLinear((float) (color2 >> 16 & 255) / 255.0F);
            float g2 = srgbToLinear((float) (color2 >> 8 & 255) / 255.0F);
            float b2 = srgbToLinear((float) (color2 & 255) / 255.0F);
            float a = KeyboardUtils.lerp((float) (color2 >> 24 & 255) / 255.0F, a1, ratio, a1);
            float r = KeyboardUtils.lerp(r2, r1, ratio, r1);
            float g = KeyboardUtils.lerp(g2, g1, ratio, g1);
            float b = KeyboardUtils.lerp(b2, b1, ratio, b1);
            // Math.round brings each channel back to the range 0 to 255 before the channels are
            // packed into one int, alpha in the top byte.
            int a_int = Math.round(a * 255.0F);
            int r_int = Math.round(linearToSrgb(r) * 255.0F);
            int g_int = Math.round(linearToSrgb(g) * 255.0F);
            int b_int = Math.round(linearToSrgb(b) * 255.0F);
            return a_int << 24 | r_int << 16 | g_int << 8 | b_int;
        }
    }

    /**
     * Parses a decimal string while limiting both the length of the text and the resulting scale.
     */
    public static BigDecimal parseBigDecimal(String str) {
        // Runs before the BigDecimal constructor, so an oversized string is rejected without being
        // parsed.
        checkNumberLength(str);
        BigDecimal bigDecimal = new BigDecimal(str);
        // The scale is widened to long before Math.abs, so the most negative int scale still gives
        // a positive value. For example, "1E10000" has scale -10000, so its absolute value is
        // 10000 and it is rejected, while "1E9999" passes.
        if (Math.abs((long) bigDecimal.scale()) >= 10000L) {
            throw new NumberFormatException("Number has unsupported scale: ".concat(str));
        }
        return bigDecimal;
    }

    /**
     * Does nothing unless the drawable has elevation overlay enabled.
     */
    public static void updateElevation(View view, MaterialShapeDrawable drawable) {
        if (drawable.isElevationOverlayEnabled()) {
            float parentElevation = 0;
            ViewParent parent = view.getParent();
            // Walks every ancestor that is a View and adds up their elevations. The walk stops at
            // the first parent that is not a View, such as the root of the view hierarchy.
            while (parent instanceof View) {
                parentElevation = parentElevation + ((View) parent).getElevation();
                parent = parent.getParent();
            }
            drawable.setParentAbsoluteElevation(parentElevation);
        }
    }

    /**
     * The index is stored as viewKind and decides every switch in the instance methods.
     */
    public ShapeAttributes(int index) {
        viewKind = index;
    }

    /**
     * Like every shape getter that switches on viewKind, this returns a styleable id rather than a
     * value. Case 0 gives the frame-layout id, and case 1 shares its branch with default.
     */
    @Override
    public int getRingThicknessSize() {
        switch (viewKind) {
            case 0:
                return ShapeAttrIds.ShapeFrameLayout_shape_ringThicknessSize;
            case 1:
            default:
                return ShapeAttrIds.ShapeTextView_shape_ringThicknessSize;
        }
    }

    @Override
    public int getHeight() {
        switch (viewKind) {
            case 0:
                return ShapeAttrIds.ShapeFrameLayout_shape_height;
            case 1:
            default:
                return ShapeAttrIds.ShapeTextView_shape_height;
        }
    }

    @Override
    public int getLineGravity() {
        switch (viewKind) {
            case 0:
                return ShapeAttrIds.ShapeFrameLayout_shape_lineGravity;
            case 1:
            default:
                return ShapeAttrIds.ShapeTextView_shape_lineGravity;
        }
    }

    @Override
    public int getSolidDisabledColor() {
        switch (viewKind) {
            case 0:
                return ShapeAttrIds.ShapeFrameLayout_shape_solidDisabledColor;
            case 1:
            default:
                return ShapeAttrIds.ShapeTextView_shape_solidDisabledColor;
        }
    }

    @Override
    public int getStrokeGradientStartColor() {
        switch (viewKind) {
            case 0:
                return ShapeAttrIds.ShapeFrameLayout_shape_strokeGradientStartColor;
            case 1:
            default:
                return ShapeAttrIds.ShapeTextView_shape_strokeGradientStartColor;
        }
    }

    @Override
    public int getSolidPressedColor() {
        switch (viewKind) {
            case 0:
                return ShapeAttrIds.ShapeFrameLayout_shape_solidPressedColor;
            case 1:
            default:
                return ShapeAttrIds.ShapeTextView_shape_solidPressedColor;
        }
    }

    @Override
    public int getRadius() {
        switch (viewKind) {
            case 0:
                return ShapeAttrIds.ShapeFrameLayout_shape_radius;
            case 1:
            default:
                return ShapeAttrIds.ShapeTextView_shape_radius;
        }
    }

    @Override
    public int getStrokeSize() {
        switch (viewKind) {
            case 0:
                return ShapeAttrIds.ShapeFrameLayout_shape_strokeSize;
            case 1:
            default:
                return ShapeAttrIds.ShapeTextView_shape_strokeSize;
        }
    }

    @Override
    public int getRadiusInTopStart() {
        switch (viewKind) {
            case 0:
                return ShapeAttrIds.ShapeFrameLayout_shape_radiusInTopStart;
            case 1:
            default:
                return ShapeAttrIds.ShapeTextView_shape_radiusInTopStart;
        }
    }

    @Override
    public int getRingInnerRadiusRatio() {
        switch (viewKind) {
            case 0:
                return ShapeAttrIds.ShapeFrameLayout_shape_ringInnerRadiusRatio;
            case 1:
            default:
                return ShapeAttrIds.ShapeTextView_shape_ringInnerRadiusRatio;
        }
    }

    @Override
    public int getShadowColor() {
        switch (viewKind) {
            case 0:
                return ShapeAttrIds.ShapeFrameLayout_shape_shadowColor;
            case 1:
            default:
                return ShapeAttrIds.ShapeTextView_shape_shadowColor;
        }
    }

    @Override
    public int getRadiusInBottomLeft() {
        switch (viewKind) {
            case 0:
                return ShapeAttrIds.ShapeFrameLayout_shape_radiusInBottomLeft;
            case 1:
            default:
                return ShapeAttrIds.ShapeTextView_shape_radiusInBottomLeft;
        }
    }

    @Override
    public int getRadiusInBottomEnd() {
        switch (viewKind) {
            case 0:
                return ShapeAttrIds.ShapeFrameLayout_shape_radiusInBottomEnd;
            case 1:
            default:
                return ShapeAttrIds.ShapeTextView_shape_radiusInBottomEnd;
        }
    }

    @Override
    public int getStrokeGradientOrientation() {
        switch (viewKind) {
            case 0:
                return ShapeAttrIds.ShapeFrameLayout_shape_strokeGradientOrientation;
            case 1:
            default:
                return ShapeAttrIds.ShapeTextView_shape_strokeGradientOrientation;
        }
    }

    @Override
    public int getRingThicknessRatio() {
        switch (viewKind) {
            case 0:
                return ShapeAttrIds.ShapeFrameLayout_shape_ringThicknessRatio;
            case 1:
            default:
                return ShapeAttrIds.ShapeTextView_shape_ringThicknessRatio;
        }
    }

    @Override
    public int getStrokeColor() {
        switch (viewKind) {
            case 0:
                return ShapeAttrIds.ShapeFrameLayout_shape_strokeColor;
            case 1:
            default:
                return ShapeAttrIds.ShapeTextView_shape_strokeColor;
        }
    }

    @Override
    public int getShadowOffsetX() {
        switch (viewKind) {
            case 0:
                return ShapeAttrIds.ShapeFrameLayout_shape_shadowOffsetX;
            case 1:
            default:
                return ShapeAttrIds.ShapeTextView_shape_shadowOffsetX;
        }
    }

    @Override
    public int getSolidColor() {
        switch (viewKind) {
            case 0:
                return ShapeAttrIds.ShapeFrameLayout_shape_solidColor;
            case 1:
            default:
                return ShapeAttrIds.ShapeTextView_shape_solidColor;
        }
    }

    @Override
    public int getStrokeDashSize() {
        switch (viewKind) {
            case 0:
                return ShapeAttrIds.ShapeFrameLayout_shape_strokeDashSize;
            case 1:
            default:
                return ShapeAttrIds.ShapeTextView_shape_strokeDashSize;
        }
    }

    @Override
    public int getRadiusInTopEnd() {
        switch (viewKind) {
            case 0:
                return ShapeAttrIds.ShapeFrameLayout_shape_radiusInTopEnd;
            case 1:
            default:
                return ShapeAttrIds.ShapeTextView_shape_radiusInTopEnd;
        }
    }

    @Override
    public int getSolidSelectedColor() {
        switch (viewKind) {
            case 0:
                return ShapeAttrIds.ShapeFrameLayout_shape_solidSelectedColor;
            case 1:
            default:
                return ShapeAttrIds.ShapeTextView_shape_solidSelectedColor;
        }
    }

    @Override
    public int getRadiusInBottomRight() {
        switch (viewKind) {
            case 0:
                return ShapeAttrIds.ShapeFrameLayout_shape_radiusInBottomRight;
            case 1:
            default:
                return ShapeAttrIds.ShapeTextView_shape_radiusInBottomRight;
        }
    }

    @Override
    public int getStrokePressedColor() {
        switch (viewKind) {
            case 0:
                return ShapeAttrIds.ShapeFrameLayout_shape_strokePressedColor;
            case 1:
            default:
                return ShapeAttrIds.ShapeTextView_shape_strokePressedColor;
        }
    }

    @Override
    public int getStrokeGradientEndColor() {
        switch (viewKind) {
            case 0:
                return ShapeAttrIds.ShapeFrameLayout_shape_strokeGradientEndColor;
            case 1:
            default:
                return ShapeAttrIds.ShapeTextView_shape_strokeGradientEndColor;
        }
    }

    @Override
    public int getStrokeFocusedColor() {
        switch (viewKind) {
            case 0:
                return ShapeAttrIds.ShapeFrameLayout_shape_strokeFocusedColor;
            case 1:
            default:
                return ShapeAttrIds.ShapeTextView_shape_strokeFocusedColor;
        }
    }

    @Override
    public int getSolidGradientCenterX() {
        switch (viewKind) {
            case 0:
                return ShapeAttrIds.ShapeFrameLayout_shape_solidGradientCenterX;
            case 1:
            default:
                return ShapeAttrIds.ShapeTextView_shape_solidGradientCenterX;
        }
    }

    @Override
    public int getStrokeSelectedColor() {
        switch (viewKind) {
            case 0:
                return ShapeAttrIds.ShapeFrameLayout_shape_strokeSelectedColor;
            case 1:
            default:
                return ShapeAttrIds.ShapeTextView_shape_strokeSelectedColor;
        }
    }

    @Override
    public int getRingInnerRadiusSize() {
        switch (viewKind) {
            case 0:
                return ShapeAttrIds.ShapeFrameLayout_shape_ringInnerRadiusSize;
            case 1:
            default:
                return ShapeAttrIds.ShapeTextView_shape_ringInnerRadiusSize;
        }
    }

    @Override
    public int getStrokeDisabledColor() {
        switch (viewKind) {
            case 0:
                return ShapeAttrIds.ShapeFrameLayout_shape_strokeDisabledColor;
            case 1:
            default:
                return ShapeAttrIds.ShapeTextView_shape_strokeDisabledColor;
        }
    }

    @Override
    public int getRadiusInTopRight() {
        switch (viewKind) {
            case 0:
                return ShapeAttrIds.ShapeFrameLayout_shape_radiusInTopRight;
            case 1:
            default:
                return ShapeAttrIds.ShapeTextView_shape_radiusInTopRight;
        }
    }

    @Override
    public int getSolidGradientStartColor() {
        switch (viewKind) {
            case 0:
                return ShapeAttrIds.ShapeFrameLayout_shape_solidGradientStartColor;
            case 1:
            default:
                return ShapeAttrIds.ShapeTextView_shape_solidGradientStartColor;
        }
    }

    @Override
    public int getSolidGradientOrientation() {
        switch (viewKind) {
            case 0:
                return ShapeAttrIds.ShapeFrameLayout_shape_solidGradientOrientation;
            case 1:
            default:
                return ShapeAttrIds.ShapeTextView_shape_solidGradientOrientation;
        }
    }

    @Override
    public int getRadiusInTopLeft() {
        switch (viewKind) {
            case 0:
                return ShapeAttrIds.ShapeFrameLayout_shape_radiusInTopLeft;
            case 1:
            default:
                return ShapeAttrIds.ShapeTextView_shape_radiusInTopLeft;
        }
    }

    @Override
    public int getSolidGradientCenterColor() {
        switch (viewKind) {
            case 0:
                return ShapeAttrIds.ShapeFrameLayout_shape_solidGradientCenterColor;
            case 1:
            default:
                return ShapeAttrIds.ShapeTextView_shape_solidGradientCenterColor;
        }
    }

    @Override
    public int getSolidGradientType() {
        switch (viewKind) {
            case 0:
                return ShapeAttrIds.ShapeFrameLayout_shape_solidGradientType;
            case 1:
            default:
                return ShapeAttrIds.ShapeTextView_shape_solidGradientType;
        }
    }

    @Override
    public int getSolidGradientCenterY() {
        switch (viewKind) {
            case 0:
                return ShapeAttrIds.ShapeFrameLayout_shape_solidGradientCenterY;
            case 1:
            default:
                return ShapeAttrIds.ShapeTextView_shape_solidGradientCenterY;
        }
    }

    @Override
    public int getStrokeDashGap() {
        switch (viewKind) {
            case 0:
                return ShapeAttrIds.ShapeFrameLayout_shape_strokeDashGap;
            case 1:
            default:
                return ShapeAttrIds.ShapeTextView_shape_strokeDashGap;
        }
    }

    @Override
    public int getRadiusInBottomStart() {
        switch (viewKind) {
            case 0:
                return ShapeAttrIds.ShapeFrameLayout_shape_radiusInBottomStart;
            case 1:
            default:
                return ShapeAttrIds.ShapeTextView_shape_radiusInBottomStart;
        }
    }

    @Override
    public int getShadowSize() {
        switch (viewKind) {
            case 0:
                return ShapeAttrIds.ShapeFrameLayout_shape_shadowSize;
            case 1:
            default:
                return ShapeAttrIds.ShapeTextView_shape_shadowSize;
        }
    }

    @Override
    public int getShadowOffsetY() {
        switch (viewKind) {
            case 0:
                return ShapeAttrIds.ShapeFrameLayout_shape_shadowOffsetY;
            case 1:
            default:
                return ShapeAttrIds.ShapeTextView_shape_shadowOffsetY;
        }
    }

    @Override
    public int getStrokeGradientCenterColor() {
        switch (viewKind) {
            case 0:
                return ShapeAttrIds.ShapeFrameLayout_shape_strokeGradientCenterColor;
            case 1:
            default:
                return ShapeAttrIds.ShapeTextView_shape_strokeGradientCenterColor;
        }
    }

    @Override
    public int getShapeType() {
        switch (viewKind) {
            case 0:
                return ShapeAttrIds.ShapeFrameLayout_shape_type;
            case 1:
            default:
                return ShapeAttrIds.ShapeTextView_shape_type;
        }
    }

    @Override
    public int getSolidGradientRadius() {
        switch (viewKind) {
            case 0:
                return ShapeAttrIds.ShapeFrameLayout_shape_solidGradientRadius;
            case 1:
            default:
                return ShapeAttrIds.ShapeTextView_shape_solidGradientRadius;
        }
    }

    @Override
    public int getSolidFocusedColor() {
        switch (viewKind) {
            case 0:
                return ShapeAttrIds.ShapeFrameLayout_shape_solidFocusedColor;
            case 1:
            default:
                return ShapeAttrIds.ShapeTextView_shape_solidFocusedColor;
        }
    }

    @Override
    public int getWidth() {
        switch (viewKind) {
            case 0:
                return ShapeAttrIds.ShapeFrameLayout_shape_width;
            case 1:
            default:
                return ShapeAttrIds.ShapeTextView_shape_width;
        }
    }

    /**
     * Invokes a click handler chosen by viewKind. obj is cast to the matching screen type, and
     * objs[0] is passed as the clicked View. A cast throws ClassCastException when obj or objs[0]
     * does not match the chosen case. The method always returns null.
     */
    @Override
    public Object dispatchClick(Object obj, Object[] objs) {
        switch (viewKind) {
            case 7:
                ((EggplantCardActivity) obj).onClick((View) objs[0]);
                break;
            case 8:
                ((EggplantSetPwdActivity) obj).onClick((View) objs[0]);
                break;
            case 9:
                ((GuideActivity) obj).onClick$$2b0cea1c28f12db980ab5a9cbc977f63$$AndroidAOP((View) objs[0]);
                break;
            case 10:
                ((PaySettingActivity) obj).onClick((View) objs[0]);
                break;
            case 11:
                ((AccountSettingActivity) obj).onClick((View) objs[0]);
                break;
            case 12:
                ((LoginActivity) obj).onClick((View) objs[0]);
                break;
            case 13:
                ((ModifyUserNameActivity) obj).onClick((View) objs[0]);
                break;
            case 14:
                ((PasswordResetActivity) obj).onClick$$5e9672bd824b8bb23625aabe161c5530$$AndroidAOP((View) objs[0]);
                break;
            // This case calls a static method and ignores obj. It passes objs[0] as a Context and
            // the unwrapped objs[1] as the second argument.
            case 15:
                PhoneResetActivity.start$$1c8772249dc1598459b2c3a6d31bff31$$AndroidAOP((Context) objs[0], ArgumentUnwrapper.unwrap(objs[1]));
                break;
            case 16:
                ((RegisterStepThreeActivity) obj).onClick$$abe8f89f4480a19003b3a08a92fb31bd$$AndroidAOP((View) objs[0]);
                break;
            // Every viewKind outside 7 to 16 ends up here, so obj must be a V2MineFragment.
            default:
                ((V2MineFragment) obj).onClick$$bf87825300d7e662a3068363bb5f9067$$AndroidAOP((View) objs[0]);
                break;
        }
        return null;
    }

    /**
     * This getter and the other text-colour and text-stroke getters ignore viewKind and always
     * return the ShapeTextView id.
     */
    @Override
    public int getTextStartColor() {
        return ShapeAttrIds.ShapeTextView_shape_textStartColor;
    }

    /**
     * Hands the whole request to UiHelpers.requestPermissions. This object is passed as the
     * handler, so the result comes back through dispatchPermissionResult.
     */
    @Override
    public void requestPermissions(Activity activity, final ArrayList arrayList, final PermissionRequestInfo permissionRequestInfo, final PermissionCallback pr, final PermissionResultListener pl) {
        UiHelpers.requestPermissions(activity, permissionRequestInfo, pl, pr, this, arrayList);
    }

    @Override
    public int getTextStrokeColor() {
        return ShapeAttrIds.ShapeTextView_shape_textStrokeColor;
    }

    @Override
    public int getTextEndColor() {
        return ShapeAttrIds.ShapeTextView_shape_textEndColor;
    }

    @Override
    public int getTextStrokeSize() {
        return ShapeAttrIds.ShapeTextView_shape_textStrokeSize;
    }

    @Override
    public int getTextSelectedColor() {
        return ShapeAttrIds.ShapeTextView_shape_textSelectedColor;
    }

    @Override
    public int getTextFocusedColor() {
        return ShapeAttrIds.ShapeTextView_shape_textFocusedColor;
    }

    @Override
    public int getTextCenterColor() {
        return ShapeAttrIds.ShapeTextView_shape_textCenterColor;
    }

    @Override
    public int getTextPressedColor() {
        return ShapeAttrIds.ShapeTextView_shape_textPressedColor;
    }

    @Override
    public int getTextDisabledColor() {
        return ShapeAttrIds.ShapeTextView_shape_textDisabledColor;
    }

    @Override
    public int getTextGradientOrientation() {
        return ShapeAttrIds.ShapeTextView_shape_textGradientOrientation;
    }

    @Override
    public int getTextColor() {
        return ShapeAttrIds.ShapeTextView_shape_textColor;
    }

    @Override
    public int getSolidGradientEndColor() {
        switch (viewKind) {
            case 0:
                return ShapeAttrIds.ShapeFrameLayout_shape_solidGradientEndColor;
            case 1:
            default:
                return ShapeAttrIds.ShapeTextView_shape_solidGradientEndColor;
        }
    }

    /** @noinspection unchecked */
    @Override
    public void dispatchPermissionResult(Activity activity, final ArrayList arrayList, ArrayList grantedList, ArrayList rejectList, PermissionResultListener pl) {
        // Only the granted and rejected lists are forwarded to the listener. The activity and the
        // requested list are not used.
        pl.onPermissionsResult(grantedList, rejectList);
    }

    /**
     * The flag is computed once from the application info and cached in ToastManager.debugMode;
     * before ToastManager.application is set, the first call throws.
     */
    public boolean isDebuggable() {
        if (ToastManager.debugMode == null) {
            Context ctx = ToastManager.application;
            if (ctx == null) {
                throw new IllegalStateException("Toaster has not been initialized");
            }
            ToastManager.debugMode = (ctx.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }
        return ToastManager.debugMode;
    }

    @Override
    public void attach(ToastMessage toast) {
        // The text is read before the debuggable check, so a null toast throws even in release
        // builds.
        CharSequence charSequence = toast.text;
        // In a non-debuggable app this method does nothing at all.
        if (isDebuggable()) {
            // log the message with the source position of the first concrete caller outside the toast classes
            for (StackTraceElement stackTraceElement : new Throwable().getStackTrace()) {
                // Frames whose source position is zero or negative, for example native frames, are
                // skipped.
                int lineNumber = stackTraceElement.getLineNumber();
                if (lineNumber > 0) {
                    String className = stackTraceElement.getClassName();
                    try {
                        Class cls = Class.forName(className);
                        // A frame qualifies only when its class is concrete and is neither a
                        // ToastHost nor ToastUtils. The first qualifying frame is logged, and the
                        // method returns, so at most one message is written per call.
                        if (!ToastHost.class.isAssignableFrom(cls) && !ToastUtils.class.equals(cls) && !cls.isInterface() && !Modifier.isAbstract(cls.getModifiers())) {
                            logMessage("(" + stackTraceElement.getFileName() + ":" + lineNumber + ") " + charSequence.toString());
                            return;
                        }
                    } catch (ClassNotFoundException e) {
                        // A class that cannot be loaded is reported, and the search goes on to the
                        // next frame. If no frame qualifies, nothing is logged.
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Writes at info level under the tag "Toaster".
     */
    public void logMessage(String message) {
        Log.i("Toaster", message);
    }

    /**
     * Proceeds with the join point only when there is a connected network. Otherwise it shows the
     * network hint toast and returns null without calling proceed, so the caller receives null.
     */
    @Override
    public Object proceedIfNetworkAvailable(ProceedingJoinPoint joinPoint, Annotation annotation) {
        // The Context comes from AnalyticsHelper's singleton, which therefore has to hold an
        // application before this runs.
        ConnectivityManager connectivityManager = ContextCompat.getSystemService(AnalyticsHelper.getInstance().application, ConnectivityManager.class);
        // When no ConnectivityManager is available, the network check is skipped and the call goes
        // ahead.
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // A missing active network and an active network that is not connected are handled the
            // same way.
            if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                ToastUtils.show(StringResources.common_network_hint);
                return null;
            }
        }
        // Returns whatever the advised method returns, and lets its exceptions pass through.
        return joinPoint.proceed();
    }
}
