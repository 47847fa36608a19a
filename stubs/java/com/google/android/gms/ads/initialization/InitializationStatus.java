// Stand-in for Google Mobile Ads (play-services-ads), which no registry serves here: only the members this app calls.
package com.google.android.gms.ads.initialization;

/**
 * The result handed to OnInitializationCompleteListener. The app only logs it.
 */
public interface InitializationStatus {
}
