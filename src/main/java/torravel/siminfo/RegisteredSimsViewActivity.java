/*
 * Shows the SIM counts passed in through the launching intent as a list, with a heading and a
 * total label, and also shows two banner ads and an interstitial ad. onCreate reads the
 * "simsString" extra and parses it into RegisteredSimBean rows. Parsing also saves the total in
 * preferences, and the count label later reads that total back, so the order of calls in onCreate
 * matters. The list adapter wraps listOfSims after parsing, so the list is already full when it is
 * attached. The lifecycle overrides pause, reload and destroy the banner views.
 */
package torravel.siminfo;

import torravel.adapter.RegisteredSimsAdapter;
import torravel.bean.RegisteredSimBean;
import torravel.util.SimUtil;
import torravel.util.SingeltonTypeface;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class RegisteredSimsViewActivity extends ActionBarActivity {
	
	/**
	 * The activity itself, used as the context for preferences, the adapter and font loading.
	 */
	Context context = this;
	String simsString = null;
	List<RegisteredSimBean> listOfSims = new ArrayList<RegisteredSimBean>();
	ListView lvRegisteredSims;
	/**
	 * Built with this activity, but fonts are loaded from its assets only if no earlier get call
	 * anywhere in the app has already loaded them.
	 */
	SingeltonTypeface typeface = new SingeltonTypeface(this);
	TextView lblRegisteredSimsHeading, lblRegisteredSimsCount;
	private AdView mAdView;
	private AdView mAdView1;
	InterstitialAd mInterstitialAd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registered_sims_view);
		
		Intent i = getIntent();
        // getting attached intent data
        Bundle extras = i.getExtras();
        // simsString stays null when the intent carries no extras at all.
        if (extras != null) {
        	simsString = i.getStringExtra("simsString");
        }
        
        // Ad 1
        mAdView = (AdView) findViewById(R.id.adView);
   
        AdRequest adRequest = new AdRequest.Builder()
                .build();
   
     // Start loading the ad.
        mAdView.loadAd(adRequest);
     
        // Ad 2
        mAdView1 = (AdView) findViewById(R.id.adView1);
           AdRequest adRequest1 = new AdRequest.Builder()
                   .build();
         // Start loading the ad.
           mAdView1.loadAd(adRequest1);
        
        // Interstitial ad
           mInterstitialAd = new InterstitialAd(this);
 	      	// Insert the Ad Unit ID
 	      	mInterstitialAd.setAdUnitId(getString(R.string.ad_id_msyst1));
 	      	
 	      // Request for Ads
            AdRequest intAdRequest = new AdRequest.Builder()
                .build();
 	      	
 	      // Prepare an Interstitial Ad Listener
 	    	mInterstitialAd.setAdListener(new AdListener() {
 	    		// The ad is shown from the load callback, so it appears as soon as it arrives
 	    		// rather than at a point chosen by the screen.
 	    		@Override
 	    		public void onAdLoaded() {
 	    			// Show the interstitial as soon as it is loaded
 	    			mInterstitialAd.show();
 	    		}
 	      	});
 	    	
 	    // Load Interstitial Ad
 	      	mInterstitialAd.loadAd(intAdRequest);
           
        // This must run before the count label is set, because it stores the total that
        // getSimCountFromPreference reads below, and it fills listOfSims before the adapter wraps
        // it.
        parseSimsString(simsString);
        
        lblRegisteredSimsHeading = (TextView) findViewById(R.id.lblResgisteredSimsHeading);
        lblRegisteredSimsHeading.setTypeface(typeface.get(SimUtil.FONT_NAME_SEGO));
        // The heading shows the value stored by saveCnicInPreference, or an empty string if none
        // was stored.
        lblRegisteredSimsHeading.setText(SimUtil.getCnicFromPreference(context));
        
        lvRegisteredSims = (ListView) findViewById(R.id.lvRegisteredSims);
        RegisteredSimsAdapter adapter = new RegisteredSimsAdapter  
		  		(context, 
		  		R.layout.item_registered_sims,
		  		listOfSims);
        lvRegisteredSims.setAdapter(adapter);
        
        lblRegisteredSimsCount = (TextView) findViewById(R.id.lblResgisteredSimsCount);
        lblRegisteredSimsCount.setTypeface(typeface.get(SimUtil.FONT_NAME_SEGO));
        lblRegisteredSimsCount.setText("TOTAL: "+SimUtil.getSimCountFromPreference(context));
	}
	
	// Expects "network:count" pairs separated by commas, one per network
	private void parseSimsString(String sims){
		
		// Only the first five comma-separated pairs are read. For example, "A:2,B:0,C:1,D:3,E:0"
		// gives five beans with counts 2, 0, 1, 3 and 0, and a saved total of 6.
		String[] pairs = sims.split(",");
		Integer totalSimCount = 0;
		
		for (int i=0; i<5; i++){
			
			String[] nameAndCount = pairs[i].split(":");
			RegisteredSimBean bean = new RegisteredSimBean();
			bean.setNetworkLogo(
					SimUtil.getNetworkLogoViaName(nameAndCount[0]));
			bean.setNetworkName(nameAndCount[0]);
			// The count part is parsed as-is, without trimming, so it must be plain digits.
			bean.setNumberOfSims(Integer.valueOf(nameAndCount[1]));
			
			totalSimCount += bean.getNumberOfSims();
			listOfSims.add(bean);
		}
		
		// This overwrites any total saved by an earlier screen, and it is stored as a string.
		SimUtil.saveSimCountInPreference(context, totalSimCount);
	}
	
	@Override
	public void onPause() {
		// Only the first banner is paused here, and onResume requests a fresh ad for it instead of
		// resuming the paused one.
		if (mAdView != null) {
			mAdView.pause();
		}
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (mAdView != null) {
			AdRequest adRequest = new AdRequest.Builder()
			.build();
			mAdView.loadAd(adRequest);
		}
	}
	
	@Override
	public void onDestroy() {
		// Both banners are destroyed before super.onDestroy so their resources are released with
		// the activity.
		if (mAdView != null) {
			mAdView.destroy();
		}
		if (mAdView1 != null) {
			mAdView1.destroy();
		}
		super.onDestroy();
	}

}
