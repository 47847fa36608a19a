// Stand-in for Firebase Remote Config (firebase-config), which no registry serves here: only the members this app calls.
package com.google.firebase.remoteconfig;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Serves the values of the settings file remote_config.json (a flat JSON object) found on the
 * class path. Nothing is loaded until fetchAndActivate(); until then, and for keys the file does
 * not hold, strings read "" and booleans false. A value that is a JSON object or array reads as
 * its JSON text.
 */
public class FirebaseRemoteConfig {
    private static final String TAG = "FirebaseRemoteConfig";
    private static final String SETTINGS_FILE = "remote_config.json";
    private static FirebaseRemoteConfig instance;

    private JSONObject values = new JSONObject();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    /**
     * Reads the settings file and makes its values current. The task is already complete: true
     * when the file was read, failed with the reason when it was missing or not a JSON object.
     */
    public Task<Boolean> fetchAndActivate() {
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(SETTINGS_FILE)) {
            if (in == null) {
                throw new FileNotFoundException(SETTINGS_FILE + " is not on the class path");
            }
            values = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            return Tasks.forResult(true);
        } catch (IOException | JSONException e) {
            Log.e(TAG, "could not read " + SETTINGS_FILE, e);
            return Tasks.forException(e);
        }
    }

    public String getString(String key) {
        Object value = values.opt(key);
        return value == null ? "" : value.toString();
    }

    public boolean getBoolean(String key) {
        return values.optBoolean(key, false);
    }
}
