/*
 * Collects a phone number and, when the user confirms, requests an OTP from the server. If the
 * server says the number is unregistered, it falls back to the sign-up OTP request. sendOtp and
 * sendNewOtp build the same parameter map and post it through TaskHandler. Each then decrypts the
 * reply using the map's "param" entry and the response's own param. On a success text,
 * startNewActivity hands the number to VerifyOtpActivity and closes this screen; errors and other
 * replies end in a toast.
 */
package com.velrivel.trendingapps.vehicleownerdetails;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.velrivel.trendingapps.vehicleownerdetails.handlers.TaskHandler;
import com.velrivel.trendingapps.vehicleownerdetails.helpers.ToastHelper;
import com.velrivel.trendingapps.vehicleownerdetails.utils.Utils;
import com.example.api.UrlInterceptor;
import com.example.api.response.SendOtpResponse;
import com.example.api.utils.ApiParams;
import com.example.api.utils.EncryptionManager;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.HashMap;

public class LoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature only takes effect before content is added, so it has to stay ahead
        // of setContentView or the call throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);
        final EditText etPhoneNumber = findViewById(R.id.etPhoneNumber);
        final Button btnConfirm = findViewById(R.id.btnConfirm);
        // The button is clickable whatever its background, so sendOtp repeats the length check
        // itself instead of relying on this styling.
        btnConfirm.setOnClickListener(view -> sendOtp(etPhoneNumber));

        findViewById(R.id.btnSkip).setOnClickListener(view -> finish());

        etPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Only the background changes here, e.g. a five-character entry keeps the grey
                // style and a ten-character one switches to black; longer entries also count as
                // ready.
                if (Utils.isNullOrEmpty(s.toString()) || s.toString().length() < 10) {
                    btnConfirm.setBackground(ContextCompat.getDrawable(LoginActivity.this, R.drawable.light_grey_background_border));
                } else {
                    btnConfirm.setBackground(ContextCompat.getDrawable(LoginActivity.this, R.drawable.rect_curved_black_background_border));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Restricts the keyboard to the number class, so in normal typing the ten-character checks
        // count digits.
        etPhoneNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    private void sendOtp(EditText etPhoneNumber) {
        String phoneNumber = etPhoneNumber.getText().toString();
        // Same rule as the watcher: empty text or fewer than ten characters goes to the toast in
        // the else branch, and anything longer is sent as is.
        if (!Utils.isNullOrEmpty(phoneNumber) && phoneNumber.length() >= 10) {
            // Connectivity is checked before any request is built, so when offline the user only
            // sees a toast and nothing is sent.
            if (!Utils.isNetworkConnected(LoginActivity.this)) {
                ToastHelper.showToast(LoginActivity.this, "Please check your internet connection", false);
                return;
            }
            // Kept as a local because the success callback reads its "param" entry to decrypt the
            // reply.
            HashMap<String, String> params = ApiParams.getSendOtpParams(phoneNumber);
            String url = UrlInterceptor.getSendOtpUrl();
            TaskHandler.newInstance().sendOtp(LoginActivity.this, url, params, true, new TaskHandler.ResponseHandler<SendOtpResponse>() {
                @Override
                public void onError(String message) {
                    // Unregistered numbers are routed to the sign-up OTP endpoint
                    if (message != null && message.contains("Your mobile number is not register with us. Please Sign Up!")) {
                        sendNewOtp(phoneNumber);
                        return;
                    }
                    // A null or empty message falls back to the generic error title string.
                    ToastHelper.showToast(LoginActivity.this, Utils.isNullOrEmpty(message) ? getString(R.string.txt_error_title) : message, false);
                }

                @Override
                public void onResponse(@NonNull SendOtpResponse response) {
                    // Decryption needs both the "param" sent in this request and the param
                    // returned with the response; String.valueOf turns a missing entry into the
                    // text "null" rather than throwing.
                    String decryptedResponse = EncryptionManager.decryptNew(response.getData(), String.valueOf(params.get("param")), response.getParam());
                    FirebaseCrashlytics.getInstance().log("SEND_OTP_RESPONSE: " + decryptedResponse);
                    // Success is judged by substring, so any other decrypted text, even one that
                    // is not an error, ends in the generic error toast.
                    if (decryptedResponse.contains("OTP sent successfully.")) {
                        startNewActivity(phoneNumber);
                    } else {
                        ToastHelper.showToast(LoginActivity.this, getString(R.string.txt_error_title), false);
                    }
                }
            });

        } else {
            ToastHelper.showToast(this, "Enter valid phone number", false);
        }
    }

    /**
     * Only reached from sendOtp's error path with a number that already passed the length check.
     * It repeats only the connectivity check, since the network can drop between the two requests.
     */
    private void sendNewOtp(String phoneNumber) {
        if (!Utils.isNetworkConnected(LoginActivity.this)) {
            ToastHelper.showToast(LoginActivity.this, "Please check your internet connection", false);
            return;
        }
        HashMap<String, String> params = ApiParams.getSendOtpParams(phoneNumber);
        String url = UrlInterceptor.getSendNewOtpUrl();
        // Success handling mirrors sendOtp, but errors here have no further fallback and always
        // end in a toast.
        TaskHandler.newInstance().sendNewOtp(LoginActivity.this, url, params, true, new TaskHandler.ResponseHandler<SendOtpResponse>() {
            @Override
            public void onError(String message) {
                ToastHelper.showToast(LoginActivity.this, Utils.isNullOrEmpty(message) ? getString(R.string.txt_error_title) : message, false);
            }

            @Override
            public void onResponse(@NonNull SendOtpResponse response) {
                String decryptedResponse = EncryptionManager.decryptNew(response.getData(), String.valueOf(params.get("param")), response.getParam());
                FirebaseCrashlytics.getInstance().log("SEND_OTP_RESPONSE: " + decryptedResponse);
                if (decryptedResponse.contains("OTP sent successfully.")) {
                    startNewActivity(phoneNumber);
                } else {
                    ToastHelper.showToast(LoginActivity.this, getString(R.string.txt_error_title), false);
                }
            }
        });
    }


    /**
     * Calls finish after starting the verify screen, so going back from it does not return to this
     * one.
     */
    private void startNewActivity(String phoneNumber) {
        Intent intent = new Intent(LoginActivity.this, VerifyOtpActivity.class);
        intent.putExtra("MOBILE_NUMBER", phoneNumber);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
