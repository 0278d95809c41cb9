/*
 * Static helpers shared by the app: network name constants with their icon and SMS short-code
 * lookups, SMS sending through the default SmsManager, a toast helper, and SharedPreferences
 * storage of the ID string and the SIM count in the "simPrefs" file. The count is stored as a
 * string, so saveSimCountInPreference and getSimCountFromPreference must stay paired. Both getters
 * return a default instead of null when nothing was saved.
 */
package torravel.util;

import torravel.siminfo.R;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.Toast;

public class SimUtil {

	public static final String MyPREFERENCES = "simPrefs";
	public static final String PREF_KEY_CNIC = "prefs_key_cnic_id";
	public static final String PREF_KEY_SIM_COUNT = "pref_key_sim_count";
	
	public static String NETWORK_NAME_MOBILINK = "Mobilink";
	public static String NETWORK_NAME_TELENOR = "Telenor";
	public static String NETWORK_NAME_UFONE = "Ufone";
	public static String NETWORK_NAME_ZONG = "Zong";
	public static String NETWORK_NAME_WARID = "Warid";

	public static String SIMS_INFO_VIA_SMS_NUMBER = "668";

	public static String CHECK_BIOMETRIC_VERIFICATION_UFONE = "*336*1#";
	public static String CHECK_BIOMETRIC_VERIFICATION_MOBILINK = "6001";
	public static String CHECK_BIOMETRIC_VERIFICATION_TELENOR = "7751";
	public static String CHECK_BIOMETRIC_VERIFICATION_WARID = "789";
	public static String CHECK_BIOMETRIC_VERIFICATION_ZONG = "7911";
	
	public static String FONT_NAME_SEGO = "segoesc.ttf";
	public static String FONT_NAME_ROCK = "ROCK.TTF";

	public static void showToastMessage(Context context, String message){
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static int getNetworkLogoViaName(
			String networkName){

		int drawableLogo = R.drawable.ic_launcher;

		// The comparison ignores case and trims the input. Each of the five known names currently
		// maps to the same icon_sim drawable, and any other name keeps ic_launcher.
		if (NETWORK_NAME_MOBILINK.toLowerCase().equals(networkName.toLowerCase().trim())){
			drawableLogo = R.drawable.icon_sim;
		}else if (NETWORK_NAME_TELENOR.toLowerCase().equals(networkName.toLowerCase().trim())){
			drawableLogo = R.drawable.icon_sim;
		}else if (NETWORK_NAME_UFONE.toLowerCase().equals(networkName.toLowerCase().trim())){
			drawableLogo = R.drawable.icon_sim;
		}else if (NETWORK_NAME_ZONG.toLowerCase().equals(networkName.toLowerCase().trim())){
			drawableLogo = R.drawable.icon_sim;
		}else if (NETWORK_NAME_WARID.toLowerCase().equals(networkName.toLowerCase().trim())){
			drawableLogo = R.drawable.icon_sim;
		}

		return drawableLogo;
	}

	public static String getNetworkOperatorName(Context context){

		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(
				Context.TELEPHONY_SERVICE);

		return telephonyManager.getNetworkOperatorName();
	}

	public static void sendSmsForRegisteredSimsAgainstCnic(String cnic){
		
		// Send SMS for SIM info
		 SmsManager smsManager = SmsManager.getDefault();
		 // The ID string is the message body. No sent or delivery intents are passed, so the
		 // caller learns nothing about the outcome.
		 smsManager.sendTextMessage(
				 SimUtil.SIMS_INFO_VIA_SMS_NUMBER, null, cnic, null, null);
	}
	
	public static boolean smsMessageSentForSimBiometricVerificationInformation(
			String operatorName,
			String messageText){

		String destinationAddress = getBiometricSimVerificationOperatorAddress(
				operatorName);

		// An empty address means no branch below matched the operator; nothing is sent and false
		// is returned.
		if (destinationAddress.equals("") || destinationAddress.length() < 1){
			return false;
		}

		SmsManager smsManager = SmsManager.getDefault();
		smsManager.sendTextMessage(destinationAddress, 
				null, messageText, null, null);
		// True only means the message was handed to SmsManager, not that it was delivered.
		return true;
	}

	public static String getBiometricSimVerificationOperatorAddress(
			String operatorName){

		String destinationAddress = "";

		// This is a substring test against the lowercased constants, so operatorName must already
		// be lowercase. For example, a name containing the lowercase form of NETWORK_NAME_ZONG
		// returns CHECK_BIOMETRIC_VERIFICATION_ZONG, while the same name in mixed case returns "".
		// The first matching branch wins.
		if (operatorName.contains(NETWORK_NAME_MOBILINK.toLowerCase())){
			destinationAddress = CHECK_BIOMETRIC_VERIFICATION_MOBILINK;
		}else if (operatorName.contains(NETWORK_NAME_TELENOR.toLowerCase())){
			destinationAddress = CHECK_BIOMETRIC_VERIFICATION_TELENOR;
		}else if (operatorName.contains(NETWORK_NAME_ZONG.toLowerCase())){
			destinationAddress = CHECK_BIOMETRIC_VERIFICATION_ZONG;
		}else if (operatorName.contains(NETWORK_NAME_WARID.toLowerCase())){
			destinationAddress = CHECK_BIOMETRIC_VERIFICATION_WARID;
		}

		return destinationAddress;
	}

	public static void saveCnicInPreference(Context context, String keyValue){
		SharedPreferences sharedpreferences = context.getSharedPreferences
				(SimUtil.MyPREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedpreferences.edit();
		editor.putString(SimUtil.PREF_KEY_CNIC, keyValue);
		// commit writes synchronously and replaces any earlier value under the same key.
		editor.commit();
	}
	
	public static String getCnicFromPreference(Context context){
		SharedPreferences sharedpreferences = 
				context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
		return sharedpreferences.getString(PREF_KEY_CNIC, "");
	}
	
	public static void saveSimCountInPreference(Context context, Integer keyValue){
		SharedPreferences sharedpreferences = context.getSharedPreferences
				(SimUtil.MyPREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedpreferences.edit();
		editor.putString(SimUtil.PREF_KEY_SIM_COUNT, keyValue.toString());
		editor.commit();
	}
	
	public static String getSimCountFromPreference(Context context){
		SharedPreferences sharedpreferences = 
				context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
		// The "0" default makes the total label read "TOTAL: 0" before any count has been saved.
		return sharedpreferences.getString(PREF_KEY_SIM_COUNT, "0");
	}
}
