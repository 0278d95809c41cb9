/*
 * Drives the biometric-verification screen under Robolectric the way a user reaches it: a CNIC is
 * saved to preferences, the home screen's biometric entry is clicked, and the screen is built from
 * the intent that click queued. Each test then sets the operator name the telephony shadow
 * reports, taps OK, and reads the last SMS the SMS manager shadow captured. The assertions cover
 * the short code and body chosen for each operator, and the status label text before and after a
 * send.
 */
package torravel.siminfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;

import torravel.util.SimUtil;

@RunWith(RobolectricTestRunner.class)
public class BiometricVerificationStatusActivityTest {

	private static final String CNIC = "3520212345671";
	private BiometricVerificationStatusActivity activity;
	private TextView status;

	@Before
	public void openFromHomeScreen() {
		// Saved before the home screen is built, so the biometric screen started from it finds
		// this CNIC when it sets up; the first test expects it prefilled in txtCnic.
		SimUtil.saveCnicInPreference(RuntimeEnvironment.getApplication(), CNIC);
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.findViewById(R.id.llBiometricCheck).performClick();
		// getNextStartedActivity consumes the intent the click queued, so the screen is built with
		// the same intent the app itself would pass.
		activity = Robolectric.buildActivity(BiometricVerificationStatusActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		status = activity.findViewById(R.id.lblBiometricVerificationStatusInfo);
	}

	/** Clicks OK with the given operator and returns the SMS sent, or null. */
	private ShadowSmsManager.TextSmsParams clickOkOn(String operator) {
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE))
				.setNetworkOperatorName(operator);
		// Cleared first so that a click which sends nothing returns null rather than an earlier
		// step's message; the Ufone check relies on this.
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		activity.findViewById(R.id.imgOK).performClick();
		return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
	}

	@Test
	public void mobilinkSendsTheSavedCnicAndUfoneSendsNothing() {
		assertEquals(CNIC, ((TextView) activity.findViewById(R.id.txtCnic)).getText().toString());
		assertTrue(status.getText().toString().startsWith("Method to check Biometric Verification"));

		// Ufone gets no SMS, and the status label keeps its instructions text.
		assertNull(clickOkOn("Ufone"));
		assertTrue(status.getText().toString().startsWith("Method to check"));

		ShadowSmsManager.TextSmsParams sms = clickOkOn("Mobilink");
		assertEquals("6001", sms.getDestinationAddress());
		assertEquals(CNIC, sms.getText());
		// After a send, the label switches to a waiting message.
		assertEquals("Please Wait .....", status.getText().toString());
	}

	@Test
	public void eachNetworkGetsItsShortCodeAndBody() {
		// Operator names are given as the telephony shadow would report them, such as "Telenor PK"
		// and "Warid Tel". Telenor and Zong send a fixed letter, while Mobilink and Warid send the
		// CNIC.
		ShadowSmsManager.TextSmsParams telenor = clickOkOn("Telenor PK");
		assertEquals("7751", telenor.getDestinationAddress());
		assertEquals("T", telenor.getText());
		ShadowSmsManager.TextSmsParams zong = clickOkOn("ZONG");
		assertEquals("7911", zong.getDestinationAddress());
		assertEquals("V", zong.getText());
		ShadowSmsManager.TextSmsParams warid = clickOkOn("Warid Tel");
		assertEquals("789", warid.getDestinationAddress());
		assertEquals(CNIC, warid.getText());
	}

	@Test
	public void anEditedCnicIsTheOneSent() {
		((TextView) activity.findViewById(R.id.txtCnic)).setText("4210198765432");
		assertEquals("4210198765432", clickOkOn("Mobilink").getText());
		assertEquals("4210198765432", clickOkOn("Warid Tel").getText());
	}
}
