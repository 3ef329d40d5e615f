// Stand-in for androidx.appcompat's AppCompatActivity, which no registry here serves: the
// framework's Activity, with none of AppCompat's additions, since the app calls none of them.
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
