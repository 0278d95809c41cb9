// Stand-in for the Android support library's ActionBarActivity, which is not served as a jar:
// a plain Activity, so the screens run on the platform's own action bar.
package android.support.v7.app;

import android.app.Activity;

public class ActionBarActivity extends Activity {
}
