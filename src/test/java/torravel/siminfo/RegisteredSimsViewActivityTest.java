/*
 * Checks the registered-SIMs screen, which is built from a simsString extra of network:count pairs
 * plus a CNIC saved in preferences. The first test covers the heading, one list row per pair, a
 * row's text and logo, the total label, and the total saved back to preferences. The second test
 * checks SimUtil's lookup from network name to logo.
 */
package torravel.siminfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import torravel.util.SimUtil;

@RunWith(RobolectricTestRunner.class)
public class RegisteredSimsViewActivityTest {

	@Test
	public void showsEachNetworkWithItsCountLogoAndTheTotal() {
		SimUtil.saveCnicInPreference(RuntimeEnvironment.getApplication(), "3520212345671");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisteredSimsViewActivity.class)
				.putExtra("simsString", "Mobilink:2,Telenor:1,Ufone:0,Zong:3,Warid:0");

		RegisteredSimsViewActivity activity =
				Robolectric.buildActivity(RegisteredSimsViewActivity.class, intent).setup().get();

		assertEquals("3520212345671",
				((TextView) activity.findViewById(R.id.lblResgisteredSimsHeading)).getText().toString());
		ListView sims = activity.findViewById(R.id.lvRegisteredSims);
		assertEquals(5, sims.getAdapter().getCount());
		// Position 3 is the fourth pair, Zong with 3, and the row shows the name in upper case.
		View row = sims.getAdapter().getView(3, null, sims);
		assertEquals("ZONG", ((TextView) row.findViewById(R.id.lblNetworkName)).getText().toString());
		assertEquals("3", ((TextView) row.findViewById(R.id.lblNoOfRegisteredSims)).getText().toString());
		ImageView logo = row.findViewById(R.id.imgNetworkLogo);
		assertEquals(R.drawable.icon_sim, shadowOf(logo.getDrawable()).getCreatedFromResId());
		assertEquals("TOTAL: 6",
				((TextView) activity.findViewById(R.id.lblResgisteredSimsCount)).getText().toString());
		// The total is stored in preferences as a string.
		assertEquals("6", SimUtil.getSimCountFromPreference(activity));
	}

	@Test
	public void networkLogoMatchesTrimmedNamesInAnyCaseAndFallsBackToTheLauncherIcon() {
		// Leading and trailing spaces and mixed case still match Telenor, while an unknown name
		// like Jazz falls back to the launcher icon.
		assertEquals(R.drawable.icon_sim, SimUtil.getNetworkLogoViaName(" tElEnOr "));
		assertEquals(R.drawable.ic_launcher, SimUtil.getNetworkLogoViaName("Jazz"));
	}
}
