/*
 * Exercises the home screen end to end under Robolectric. Search history is seeded in the app's
 * database through DAOUtils before the activity is built. An OK tap or a history tap then sends a
 * CNIC lookup, and the result arrives as the next started activity. Online lookups go to a local
 * SimInfoServer bound to the port of the SIM_INFO_URL resource, which answers from a data file of
 * registered SIMs. Because the reply comes on another thread, tests pump the main looper until the
 * expected effect appears. The offline and failure paths are checked through toasts, dialogs and
 * the SMS shadow.
 */
package torravel.siminfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import lookup.SimInfoServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import torravel.util.DAOUtils;
import torravel.util.SimUtil;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private static final String CNIC = "3520212345671";
	/**
	 * Set only by tests that need the lookup answered and null otherwise, which is why stopServer
	 * checks it before stopping.
	 */
	private HttpServer server;

	@After
	public void stopServer() {
		if (server != null) {
			server.stop(0);
		}
	}

	/**
	 * Entries are written and the database closed before the activity is built, so its history
	 * list loads them at creation. Passing no arguments gives an empty history.
	 */
	private MainActivity startWithHistory(String... cnics) {
		DAOUtils dao = new DAOUtils(RuntimeEnvironment.getApplication());
		for (String cnic : cnics) {
			dao.addNewEntry(cnic);
		}
		dao.closeDb();
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private void startServer(Context context) throws Exception {
		// The server listens on whatever port the app's lookup URL names, so the app's request
		// reaches it without changing the URL.
		int port = Uri.parse(context.getString(R.string.SIM_INFO_URL)).getPort();
		server = SimInfoServer.start(port, Paths.get("stubs/registered_sims.txt"));
	}

	/** Runs the main looper until the condition holds, as the request answers on another thread. */
	private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		// Waits at most 30 seconds; after that, the final assertTrue fails the test instead of
		// letting it hang.
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			// Idling after each sleep runs the callbacks that the background request posted to the
			// main thread.
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	/**
	 * Opens its own DAOUtils and closes both the cursor and the database, so the count reflects
	 * what the activity wrote.
	 */
	private static int entriesFor(String cnic) {
		DAOUtils dao = new DAOUtils(RuntimeEnvironment.getApplication());
		Cursor cursor = dao.getAnEntry(cnic);
		int count = cursor.getCount();
		cursor.close();
		dao.closeDb();
		return count;
	}

	private static void clickOk(MainActivity activity, String cnic) {
		((EditText) activity.findViewById(R.id.txtCnic)).setText(cnic);
		activity.findViewById(R.id.imgOK).performClick();
	}

	@Test
	public void homeScreenShowsBiometricLabelAndSearchHistory() {
		MainActivity activity = startWithHistory(CNIC, "4210198765432");

		TextView label = activity.findViewById(R.id.lblBiometricCheckInfo);
		assertEquals("Biometric Verification >>", label.getText().toString());
		assertEquals(SimUtil.FONT_NAME_ROCK,
				shadowOf(label.getTypeface()).getFontDescription().getFamilyName());
		ListView history = activity.findViewById(R.id.lvSearchedCnic);
		// Two seeded CNICs give two rows.
		assertEquals(2, history.getAdapter().getCount());
	}

	@Test
	public void onlineLookupOpensRegisteredSimsAndKeepsTheCnic() throws Exception {
		MainActivity activity = startWithHistory();
		startServer(activity);

		clickOk(activity, CNIC);
		idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent started = shadowOf(activity).getNextStartedActivity();

		assertEquals(RegisteredSimsViewActivity.class.getName(), started.getComponent().getClassName());
		// The counts appear in the server's fixed network order: Mobilink, Telenor, Ufone, Zong,
		// Warid. This CNIC's expected counts come from the registered-SIMs data file.
		assertEquals("Mobilink:2,Telenor:1,Ufone:0,Zong:1,Warid:0", started.getStringExtra("simsString"));
		assertEquals(CNIC, SimUtil.getCnicFromPreference(activity));
		// A successful lookup adds exactly one history entry.
		assertEquals(1, entriesFor(CNIC));
	}

	@Test
	public void shortCnicIsRejectedWithoutARequest() {
		MainActivity activity = startWithHistory();
		// Twelve digits, one short of the thirteen in CNIC, so a toast appears and no progress
		// dialog is created.
		clickOk(activity, "352021234567");

		assertEquals("Please enter valid CNIC.", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void failedRequestShowsTheErrorAndKeepsNoHistory() throws Exception {
		// With no server started here, the request to the lookup URL is expected to fail.
		MainActivity activity = startWithHistory();
		clickOk(activity, CNIC);

		idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Something went wrong. Try again.", ShadowToast.getTextOfLatestToast());
		// The progress dialog was created but has been dismissed by the time the error toast
		// shows.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(0, entriesFor(CNIC));
	}

	@Test
	public void offlineLookupOffersTheSmsCheck() {
		MainActivity activity = startWithHistory();
		// A null active network makes the app see no connection, which leads to the dialog
		// offering an SMS check.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());

		clickOk(activity, CNIC);
		// The negative button declines the offer, so no SMS is sent.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(sms.getLastSentTextMessageParams());

		clickOk(activity, CNIC);
		// The positive button sends the CNIC to 668.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("668", sms.getLastSentTextMessageParams().getDestinationAddress());
		assertEquals(CNIC, sms.getLastSentTextMessageParams().getText());
	}

	@Test
	public void tappingAHistoryEntryLooksThatCnicUp() throws Exception {
		MainActivity activity = startWithHistory("4210198765432");
		startServer(activity);
		ListView history = activity.findViewById(R.id.lvSearchedCnic);

		// Row 0 holds the one seeded CNIC. Tapping it saves that CNIC to preferences and runs the
		// same lookup as OK.
		history.performItemClick(history.getChildAt(0), 0, 0);
		idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

		assertEquals("4210198765432", SimUtil.getCnicFromPreference(activity));
		assertEquals("Mobilink:0,Telenor:0,Ufone:2,Zong:0,Warid:1",
				shadowOf(activity).getNextStartedActivity().getStringExtra("simsString"));
	}

	@Test
	public void longPressDeletesAHistoryEntryOnYes() {
		MainActivity activity = startWithHistory(CNIC, "4210198765432");
		ListView history = activity.findViewById(R.id.lvSearchedCnic);

		// The listener is called directly rather than through a long-press gesture.
		history.getOnItemLongClickListener().onItemLongClick(history, history.getChildAt(0), 0, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Delete entry", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(0, entriesFor(CNIC));
		// The list drops the deleted row, leaving only the other seeded CNIC.
		assertEquals(1, history.getAdapter().getCount());
	}
}
