package com.example.api;

import com.example.api.models.MetaAppConfig;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * Reads the remote-config "meta_app_config" JSON into a MetaAppConfig. Same builder style as
 * AppUpdateNotifier and AppMigrateNotifier: new AppConfigNotifier().setJson(json).
 */
public class AppConfigNotifier {

    private JSONObject json;

    public AppConfigNotifier() {
    }

    /**
     * The JSON is null until remote config has been applied.
     */
    public AppConfigNotifier setJson(JSONObject json) {
        this.json = json;
        return this;
    }

    /**
     * Null when there is no JSON or it does not parse; callers check for null.
     */
    public MetaAppConfig getMetaAppConfig() {
        if (json == null) {
            return null;
        }
        try {
            return new Gson().fromJson(json.toString(), MetaAppConfig.class);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return null;
        }
    }
}
