/*
 * Lets the user request, by SMS, the biometric verification status of the SIM now active in the
 * phone. onCreate reads an optional statusString extra, loads a banner and an interstitial ad, and
 * prefills the CNIC field from saved preferences. It then fills a scrollable info label with the
 * extra, or with built-in HTML help text when the extra is missing or empty. Tapping the OK image
 * lower-cases the operator name, picks the SMS body for that operator, and passes both to SimUtil.
 * A wait message appears when that call returns true.
 */
package torravel.siminfo;

import torravel.util.SimUtil;
import torravel.util.SingeltonTypeface;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class BiometricVerificationStatusActivity extends ActionBarActivity {
	
	private Context context = this;
	SingeltonTypeface typeface = new SingeltonTypeface(this);
	
	TextView lblBiometricVerificationInfo;
	TextView lblBiometricVerificationStatusInfo;
	EditText txtCnic;
	ImageView imgOK;
	
	String statusString;
	
	private AdView mAdView;
	InterstitialAd mInterstitialAd;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_biometric_verification_status);
		
		Intent i 		= getIntent();
		Bundle extras 	= i.getExtras();
		if ( extras != null ) {
			// Read only when the intent carries extras. Otherwise statusString stays null and the
			// help text below is used.
			statusString = i.getStringExtra("statusString");
		}

		// Ads
		mAdView 					= (AdView) findViewById(R.id.adView);
		AdRequest adRequest 		= new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		
		// First Interstitial
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getString(R.string.ad_id_msyst1));
		AdRequest intAdRequest 		= new AdRequest.Builder().build();
		// Shows the interstitial as soon as a load completes, with no user action needed.
		mInterstitialAd.setAdListener(new AdListener() {
	        @Override
	        public void onAdLoaded() {
	        	mInterstitialAd.show();
	        }
		});
		mInterstitialAd.loadAd(intAdRequest);
		
		lblBiometricVerificationInfo =  (TextView) findViewById(R.id.lblBiometricVerificationInfo);
		lblBiometricVerificationInfo.setTypeface(typeface.get(SimUtil.FONT_NAME_ROCK));
		lblBiometricVerificationInfo.setText("You can check the Biometric Verfication Status of the current active SIM in mobile only, "
				+ "if currently active SIM in mobile is registered against the CNIC below.");
		
		txtCnic = (EditText) findViewById(R.id.txtCnic);
		// Makes the field focusable on its first touch. Returning false leaves the event to the
		// EditText's own handling, so cursor placement and the keyboard still work.
		txtCnic.setOnTouchListener(new View.OnTouchListener() { 
			public boolean onTouch(View v, MotionEvent event) { 
				v.setFocusable(true); 
				v.setFocusableInTouchMode(true);
				return false;  
				} 
			});
		txtCnic.setText(SimUtil.getCnicFromPreference(context));
		
		imgOK = (ImageView) findViewById(R.id.imgOK);
		imgOK.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String operatorName = SimUtil.getNetworkOperatorName(context).toLowerCase();
				String messageBody	= getBiometricVerificationMessageBodyText(operatorName);
				// lblBiometricVerificationStatusInfo is assigned later in onCreate. That order
				// still works because this code runs only on a later click, after onCreate has
				// finished.
				if (SimUtil.smsMessageSentForSimBiometricVerificationInformation(operatorName, messageBody)){
					lblBiometricVerificationStatusInfo.setText("Please Wait .....");
				}
			}
		});
		
		lblBiometricVerificationStatusInfo = (TextView) findViewById(R.id.lblBiometricVerificationStatusInfo);
		lblBiometricVerificationStatusInfo.setTypeface(typeface.get(SimUtil.FONT_NAME_ROCK));
		lblBiometricVerificationStatusInfo.setMovementMethod(new ScrollingMovementMethod());
		
		// An empty extra is treated the same as a missing one.
		if ( statusString == null || statusString.isEmpty()) {
			statusString	= "<b><i>Method to check Biometric Verification"
							+ "</i></b><br/><br/>1. UFONE, Dial *336*1#"
							+ "<br/><br/>2. MOBILINK JAZZ, SMS your CNIC to 6001"
							+ "<br/><br/>3. TELENOR, Send empty SMS to 7751"
							+ "<br/><br/>4. WARID, SMS your CNIC to 789"
							+ "<br/><br/>5. ZONG, SMS Z to 7911";
		}
		// Parsed as HTML so the bold, italic and line-break tags in either text are rendered.
		lblBiometricVerificationStatusInfo.setText(Html.fromHtml(statusString));
	}
	
	/**
	 * Get Message Body against a particular Telecom Service Provider
	 * @param networkName lower-case name of the current network operator
	 * @return the SMS body for that operator, or an empty string if unknown
	 */
	private String getBiometricVerificationMessageBodyText(String networkName) {
		
		// Matching is by substring and in this order, so a name containing several known names
		// takes the first matching branch. Each constant is lower-cased to match the already
		// lower-cased operator name.
		String messageBody 	= "";
		
		if ( networkName.contains(SimUtil.NETWORK_NAME_MOBILINK.toLowerCase())) {
			// Mobilink and Warid both send the CNIC shown in the field.
			messageBody		= txtCnic.getText().toString();
		} else if ( networkName.contains(SimUtil.NETWORK_NAME_TELENOR.toLowerCase())) {
			messageBody		= "T";
		} else if ( networkName.contains(SimUtil.NETWORK_NAME_ZONG.toLowerCase())) {
			messageBody		= "V";
		} else if ( networkName.contains(SimUtil.NETWORK_NAME_WARID.toLowerCase()) ) {
			messageBody		= txtCnic.getText().toString();
		}
		
		return messageBody;
	}
	
	@Override
	public void onPause() {
		// The banner is paused before the superclass pause.
		if (mAdView != null) {
			mAdView.pause();
		}
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (mAdView != null) {
			// Each resume sends a fresh banner request instead of resuming the paused ad.
			AdRequest adRequest 		= new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);
		}
	}
	
	@Override
	public void onDestroy() {
		if (mAdView != null) {
			// Releases the banner before the superclass teardown.
			mAdView.destroy();
		}
		super.onDestroy();
	}
}
