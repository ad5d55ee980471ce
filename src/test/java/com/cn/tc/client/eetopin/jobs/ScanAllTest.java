/*
 * Feeds decoded QR results straight into the scan hub activity, skipping the camera. Before each
 * start the ringer is set to silent and the network type names are rewritten. AppUtils.lastTime is
 * reset so that the one-second repeat guard cannot swallow the call. A merchant pay code must
 * start PaymentToBusinessActivity with the code's fields as extras. An unrecognised code from a
 * gallery image must leave the screen open and start nothing.
 */
package com.cn.tc.client.eetopin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cn.tc.client.eetopin.activity.PaymentToBusinessActivity;
import com.cn.tc.client.eetopin.activity.ScanAllActivity;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Scan hub: a merchant's pay code read by the scanner opens the payment to that merchant. */
@RunWith(RobolectricTestRunner.class)
public class ScanAllTest {

    @Test
    public void merchantPayCodeOpensPayment() {
        // a phone on silent: the scanner plays no beep
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
                .setRingerMode(AudioManager.RINGER_MODE_SILENT);
        // the networks named as a phone names them
        ConnectivityManager networks = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every network the shadow reports gets a type name set by reflection: "WIFI" for
        // TYPE_WIFI and "MOBILE" for any other type.
        for (NetworkInfo info : networks.getAllNetworkInfo()) {
            ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
        // the scan/submit guard ignores a second call within a second of any other
        AppUtils.lastTime = 0;
        ScanAllActivity screen = Robolectric.buildActivity(ScanAllActivity.class).setup().get();
        // The code text after the "entpaycode:" prefix is split on "&" into ent_id 88, user_id
        // 1024 and short_name 一院药房, as the extras checked below show.
        screen.handleDecodeResult(new Result("entpaycode:88&1024&一院药房", null, null, BarcodeFormat.QR_CODE));

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PaymentToBusinessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("88", next.getStringExtra("ent_id"));
        assertEquals("1024", next.getStringExtra("user_id"));
        assertEquals("一院药房", next.getStringExtra("short_name"));
    }

    /** A gallery picture whose code is not one of ours leaves the scanner open. */
    @Test
    public void unknownCodeFromGalleryKeepsScreen() {
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
                .setRingerMode(AudioManager.RINGER_MODE_SILENT);
        ConnectivityManager networks = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo info : networks.getAllNetworkInfo()) {
            ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
        AppUtils.lastTime = 0;
        ScanAllActivity screen = Robolectric.buildActivity(ScanAllActivity.class).setup().get();
        // The second argument is passed as null. "hello" carries none of the prefixes the scanner
        // acts on.
        screen.handleDecodeResultFromImage(new Result("hello", null, null, BarcodeFormat.QR_CODE), null);

        assertFalse(screen.isFinishing());
        // A null here means no activity was started at all, not even an error screen.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
