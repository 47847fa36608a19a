// Stand-in for Firebase Remote Config (firebase-config), which no registry serves here: only the members this app calls.
package com.google.firebase.remoteconfig;

/**
 * Fetch settings. The stand-in reads its values from a local file, so the interval is not stored.
 */
public class FirebaseRemoteConfigSettings {

    public static class Builder {

        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
