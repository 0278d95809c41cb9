package torravel.siminfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import torravel.util.DAOUtils;
import torravel.util.SimUtil;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void homeScreenShowsBiometricLabelAndSearchHistory() {
		DAOUtils dao = new DAOUtils(RuntimeEnvironment.getApplication());
		dao.addNewEntry("3520212345671");
		dao.addNewEntry("4210198765432");
		dao.closeDb();

		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		TextView label = activity.findViewById(R.id.lblBiometricCheckInfo);
		assertEquals("Biometric Verification >>", label.getText().toString());
		assertEquals(SimUtil.FONT_NAME_ROCK,
				shadowOf(label.getTypeface()).getFontDescription().getFamilyName());
		ListView history = activity.findViewById(R.id.lvSearchedCnic);
		assertEquals(2, history.getAdapter().getCount());
	}
}
