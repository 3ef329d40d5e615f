// Stand-in for androidx.appcompat's AppCompatDelegate, which no registry here serves. The app
// only asks for the light mode, and its framework theme has no night variant to switch from, so
// there is nothing to apply.
package androidx.appcompat.app;

public class AppCompatDelegate {

    public static final int MODE_NIGHT_NO = 1;

    public static void setDefaultNightMode(int mode) {
    }
}
