/*
 * Drives the scan-and-pay flow through the real activities under Robolectric, with an AnswerServer
 * rooted in the temporary folder serving canned JSON per API path. The first test goes from home
 * to the scanner, the pay screen and the result screen. Each intent one screen starts is used to
 * build the next activity, and the scanner's result is handed back to home by hand. The second
 * test starts the pay screen directly with the extras home would send, and checks that a refused
 * payment leaves both the screen and the password popup up. The two helpers supply input: type()
 * enters an amount key by key, and frame() draws a QR code into a camera preview buffer placed
 * inside the on-screen scan frame.
 */
package com.cn.tc.client.eetopin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.cn.tc.client.eetopin.AnswerServer;
import com.cn.tc.client.eetopin.ApiServer;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.http.api.GetMerchantByQrcodeApi;
import com.cn.tc.client.eetopin.widget.ScanCodeView;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import app.ui.adapter.FragmentListPagerAdapter;
import pay.popup.PayPasswordPopup;

/**
 * Scan a merchant and pay: the card's scan button opens the scanner, the scanned code names the
 * merchant; an amount over 5000 is refused before any order is made; a good amount makes the
 * order, the pay password pays it and the result shows.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentToBusinessActivityTest {

    /**
     * JUnit makes a new folder for each test method, so answers written in one test are not seen
     * by the other.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void scanMerchantThenPay() throws Exception {
        // try-with-resources closes the server even when an assertion fails partway through the
        // flow.
        try (AnswerServer server = new AnswerServer(dir.getRoot().toPath())) {
            // One answer per API path the flow calls, in call order: card summary, merchant
            // lookup, order creation and payment. The summary lists a single card button, which
            // the tap below relies on. The merchant name becomes the pay screen's title, and
            // payment status 1 reaches the result screen.
            server.answer("app-api/card/summary", "{\"status\":\"0\",\"checkStatus\":\"0\",\"idCardIsExpire\":\"0\","
                            + "\"cardNo\":\"6228480012345678\",\"balance\":\"100\",\"pwdStatus\":1,"
                            + "\"cardButtonList\":[{\"iconName\":\"scanall\",\"name\":\"扫一扫\"}]}")
                    .answer("app-api/scan-pay/get-merchant-info-by-qrcode", "{\"merchantId\":77,\"merchantName\":\"街角药房\"}")
                    .answer("app-api/scan-pay/create-order", "{\"orderNo\":\"o77\"}")
                    .answer("app-api/scan-pay/payment", "{\"status\":1,\"msg\":\"支付成功\"}");
            // Granted ahead of time so that a camera permission check in the scanner passes.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
            // Robolectric's networks have no type name; a device's are named
            for (NetworkInfo info : RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class).getAllNetworkInfo()) {
                // Every type other than Wi-Fi is named MOBILE.
                ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
            }
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            ViewPager cards = home.findViewById(R.id.viewPager);
            // Waits until the summary answer has been applied: exactly one card page, with its
            // rl_qiezi view visible. A tap made earlier would reach views that are not yet filled.
            ApiServer.await(() -> cards.getAdapter().getCount() == 1 && ((FragmentListPagerAdapter) cards.getAdapter()).getItem(0)
                    .getView().findViewById(R.id.rl_qiezi).getVisibility() == View.VISIBLE);
            // Taps the first button slot on the card, which holds the one button the summary
            // answer lists.
            UserTap.tap(((FragmentListPagerAdapter) cards.getAdapter()).getItem(0).getView().findViewById(R.id.rl_config1));
            Intent scanning = shadowOf(home).getNextStartedActivity();
            assertEquals(ScanCodeActivity.class.getName(), scanning.getComponent().getClassName());

            // The scanner is built from the exact intent home started, so it sees the same extras.
            ScanCodeActivity scan = Robolectric.buildActivity(ScanCodeActivity.class, scanning).setup().get();
            // Robolectric's shadow camera. Its preview size is set to 640x480 to match the buffer
            // that frame() builds.
            Camera camera = Camera.open();
            Camera.Parameters parameters = camera.getParameters();
            parameters.setPreviewSize(640, 480);
            camera.setParameters(parameters);
            // frame() needs the scan frame's rectangle, which is null until the view has computed
            // it.
            ApiServer.await(() -> ((ScanCodeView) scan.findViewById(R.id.v_scan_frame)).frameRect != null);
            // Hands the scanner one synthetic preview frame, as a camera callback would.
            scan.onPreviewFrame(frame(scan, "https://pay.example/m/77"), camera);
            ApiServer.await(scan::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
            // Robolectric does not route results between activities, so the scanner's result
            // intent is delivered to home explicitly.
            shadowOf(home).receiveResult(scanning, Activity.RESULT_OK, shadowOf(scan).getResultIntent());

            // A one-element holder lets the lambda below store the intent it finds.
            Intent[] next = {null};
            // Polls until home starts its next activity, keeping that intent in the holder.
            ApiServer.await(() -> (next[0] = shadowOf(home).getNextStartedActivity()) != null);
            assertEquals("https://pay.example/m/77", next[0].getStringExtra("BARCODE"));
            PaymentToBusinessActivity pay = Robolectric.buildActivity(PaymentToBusinessActivity.class, next[0]).setup().get();
            // The title comes from the merchant lookup's merchantName.
            assertEquals("街角药房", pay.getTitle().toString());
            EditText amount = pay.findViewById(R.id.edittext_money);
            // 5001 is one over the 5000 limit named in the expected toast.
            type(amount, "5001");
            UserTap.tap(pay.findViewById(R.id.btn_pay));
            ApiServer.await(() -> "单笔订单限额5000.00元".equals(ShadowToast.getTextOfLatestToast()));

            // type() clears the earlier 5001 first. 12.5 is under the limit.
            type(amount, "12.5");
            UserTap.tap(pay.findViewById(R.id.btn_pay));
            // The password popup is a PopupWindow, so it is found through the application shadow's
            // latest popup, not the dialog list. It must be of that type and also showing.
            ApiServer.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof PayPasswordPopup
                    && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
            PayPasswordPopup popup = (PayPasswordPopup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            // Each digit becomes its key code. KEYCODE_0 to KEYCODE_9 are consecutive, so '7'
            // gives KEYCODE_0 + 7, which is KEYCODE_7.
            for (char c : "135790".toCharArray()) {
                popup.passwordView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + (c - '0')));
            }
            UserTap.tap(popup.confirmButton);
            // Reuses the holder for the pay screen's next started activity.
            ApiServer.await(() -> (next[0] = shadowOf(pay).getNextStartedActivity()) != null);
            assertEquals(PayResultActivity.class.getName(), next[0].getComponent().getClassName());
            assertEquals(1, next[0].getIntExtra("status", 0));
            // The amount is passed on exactly as typed, as the string 12.5.
            assertEquals("12.5", next[0].getStringExtra("amt"));
        }
    }

    /** A wrong pay password is refused with code 1000010: the screen stays and asks for the password again */
    @Test
    public void wrongPasswordAsksAgain() throws Exception {
        try (AnswerServer server = new AnswerServer(dir.getRoot().toPath())) {
            server.answer("app-api/scan-pay/create-order", "{\"orderNo\":\"o77\"}");
            // The refusal body, with its own code and message, is written by hand under the
            // answers folder at the payment path, in place of an answer() call. Order creation
            // still goes through answer().
            java.nio.file.Path refusal = dir.getRoot().toPath().resolve("answers/app-api/scan-pay/payment.json");
            java.nio.file.Files.createDirectories(refusal.getParent());
            java.nio.file.Files.writeString(refusal, "{\"code\":1000010,\"msg\":\"支付密码错误\",\"data\":null}");
            // Parses the merchant bean from the same JSON the merchant lookup returns, so the
            // screen receives what home would have passed.
            GetMerchantByQrcodeApi.Bean merchant = new Gson().fromJson("{\"merchantId\":77,\"merchantName\":\"街角药房\"}",
                    GetMerchantByQrcodeApi.Bean.class);
            // Starts the pay screen directly with the two extras home supplies, skipping home and
            // the scanner.
            Intent start = new Intent(RuntimeEnvironment.getApplication(), PaymentToBusinessActivity.class)
                    .putExtra("BARCODE", "https://pay.example/m/77").putExtra("DATA", merchant);
            PaymentToBusinessActivity pay = Robolectric.buildActivity(PaymentToBusinessActivity.class, start).setup().get();
            type(pay.findViewById(R.id.edittext_money), "12.5");
            UserTap.tap(pay.findViewById(R.id.btn_pay));
            ApiServer.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof PayPasswordPopup
                    && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
            PayPasswordPopup popup = (PayPasswordPopup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            for (char c : "135790".toCharArray()) {
                popup.passwordView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + (c - '0')));
            }
            UserTap.tap(popup.confirmButton);
            // The wait also ends if the screen finishes, so a wrong finish fails at the asserts
            // below instead of timing out.
            ApiServer.await(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()) || pay.isFinishing());
            assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
            assertEquals(false, pay.isFinishing());
            // The popup stays up so the password can be typed again.
            assertEquals(true, popup.isShowing());
        }
    }

    /** The amount field takes one key at a time */
    private static void type(EditText field, String text) {
        // Clearing first makes the field hold exactly the new text, even if it held an earlier
        // amount.
        field.setText("");
        for (char c : text.toCharArray()) {
            // Appending one character at a time fires the field's text watchers once per key, as
            // typing would.
            field.getText().append(c);
        }
        // Fails if a filter or watcher on the field altered or dropped any character.
        assertEquals(text, field.getText().toString());
    }

    /** A 640x480 NV21 preview frame with the QR code inside the part the screen decodes (its scan frame, turned a quarter) */
    private static byte[] frame(ScanCodeActivity scan, String text) throws Exception {
        Rect box = ((ScanCodeView) scan.findViewById(R.id.v_scan_frame)).frameRect;
        View preview = scan.findViewById(R.id.sv_scan_preview);
        // Maps the screen frame into the landscape camera buffer, which is turned a quarter
        // against the portrait view: the frame's top sets the buffer column and its right edge
        // sets the row. For example, a 480x640 preview with a frame from (100,200) to (380,480)
        // gives x = 200*640/640 = 200 and y = (480-380)*480/480 = 100.
        int x = (int) (box.top * 640f / preview.getHeight()), y = (int) ((preview.getWidth() - box.right) * 480f / preview.getWidth());
        // Takes the smaller of the two scaled sides so the square code fits the frame in both
        // directions. In the same example, min(280, 280) = 280.
        int side = Math.min((int) (box.height() * 640f / preview.getHeight()), (int) (box.width() * 480f / preview.getWidth()));
        // The writer returns a side-by-side matrix, quiet border included.
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // NV21 layout: 640*480 luminance bytes, then half as many interleaved chroma bytes, 460800
        // bytes in all.
        byte[] nv21 = new byte[640 * 480 * 3 / 2];
        // Luminance 255 makes the whole picture white.
        Arrays.fill(nv21, (byte) 255);
        // Chroma 128 is neutral, so the frame stays grey.
        Arrays.fill(nv21, 640 * 480, nv21.length, (byte) 128);
        for (int i = 0; i < side; i++) {
            for (int j = 0; j < side; j++) {
                // Dark modules get luminance 0. i runs along the 640-byte row starting at x, and j
                // runs down from row y.
                if (qr.get(i, j)) {
                    nv21[(y + j) * 640 + x + i] = 0;
                }
            }
        }
        return nv21;
    }
}
