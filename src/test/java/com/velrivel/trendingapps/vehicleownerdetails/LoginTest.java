/*
 * Drives the login and OTP screens under Robolectric and checks the user-facing feedback on each
 * one. The tests cover the input-length toasts, the confirm button's background, the offline
 * toast, and a request that ends in the app's no_info toast without leaving the screen or logging
 * in. A third test runs the encryption helpers with the keys from the loaded settings. Request
 * values round-trip through decryptEncrypted, and a reply built with a key part derived from those
 * keys decrypts through decryptNew. Each test first calls VehicleTest.metaConfig so the settings
 * are in place before any screen or helper reads them.
 */
package com.velrivel.trendingapps.vehicleownerdetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;

import com.example.api.models.MetaLoginData;
import com.example.api.utils.ApiParams;
import com.example.api.utils.EncryptionManager;
import com.velrivel.trendingapps.vehicleownerdetails.utils.GlobalReferenceEngine;
import com.velrivel.trendingapps.vehicleownerdetails.utils.PreferencesHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Base64;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class LoginTest extends AppTestBase {

    /**
     * Drawables inflated from the same resource share one ConstantState, so reference equality
     * tells whether the view's current background came from that resource.
     */
    static boolean isBackground(View v, int drawable) {
        return v.getBackground().getConstantState() == v.getContext().getDrawable(drawable).getConstantState();
    }

    /** Waits for the request's progress dialog to close and returns the toast it ended in. */
    static String toastAfterRequest() {
        // The latest dialog must already be showing, so this is only valid right after the click
        // that starts the request. The method then idles up to 10000 ms for it to close before
        // reading the toast.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress != null && progress.isShowing());
        AppDriver.idleUntil(() -> !progress.isShowing(), 10000);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void loginScreenChecksThenRequestEndsInTheErrorMessage() throws Exception {
        VehicleTest.metaConfig(); // the app started, its settings loaded
        Activity login = AppDriver.launch(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        EditText phone = login.findViewById(R.id.etPhoneNumber);
        View confirm = login.findViewById(R.id.btnConfirm);
        // Nine digits is one short: the button keeps the grey style, the click only toasts, and no
        // progress dialog is created.
        phone.setText("900000000");
        assertTrue(isBackground(confirm, R.drawable.light_grey_background_border));
        confirm.performClick();
        assertEquals("Enter valid phone number", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        // With ten digits the button switches to the black style and a click goes on to the
        // network check.
        phone.setText("9000000001");
        assertTrue(isBackground(confirm, R.drawable.rect_curved_black_background_border));
        // The returned connected state is kept so it can be restored after the offline click.
        NetworkInfo on = VehicleTest.networkOff();
        confirm.performClick();
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
        shadowOf((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(on);
        confirm.performClick();
        // the OTP address stays encoded, so the request cannot be sent: the app's own message
        assertEquals(login.getString(R.string.no_info), toastAfterRequest());
        // After the failed request there is no next activity and the screen stays open.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void verifyScreenRequestEndsInTheErrorMessage() throws Exception {
        VehicleTest.metaConfig(); // the app started, its settings loaded
        Activity verify = AppDriver.launch(VerifyOtpActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VerifyOtpActivity.class).putExtra("MOBILE_NUMBER", "9000000001"));
        EditText otp = verify.findViewById(R.id.etOtp);
        // Two digits fails validation before any request is made; four digits passes it.
        otp.setText("12");
        verify.findViewById(R.id.btnConfirm).performClick();
        assertEquals("Enter valid OTP", ShadowToast.getTextOfLatestToast());
        otp.setText("1234");
        verify.findViewById(R.id.btnConfirm).performClick();
        assertEquals(verify.getString(R.string.no_info), toastAfterRequest());
        // The failed verify request leaves the user logged out.
        assertFalse(PreferencesHelper.isUserLoggedIn());
    }

    /** The OTP exchange, with the MetaLoginData keys of the settings file as the app loaded them. */
    @Test
    public void encryptionExchangeWithTheSettingsKeys() throws Exception {
        VehicleTest.metaConfig(); // the app started, its settings loaded
        // crypted returns the ciphertext under CRYPTED along with a CRYPTEDX value, and both are
        // needed to decrypt.
        Map<String, String> request = EncryptionManager.crypted("9000000001");
        assertNotEquals("9000000001", request.get("CRYPTED"));
        // what the server reads from the request
        assertEquals("9000000001", EncryptionManager.decryptEncrypted(request.get("CRYPTED"), request.get("CRYPTEDX")));
        // The verify params carry the encrypted OTP under "otp", and "param" plays the role that
        // CRYPTEDX plays for the phone number.
        Map<String, String> verify = ApiParams.getVerifyOtpParams("9000000001", "4321");
        assertEquals("4321", EncryptionManager.decryptEncrypted(verify.get("otp"), verify.get("param")));
        // a reply: its key part is the first 8 characters of the shared base key
        MetaLoginData keys = GlobalReferenceEngine.getMetaAppConfig().getMetaLoginData();
        // The base key is recovered by AES/ECB decrypting the Base64 of loginTypeValue followed by
        // userEncPrefix, keyed by the bytes of loginTypeKey; both conversions use the platform
        // default charset.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keys.getLoginTypeKey().getBytes(), "AES"));
        String baseKey = new String(cipher.doFinal(Base64.getDecoder().decode(keys.getLoginTypeValue() + keys.getUserEncPrefix())));
        String data = EncryptionManager.encrypted("OTP sent successfully.", request.get("CRYPTEDX"));
        // The key part is the first 8 characters of the base key, encrypted under the request's
        // CRYPTEDX. decryptNew needs the data, CRYPTEDX and this key part.
        String keyPart = EncryptionManager.encrypted(baseKey.substring(0, 8), request.get("CRYPTEDX"));
        assertEquals("OTP sent successfully.", EncryptionManager.decryptNew(data, request.get("CRYPTEDX"), keyPart));
    }
}
