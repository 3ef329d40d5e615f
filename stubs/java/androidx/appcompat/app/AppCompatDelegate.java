// Stand-in for androidx.appcompat's AppCompatDelegate, which no registry here serves: it only
// keeps the default night mode that the activities set, as the framework themes have no night
// variant to switch to.
package androidx.appcompat.app;

public class AppCompatDelegate {

    public static final int MODE_NIGHT_NO = 1;

    private static int defaultNightMode = -1;

    public static void setDefaultNightMode(int mode) {
        defaultNightMode = mode;
    }
}
