/*
 * Declares an activity with no code beyond the platform Activity defaults.
 */
package com.solrofen.dalailkhairat;

import android.app.Activity;

public class FacebookLoginActivity extends Activity {

}
