package ads;

import android.app.Activity;

/**
 * Stand-in for the ads base activity: the base Activity of the app's screens. No ad network is
 * part of this build, so it shows no ads.
 */
public class MyBaseActivityWithAds extends Activity {
}
