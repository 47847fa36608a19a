/*
 * Bottom sheet that opens fully expanded, shows a medium rectangle banner once one loads, and
 * can't be dismissed by a back press or an outside tap. The user leaves it only through its two
 * buttons: back closes the sheet and exit finishes the host activity. The host activity is stored
 * in onAttach and is also the context for the AdView, so the fragment must be attached to an
 * AppCompatActivity.
 */
package com.velrivel.trendingapps.vehicleownerdetails.promotion;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.velrivel.trendingapps.vehicleownerdetails.R;
import com.velrivel.trendingapps.vehicleownerdetails.utils.Constants;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class ExitAdBottomSheet extends BottomSheetDialogFragment {
	private AppCompatActivity mActivity;
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_FRAME, R.style.CustomBottomSheetDialogTheme);
	}
	
	@NonNull
	@Override
	public Dialog onCreateDialog(@Nullable Bundle savedInstanceState){
		BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
	
		// On show, this expands the material bottom sheet container and skips its collapsed state.
		// The whole sheet, ad included, is then visible at once instead of resting at the peek
		// height.
		dialog.setOnShowListener(shownDialog -> {
			FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
			BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
			behavior.setSkipCollapsed(true);
			behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
		});
	
		return dialog;
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		return inflater.inflate(R.layout.exit_ad_bottom_sheet,container,false);
	}
	
	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState){
		super.onViewCreated(view,savedInstanceState);
		
		initAdView(view.findViewById(R.id.adHolder));
		
		// Non-cancelable, so the back and exit buttons are the only ways out.
		setCancelable(false);
		
		view.findViewById(R.id.back).setOnClickListener(v -> {
			dismissAllowingStateLoss();
		});
		
		view.findViewById(R.id.exit).setOnClickListener(v -> {
			if(mActivity != null) {
				mActivity.finish();
			}
		});
	}
	
	/**
	 * The adHolder view must be a FrameLayout. Both the AdView and its holder become visible only
	 * in onAdLoaded, so a failed load leaves the area empty.
	 */
	private void initAdView(FrameLayout layoutAdView){
		
		AdView adView = new AdView(mActivity);
		adView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		adView.setVisibility(View.GONE);
		adView.setAdUnitId(Constants.ADMOB_BANNER_ID);
		adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
		adView.loadAd(new AdRequest.Builder().build());
		
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {
				Log.i("ExitAdBottomSheet", "onAdFailedToLoad errorCode: " + loadAdError);
			}
			
			@Override
			public void onAdLoaded() {
				adView.setVisibility(View.VISIBLE);
				layoutAdView.setVisibility(View.VISIBLE);
			}
		});
		layoutAdView.addView(adView);
	}
	
	public void onAttach(Context context) {
		super.onAttach(context);
		// The cast throws ClassCastException unless the host is an AppCompatActivity.
		mActivity = (AppCompatActivity) context;
	}
}
