// Stand-in for androidx.appcompat's AppCompatActivity, the superclass of Cordova 10.1.1's
// CordovaActivity. The real androidx appcompat cannot share one aapt resource table with the
// support appcompat-v7 23.2.1 the app is built on, and Cordova calls only plain Activity methods
// on it.
package androidx.appcompat.app;

/**
 * This is empty, unlike androidx, where it extends FragmentActivity and adds methods such as
 * getSupportActionBar.
 */
public class AppCompatActivity extends android.app.Activity {
}
