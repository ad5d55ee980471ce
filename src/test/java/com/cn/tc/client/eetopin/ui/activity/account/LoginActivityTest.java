/*
 * Exercises LoginActivity under Robolectric against two kinds of server. A plain ApiServer records
 * the paths requested and refuses, and its code can be set. An AnswerServer serves JSON from the
 * temporary folder. The password and SMS success paths both end in assertHome, which polls until
 * home starts and then checks the stored token and account. The last test starts an encrypted-API
 * server, points the app's host and root certificate at it, and wipes the stored certificate state
 * so the screen must get a certificate first.
 */
package com.cn.tc.client.eetopin.ui.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import com.cn.tc.client.eetopin.AnswerServer;
import com.cn.tc.client.eetopin.ApiServer;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.http.api.BaseEncryptApi;
import com.cn.tc.client.eetopin.http.model.RequestServer;
import com.cn.tc.client.eetopin.manager.CertManager;
import com.cn.tc.client.eetopin.manager.SecurePrefs;
import com.cn.tc.client.eetopin.ui.activity.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import standin.server.EncryptApiServer;

/**
 * Log in: a short phone is stopped before any request, and a too-short password lets the user try
 * again; an SMS login that the server refuses with
 * code 4320 asks the user to reset the password, and confirming opens password recovery. On a
 * device without a certificate the screen first gets one from the encrypted API's server.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void code4320OffersPasswordReset() throws Exception {
        try (ApiServer server = new ApiServer()) {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            EditText phone = login.findViewById(R.id.et_login_phone);

            // Seven digits, too short to be a phone number.
            phone.setText("1380000");
            ((EditText) login.findViewById(R.id.et_login_password)).setText("abc12345");
            ((EditText) login.findViewById(R.id.et_imgcode)).setText("ab12");
            UserTap.tap(login.findViewById(R.id.btn_login_commit));
            String phoneError = login.getString(R.string.common_phone_input_error);
            ApiServer.await(() -> phoneError.equals(ShadowToast.getTextOfLatestToast()));
            // No captcha check was requested, so the phone was stopped before any network step.
            assertFalse(server.paths.contains("app-api/captcha/check"));

            // From here on, the server replies with code 4320.
            server.code = 4320;
            // Switches to the SMS form before the SMS code field is filled.
            UserTap.tap(login.findViewById(R.id.tv_switch));
            phone.setText("13800000000");
            ((EditText) login.findViewById(R.id.et_imgcode)).setText("ab12");
            ((EditText) login.findViewById(R.id.et_smscode)).setText("123456");
            UserTap.tap(login.findViewById(R.id.btn_login_commit));
            ApiServer.await(() -> ShadowDialog.getLatestDialog() != null);
            // The dialog came from the mobile-login reply.
            assertTrue(server.paths.contains("app-api/auth/mobile-login"));

            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(login.getString(R.string.account_reset_pwd_hint),
                    ((android.widget.TextView) dialog.findViewById(R.id.tv_message_message)).getText().toString());
            // Confirming the dialog opens password recovery.
            UserTap.tap(dialog.findViewById(R.id.tv_ui_confirm));
            Intent next = shadowOf(login).getNextStartedActivity();
            assertEquals(GetBackPwdByPhoneActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void retryAfterShortPasswordGoesThrough() throws Exception {
        try (ApiServer server = new ApiServer()) {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            ((EditText) login.findViewById(R.id.et_login_phone)).setText("13800000000");
            EditText password = login.findViewById(R.id.et_login_password);
            // Three characters, well under the length rule.
            password.setText("abc");
            ((EditText) login.findViewById(R.id.et_imgcode)).setText("ab12");
            UserTap.tap(login.findViewById(R.id.btn_login_commit));
            String pwdWarning = login.getString(R.string.pwd_warning);
            ApiServer.await(() -> pwdWarning.equals(ShadowToast.getTextOfLatestToast()));

            // the button shows its error for 3 s, then takes clicks again
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            // Eight letters and digits, which passes the length rule.
            password.setText("abc12345");
            UserTap.tap(login.findViewById(R.id.btn_login_commit));
            // no image code has come from this server, so the login step asks for a new one
            ApiServer.await(() -> "验证码加载中，请稍后".equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    /**
     * Temporary folder for the AnswerServer tests and the certificate test.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** Password with image code (the only form shown): the image code is checked, its verify token goes with the login, home opens. */
    @Test
    public void passwordLoginOpensHome() throws Exception {
        try (AnswerServer server = new AnswerServer(dir.getRoot().toPath())) {
            // Answers for the password path, in call order: the image code, its check returning
            // ver-1, the login returning USER, and the login record.
            server.answer("app-api/captcha/get", IMAGE_CODE)
                    .answer("app-api/captcha/check", "{\"repData\":{\"captchaVerification\":\"ver-1\"}}")
                    .answer("app-api/auth/login", USER)
                    .answer("app-api/auth/login-record", "{}");
            // The activity is built before its fields are filled.
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            // the older screen's form is not on this one
            assertNull(login.findViewById(R.id.login_layout));
            ((EditText) login.findViewById(R.id.et_login_phone)).setText("13800000000");
            ((EditText) login.findViewById(R.id.et_login_password)).setText("abc12345");
            ((EditText) login.findViewById(R.id.et_imgcode)).setText("ab12");
            // Waits for the image code so its token exists before the login tap.
            ApiServer.await(() -> ((ImageView) login.findViewById(R.id.iv_imgcode)).getDrawable() != null);
            UserTap.tap(login.findViewById(R.id.btn_login_commit));
            assertHome(login);
        }
    }

    /** SMS code: the image code sends the SMS, the typed code logs in, home opens. */
    @Test
    public void smsLoginOpensHome() throws Exception {
        try (AnswerServer server = new AnswerServer(dir.getRoot().toPath())) {
            server.answer("app-api/captcha/get", IMAGE_CODE)
                    .answer("app-api/captcha/check", "{\"repData\":{\"captchaVerification\":\"ver-1\"}}")
                    .answer("app-api/sms/send", "{\"success\":true,\"expireSeconds\":300}")
                    .answer("app-api/auth/mobile-login", USER)
                    .answer("app-api/auth/login-record", "{}");
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            // Switches to the SMS form before the fields are filled.
            UserTap.tap(login.findViewById(R.id.tv_switch));
            ((EditText) login.findViewById(R.id.et_login_phone)).setText("13800000000");
            ((EditText) login.findViewById(R.id.et_imgcode)).setText("ab12");
            ApiServer.await(() -> ((ImageView) login.findViewById(R.id.iv_imgcode)).getDrawable() != null);
            // Sends the SMS once the image code has loaded.
            UserTap.tap(login.findViewById(R.id.tv_smscode));
            ApiServer.await(() -> login.getString(R.string.codetophone).equals(ShadowToast.getTextOfLatestToast()));
            ((EditText) login.findViewById(R.id.et_smscode)).setText("123456");
            UserTap.tap(login.findViewById(R.id.btn_login_commit));
            assertHome(login);
        }
    }

    /** The image code's answer: its key and a 1x1 PNG, shown once it arrives */
    static final String IMAGE_CODE = "{\"repData\":{\"token\":\"img-1\",\"originalImageBase64\":"
            + "\"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==\"}}";
    /**
     * The login answer. at-1 and the mobile number are what assertHome expects to be stored.
     */
    private static final String USER = "{\"userId\":\"u1\",\"mobile\":\"13800000000\",\"accessToken\":\"at-1\",\"refreshToken\":\"rt-1\"}";

    /** The user and token are kept and home opens once the success has shown (the store outlives a test, so wait for home) */
    private static void assertHome(LoginActivity login) throws InterruptedException {
        // The same store instance is used across tests.
        SecurePrefs user = SecurePrefs.getInstance(login, "secure_user_prefs");
        // Polls for up to 300 rounds. Each round moves the main looper on 50 ms of virtual time
        // and sleeps 50 ms of real time so request threads can finish, about 15 s of real time at
        // most. The loop stops once an activity has been started.
        for (int i = 0; i < 300 && shadowOf(login).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertEquals("at-1", user.getString("ACCESS_TOKEN"));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800000000", user.getString("USER_ACCOUNT"));
    }

    @Test
    public void freshDeviceGetsCertificateThenActs() throws Exception {
        // The server keeps its files under the temporary folder.
        EncryptApiServer server = new EncryptApiServer(dir.getRoot().toPath());
        System.setProperty(RequestServer.HOST_PROPERTY, "http://127.0.0.1:" + server.start(0));
        System.setProperty(CertManager.ROOT_CERT_PROPERTY, server.certFile().toString());
        // The server's certificate, read as UTF-8 into the static PEM field.
        CertManager.SERVER_CERT_PEM = new String(Files.readAllBytes(server.certFile()), StandardCharsets.UTF_8);
        SecurePrefs certs = SecurePrefs.getInstance(RuntimeEnvironment.getApplication(), "secure_cert_prefs");
        // Clears the stored certificate data, the cached client certificate and the key pair, so
        // the screen starts as if on a device with none.
        certs.editor.clear().commit();
        BaseEncryptApi.clearClientCertCache();
        CertManager.getInstance().keyPair = null;
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            // Waits until a certificate id has been stored.
            ApiServer.await(() -> certs.getString("clientCertId") != null);
            // The server writes each certificate it issues as issued/<id>.pem, and the file for
            // the stored id must exist.
            assertTrue(Files.exists(dir.getRoot().toPath().resolve("issued").resolve(certs.getString("clientCertId") + ".pem")));

            // With the certificate in place, the register link opens step one.
            UserTap.tap(login.findViewById(R.id.register_text));
            Intent next = shadowOf(login).getNextStartedActivity();
            assertEquals(RegisterStepOneActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            // Stops the server and clears both properties even when an assertion fails, so later
            // tests use the default host and root certificate.
            server.stop();
            System.clearProperty(RequestServer.HOST_PROPERTY);
            System.clearProperty(CertManager.ROOT_CERT_PROPERTY);
        }
    }
}
