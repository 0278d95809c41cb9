/*
 * Main screen where the user enters a CNIC and looks up the SIMs registered against it. The lookup
 * runs over HTTP, or, when there is no connection, by an optional SMS. A successful response is
 * scraped for paired table cells, joined into one string, and passed to
 * RegisteredSimsViewActivity, and the CNIC is recorded in a local history database. That history
 * fills a list where a tap repeats the lookup and a long press offers deletion. The list is
 * rebuilt from the database on each resume and after each delete.
 */
package torravel.siminfo;

import torravel.adapter.SearchedCnicAdapter;
import torravel.bean.SearchedCnicBean;
import torravel.util.DAOUtils;
import torravel.util.NetworkUtil;
import torravel.util.SimUtil;
import torravel.util.SingeltonTypeface;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class MainActivity extends ActionBarActivity {

	Context context = this;
	SingeltonTypeface typeface = new SingeltonTypeface(this);
	String TAG = "MainActivity";
	EditText txtCnic;
	ImageView imgOK;
	TextView lblBiometricCheckInfo;
	TextView lblSearchHistory;
	LinearLayout llBiometricCheck;
	/**
	 * Shared between a request and its callbacks, and replaced each time a request starts.
	 */
	ProgressDialog progress;
	ListView lvSearchedCnic;
	
	private AdView mAdView;
	private AdView mAdView1;
	/**
	 * One interstitial is used for both loads. Its listener shows it whenever a load completes, so
	 * the ad can appear again after each OK tap.
	 */
	InterstitialAd mInterstitialAd;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		// Ads
		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		
		mAdView1 = (AdView) findViewById(R.id.adView1);
		AdRequest adRequest1 = new AdRequest.Builder().build();
		mAdView1.loadAd(adRequest1);
		
		// First Interstitial
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getString(R.string.ad_id_msyst1));
		AdRequest intAdRequest = new AdRequest.Builder().build();
		mInterstitialAd.setAdListener(new AdListener() {
	        @Override
	        public void onAdLoaded() {
	        	mInterstitialAd.show();
	        }
		});
		mInterstitialAd.loadAd(intAdRequest);
		
		// Work
		txtCnic = (EditText) findViewById(R.id.txtCnic);
		txtCnic.setOnTouchListener(new View.OnTouchListener() { 
			public boolean onTouch(View v, MotionEvent event) { 
				v.setFocusable(true); 
				v.setFocusableInTouchMode(true);
				return false;  
				} 
			});
		
		imgOK = (ImageView) findViewById(R.id.imgOK);
		
		lblSearchHistory = (TextView) findViewById(R.id.lblSearchHistory);
		lblSearchHistory.setTypeface(typeface.get(SimUtil.FONT_NAME_SEGO));
		lvSearchedCnic = (ListView) findViewById(R.id.lvSearchedCnic);
		
		// onResume runs right after onCreate and rebuilds the list again, so at startup it is
		// populated twice.
		List<SearchedCnicBean> searchedEntries = getEntriesFromDatabase();
		populateList(searchedEntries);
		
		// Each tap reloads the interstitial, which the listener then shows, and starts the lookup
		// at the same time.
		imgOK.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Second Interstitial
				AdRequest intAdRequest = new AdRequest.Builder().build();
				mInterstitialAd.loadAd(intAdRequest);
				
				makeHttpRequestForSimsInfo(txtCnic.getText().toString());
			}
		});
		
		llBiometricCheck = (LinearLayout) findViewById(R.id.llBiometricCheck);
		lblBiometricCheckInfo = (TextView) findViewById(R.id.lblBiometricCheckInfo);
		lblBiometricCheckInfo.setTypeface(typeface.get(SimUtil.FONT_NAME_ROCK));
		lblBiometricCheckInfo.setText("Biometric Verification >>");
		llBiometricCheck.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent biometricIntent = new Intent(MainActivity.this,
						BiometricVerificationStatusActivity.class);
				startActivity(biometricIntent);
			}
		});
	}
	
	/**
	 * Make HTTP Request for getting the list of registered SIMS against a given CNIC/NIC
	 * @param userCnic user entered CNIC
	 */
	private void makeHttpRequestForSimsInfo(String userCnic) {

		// Input shorter than 13 characters is rejected; for example, a 12-digit entry shows the
		// toast. Longer input and non-digit characters pass. The CNIC is saved before the
		// connectivity check so the success handler can read it back.
		if ( userCnic == null || userCnic.length() < 13 ) {
			SimUtil.showToastMessage(context, "Please enter valid CNIC.");
			return;
		} else {
			// Save the CNIC in Preferences for Later Use
			SimUtil.saveCnicInPreference(context, userCnic);
		}
		
		// When offline, no request is sent. The user is offered an SMS lookup instead.
		if (NetworkUtil.getConnectivityStatus(context) == NetworkUtil.TYPE_NOT_CONNECTED) {
			showOtherOptionsWhenNoInternet(userCnic);
		} else {
			// An indeterminate progress dialog that is dismissed in whichever callback runs.
			progress = ProgressDialog.show(context, "Getting Information",
					"Please Wait ......", true);
			AsyncHttpClient client = new AsyncHttpClient();
			// The CNIC is appended directly to the base URL taken from the string resources.
			client.get(getResources().getString(R.string.SIM_INFO_URL) + userCnic,
					new AsyncHttpResponseHandler() {
	
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							// Dismissed first, so the dialog never stays up behind the results
							// screen.
							if (progress.isShowing())
								progress.dismiss();
							
							DAOUtils daoUtils = new DAOUtils(context);
							// Reads the CNIC back from preferences, where it was saved at the
							// start of this same lookup.
							daoUtils.addNewEntry(SimUtil.getCnicFromPreference(context));
							daoUtils.closeDb();
							
							Document doc = Jsoup.parse(new String(responseBody),
									"UTF-8");
							// Keeps only cells whose bgcolor attribute has exactly this value, in
							// document order.
							Elements elements = doc
									.select("td[bgcolor=EAF1DD]");
	
							// Cells alternate name/value; pairs are joined as "name:value" and separated by commas
							StringBuilder sb = new StringBuilder();
							// Counter starts at 1, so odd cells are names and even cells are
							// values. For example, cells A, B, C, D give "A:B,C:D,". The comma is
							// left out only after the tenth cell, so ten cells end with "I:J" and
							// no trailing comma.
							int counter = 1;
							for (Element element : elements) {
								
								if (counter % 2 != 0) {
									sb.append(element.text());
								} else {
									sb.append(":" + element.text());
								}
								if (counter % 2 == 0 && counter != 10) {
									sb.append(",");
								}
								
								counter++;
							}
							
							// If no cells matched, the extra is an empty string.
							Intent viewSimsIntent = new Intent(MainActivity.this,
									RegisteredSimsViewActivity.class);
							viewSimsIntent.putExtra("simsString", sb.toString());
							startActivity(viewSimsIntent);
						}
	
						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
	
							if (progress.isShowing())
								progress.dismiss();
							// Any failure status or error gets the same toast, and nothing is
							// added to the history.
							SimUtil.showToastMessage(context, "Something went wrong. Try again.");
						}
					});
		}
	}
	
	private void showOtherOptionsWhenNoInternet(final String cnic) {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("Internet connection is not active. Do you want to check via SMS (FREE) ?");
		builder.setCancelable(true);
		builder.setPositiveButton("Yes",
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// The SMS lookup is left to SimUtil. Choosing No or cancelling the dialog
					// sends nothing.
					SimUtil.sendSmsForRegisteredSimsAgainstCnic(cnic);
				}
			});
		builder.setNegativeButton("No",
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
		AlertDialog alert = builder.create();
		alert.show();
		
	}
	
	/**
	 * Builds a new adapter and re-registers both listeners on every call, so callers refresh the
	 * list just by calling this again with fresh data.
	 */
	private void populateList(List<SearchedCnicBean> listOfEntries) {
		
		// Populate View
		SearchedCnicAdapter adapter = new SearchedCnicAdapter(context, R.layout.item_searched_cnic_simple, listOfEntries);
		lvSearchedCnic.setAdapter(adapter);
		lvSearchedCnic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				SearchedCnicBean selectedBean = (SearchedCnicBean) lvSearchedCnic.getItemAtPosition(position);
				SimUtil.saveCnicInPreference(context, selectedBean.getCnic());
				// Reruns the full lookup for the picked CNIC, including the length check, the
				// preference save and, on success, another history insert.
				makeHttpRequestForSimsInfo(selectedBean.getCnic());
			}
		});
		
		// Long Listener
		lvSearchedCnic.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
					long id) {
				SearchedCnicBean selectedBean = (SearchedCnicBean) lvSearchedCnic.getItemAtPosition(position);
				showConfirmationAlert(selectedBean.getCnic());
				// Returning true consumes the long press, so the normal item click does not also
				// fire.
				return true;
			}
		});
	}
	
	private void showConfirmationAlert(final String cnic) {
	    new AlertDialog.Builder(this)
	        .setTitle("Delete entry")
	        .setMessage("Are you sure to delete this entry " + cnic + " ?")
	        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	                // continue with delete
	            	DAOUtils daoUtil = new DAOUtils(context);
	            	// Deletes by CNIC value, then rebuilds the list from the database so the row
	            	// disappears from view.
	            	daoUtil.deleteAnEntry(cnic);
	            	daoUtil.closeDb();

	        		// Populate View
	        		List<SearchedCnicBean> searchedEntries = getEntriesFromDatabase();
	        		populateList(searchedEntries);
	            }
	         })
	        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) { 
	                // do nothing
	            }
	         })
	        .setIcon(android.R.drawable.ic_dialog_alert)
	        .show();
	}
	
	private List<SearchedCnicBean> getEntriesFromDatabase() {
		
		List<SearchedCnicBean> listOfEntries = new ArrayList<SearchedCnicBean>();
		
		DAOUtils daoUtil = new DAOUtils(context);
		Cursor cursor 	= daoUtil.getAllEntries();
		
		// A null or empty cursor yields an empty list, which shows an empty history.
		if ( cursor != null && cursor.getCount() > 0 ) {
			
			if (cursor.moveToFirst()) {
				do {
					SearchedCnicBean bean = new SearchedCnicBean();
					// Each database row contributes only its cnic_id column.
					bean.setCnic(cursor.getString(cursor.getColumnIndex("cnic_id")));
					listOfEntries.add(bean);
				} while (cursor.moveToNext());
			}
		}
		// The cursor and the database helper are closed on every path before returning.
		if (cursor != null)
			cursor.close();
		daoUtil.closeDb();
		
		return listOfEntries;
	}

	@Override
	public void onPause() {
		// Both banners are paused before the superclass pause.
		if (mAdView != null) {
			mAdView.pause();
		}
		if (mAdView1 != null) {
			mAdView1.pause();
		}
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Both banners get fresh requests on every resume.
		if (mAdView != null) {
			AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);
		}
		
		if (mAdView1 != null) {
			AdRequest adRequest = new AdRequest.Builder().build();
			mAdView1.loadAd(adRequest);
		}
		
		// Populate View
		List<SearchedCnicBean> searchedEntries = getEntriesFromDatabase();
		populateList(searchedEntries);
	}

	@Override
	public void onDestroy() {
		// Both banners are released before the superclass teardown.
		if (mAdView != null) {
			mAdView.destroy();
		}
		if (mAdView1 != null) {
			mAdView1.destroy();
		}
		super.onDestroy();
	}
}
