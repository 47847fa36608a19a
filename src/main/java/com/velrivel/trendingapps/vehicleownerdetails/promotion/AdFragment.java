/*
 * Shows one AdMob banner inside a fragment that callers add to any container through
 * initializeAdUnit. The chosen Size travels in the fragment's arguments under KEY_SIZE, and
 * onCreateView reads it back to size the AdView. The AdView sits in a ScrollView and stays hidden
 * until an ad loads. The AdView is built with the context saved in onAttach, so onAttach must run
 * before onCreateView, which the fragment lifecycle ensures.
 */
package com.velrivel.trendingapps.vehicleownerdetails.promotion;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.velrivel.trendingapps.vehicleownerdetails.utils.Constants;
import com.velrivel.trendingapps.vehicleownerdetails.utils.GlobalContext;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class AdFragment extends Fragment {
	private static final String TAG = AdFragment.class.getSimpleName();
	private Context mContext;
	
	/**
	 * Builds the fragment with its size argument and adds it to the given container id.
	 * commitAllowingStateLoss lets this run even after the host has saved its state, and any
	 * failure is only logged.
	 */
	public static void initializeAdUnit(FragmentManager manager, int container, Size size) {
		try {
			Bundle arg = new Bundle();
			arg.putSerializable("KEY_SIZE", size);
			
			AdFragment fragment = new AdFragment();
			
			fragment.setArguments(arg);
			
			manager.beginTransaction().add(container, fragment).commitAllowingStateLoss();
			
		} catch (Exception e) {
			Log.e(TAG, " " + e.getMessage());
		}
	}
	
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Fill viewport stretches the scroll area to the container's height even when the ad is
		// shorter.
		ScrollView scrollView = new ScrollView(AdFragment.this.getActivity());
				scrollView.setVerticalScrollBarEnabled(false);
				scrollView.setFillViewport(true);
		
		AdView adview = new AdView(mContext);
		adview.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// Kept GONE so it takes no space until onAdLoaded shows it; a failed load leaves it
		// hidden.
		adview.setVisibility(View.GONE);
		adview.setAdUnitId(Constants.ADMOB_BANNER_ID);
		// This relies on the KEY_SIZE argument that initializeAdUnit stores.
		adview.setAdSize(((AdFragment.Size)getArguments().getSerializable("KEY_SIZE")).adSize);
		adview.loadAd(new AdRequest.Builder().build());
		
		adview.setAdListener(new AdListener() {
			public void onAdFailedToLoad(LoadAdError loadAdError) {
				Log.i(TAG, "onAdFailedToLoad errorCode: " + loadAdError.getCode());
			}
			
			public void onAdLoaded() {
				adview.setVisibility(View.VISIBLE);
			}
		});
		scrollView.addView(adview);
		return scrollView;
	}
	
	public void onAttach(Context context) {
		super.onAttach(context);
		this.mContext = context;
	}
	
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Each constant wraps the AdSize the banner will use. ADAPTIVE_BANNER's size is computed only
	 * once, when the enum is first initialized, from the screen width at that moment.
	 */
	public enum Size {
		
		BANNER(AdSize.BANNER),														// 320x50
		FULL_BANNER(AdSize.FULL_BANNER),											// 468x60
		ADAPTIVE_BANNER(AdUtils.getAdSize(GlobalContext.getInstance().getContext())),			// Full width
		SMART_BANNER(AdSize.SMART_BANNER), 											// Auto size
		LARGE_BANNER(AdSize.LARGE_BANNER), 											// 320x100
		MEDIUM_RECTANGLE(AdSize.MEDIUM_RECTANGLE), 									// 300x250
		COVER_IMAGE(new AdSize(360, 240));
		
		AdSize adSize;
		
		Size(AdSize adSize) {
			this.adSize = adSize;
		}
	}
	
}
