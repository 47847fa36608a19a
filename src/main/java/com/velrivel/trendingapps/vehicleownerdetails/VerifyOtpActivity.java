package com.velrivel.trendingapps.vehicleownerdetails;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.velrivel.trendingapps.vehicleownerdetails.handlers.TaskHandler;
import com.velrivel.trendingapps.vehicleownerdetails.helpers.ToastHelper;
import com.velrivel.trendingapps.vehicleownerdetails.utils.PreferencesHelper;
import com.velrivel.trendingapps.vehicleownerdetails.utils.Utils;
import com.example.api.UrlInterceptor;
import com.example.api.response.PushUserDataResponse;
import com.example.api.response.SendOtpResponse;
import com.example.api.response.VerifyOtpResponse;
import com.example.api.utils.ApiParams;
import com.example.api.utils.EncryptionManager;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Verifies the OTP sent to the number LoginActivity passes in MOBILE_NUMBER. On success the login
 * is stored in preferences, the user data is pushed to the server and this screen closes, so the
 * user returns to the search.
 */
public class VerifyOtpActivity extends BaseActivity {

    /**
     * The button turns black from this many digits on; it stays clickable either way, and
     * verifyOtp repeats the same length test.
     */
    private static final int OTP_LENGTH = 4;

    private String mobileNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, because requesting a window feature after content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_verify_otp);

        mobileNumber = getIntent().getStringExtra("MOBILE_NUMBER");

        final TextView txvOtpSentTo = findViewById(R.id.txvOtpSentTo);
        txvOtpSentTo.setText(getString(R.string.srch_format_otp_sent_to, Utils.isNullOrEmpty(mobileNumber) ? "" : mobileNumber));

        final EditText etOtp = findViewById(R.id.etOtp);
        final Button btnConfirm = findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(view -> verifyOtp(etOtp));

        findViewById(R.id.txvResendOtp).setOnClickListener(view -> resendOtp());

        etOtp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // This only changes the button's look, as on the login screen.
                if (Utils.isNullOrEmpty(s.toString()) || s.toString().length() < OTP_LENGTH) {
                    btnConfirm.setBackground(ContextCompat.getDrawable(VerifyOtpActivity.this, R.drawable.light_grey_background_border));
                } else {
                    btnConfirm.setBackground(ContextCompat.getDrawable(VerifyOtpActivity.this, R.drawable.rect_curved_black_background_border));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        etOtp.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    /**
     * Validates, checks the network, then sends the verification request. The UI reacts only
     * through the callbacks.
     */
    private void verifyOtp(EditText etOtp) {
        String otp = etOtp.getText().toString();
        if (Utils.isNullOrEmpty(otp) || otp.length() < OTP_LENGTH) {
            ToastHelper.showToast(this, "Enter valid OTP", false);
            return;
        }
        if (!Utils.isNetworkConnected(VerifyOtpActivity.this)) {
            ToastHelper.showToast(VerifyOtpActivity.this, "Please check your internet connection", false);
            return;
        }
        Map<String, String> params = ApiParams.getVerifyOtpParams(mobileNumber, otp);
        String url = UrlInterceptor.getVerifyOtpUrl();
        TaskHandler.newInstance().verifyOtp(VerifyOtpActivity.this, url, params, true, new TaskHandler.ResponseHandler<VerifyOtpResponse>() {
            @Override
            public void onError(String message) {
                ToastHelper.showToast(VerifyOtpActivity.this, Utils.isNullOrEmpty(message) ? getString(R.string.txt_error_title) : message, false);
            }

            @Override
            public void onResponse(@NonNull VerifyOtpResponse response) {
                // Decryption takes the same "param" value that went out in this request,
                // together with the param the response returns, as on the login screen.
                String decryptedResponse = EncryptionManager.decryptNew(response.getData(), String.valueOf(params.get("param")), response.getParam());
                FirebaseCrashlytics.getInstance().log("VERIFY_OTP_RESPONSE: " + decryptedResponse);
                // The decrypted text is taken as the user token: the code holds nothing that says
                // where else a token would be, and the direct-server search only needs a non-empty
                // token together with the number.
                if (Utils.isNullOrEmpty(decryptedResponse)) {
                    ToastHelper.showToast(VerifyOtpActivity.this, getString(R.string.txt_error_title), false);
                } else {
                    onUserVerified(decryptedResponse.trim());
                }
            }
        });
    }

    /**
     * Stores exactly what SearchVehicleDetailsLoaderActivity checks before using the direct
     * server, then pushes the user data and closes this screen.
     */
    private void onUserVerified(String userToken) {
        PreferencesHelper.setUserLoggedIn(true);
        PreferencesHelper.setMobileNumber(mobileNumber);
        PreferencesHelper.setUserToken(userToken);

        // The push is not waited for: its reply is only logged, and a failure only recorded. The
        // handler must be non-null.
        TaskHandler.newInstance().pushUserData(getApplicationContext(), ApiParams.getPushUserDataParams(mobileNumber, userToken), false,
                new TaskHandler.ResponseHandler<PushUserDataResponse>() {
                    @Override
                    public void onError(String error) {
                        if (!Utils.isNullOrEmpty(error)) {
                            FirebaseCrashlytics.getInstance().recordException(new Throwable(error));
                        }
                    }

                    @Override
                    public void onResponse(PushUserDataResponse response) {
                        FirebaseCrashlytics.getInstance().log("PUSH_USER_DATA_RESPONSE: " + response);
                    }
                });

        ToastHelper.showToast(this, getString(R.string.srch_login_successful), false);
        finish();
    }

    /**
     * Asks for a new login OTP for the same number, like LoginActivity's first request.
     */
    private void resendOtp() {
        if (Utils.isNullOrEmpty(mobileNumber)) {
            ToastHelper.showToast(this, getString(R.string.txt_error_title), false);
            return;
        }
        if (!Utils.isNetworkConnected(VerifyOtpActivity.this)) {
            ToastHelper.showToast(VerifyOtpActivity.this, "Please check your internet connection", false);
            return;
        }
        HashMap<String, String> params = ApiParams.getSendOtpParams(mobileNumber);
        String url = UrlInterceptor.getSendOtpUrl();
        TaskHandler.newInstance().sendOtp(VerifyOtpActivity.this, url, params, true, new TaskHandler.ResponseHandler<SendOtpResponse>() {
            @Override
            public void onError(String message) {
                ToastHelper.showToast(VerifyOtpActivity.this, Utils.isNullOrEmpty(message) ? getString(R.string.txt_error_title) : message, false);
            }

            @Override
            public void onResponse(@NonNull SendOtpResponse response) {
                String decryptedResponse = EncryptionManager.decryptNew(response.getData(), String.valueOf(params.get("param")), response.getParam());
                FirebaseCrashlytics.getInstance().log("SEND_OTP_RESPONSE: " + decryptedResponse);
                if (decryptedResponse.contains("OTP sent successfully.")) {
                    ToastHelper.showToast(VerifyOtpActivity.this, getString(R.string.srch_otp_resent), false);
                } else {
                    ToastHelper.showToast(VerifyOtpActivity.this, getString(R.string.txt_error_title), false);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
