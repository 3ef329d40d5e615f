// Stand-in for the phone that runs the app: under Robolectric it serves the app's servers from a
// data folder (StubServer), does the host's part that Robolectric leaves out (the manifest's
// content providers), starts the launcher activity and prints what each screen shows. Run it with
// mvn -q test -Dtest=Device [-Dtaps=0,banner,...] [-Dstubs.data=DIR]; the tests use its helpers.
package ir.garlevan.ayastv.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import ir.garlevan.ayastv.channelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class Device {

    private static int toastsShown;

    @Test
    public void run() throws Exception {
        StubServer server = new StubServer(new File(System.getProperty("stubs.data", "stubs/data")));
        server.start();
        try {
            boot();
            Activity screen = launch();
            settle(2000);
            show(screen);
            settle(3500);
            screen = follow(screen);
            String taps = System.getProperty("taps", "");
            for (String tap : taps.isEmpty() ? new String[0] : taps.split(",")) {
                System.out.println("\n> tap " + tap);
                if (tap.equals("banner")) {
                    screen.findViewById(ir.garlevan.ayastv.R.id.imageMain).performClick();
                } else {
                    ListView list = find(screen.getWindow().getDecorView(), ListView.class);
                    int row = Integer.parseInt(tap);
                    list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
                }
                settle(500);
                screen = follow(screen);
            }
        } finally {
            server.stop();
        }
    }

    /** Creates the content providers that the manifest declares, as the system does at start. */
    @SuppressWarnings("unchecked")
    public static void boot() throws Exception {
        PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        String name = RuntimeEnvironment.getApplication().getPackageName();
        for (ProviderInfo provider : packages.getPackageInfo(name, PackageManager.GET_PROVIDERS).providers) {
            Robolectric.setupContentProvider((Class) Class.forName(provider.name), provider.authority);
        }
    }

    /** Starts the launcher activity of the manifest. */
    public static Activity launch() throws Exception {
        String name = RuntimeEnvironment.getApplication().getPackageName();
        return start(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(name));
    }

    /** Starts the activity that an intent names, through to resumed and visible. */
    public static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets ms pass on the main looper's clock and in real time, so that other threads' replies arrive. */
    public static void settle(long ms) throws InterruptedException {
        // Unlike on a phone, time passes only here: each step moves the main looper's clock 20 ms
        // and sleeps as long, so replies from the server thread can land.
        for (long passed = 0; passed < ms; passed += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** Settles until the condition holds, for 15 s at most; true when it held. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 750 && !condition.getAsBoolean(); i++) {
            settle(20);
        }
        return condition.getAsBoolean();
    }

    /** Prints what the screen started, starts it if it is an activity, and returns the screen now shown. */
    private static Activity follow(Activity screen) throws Exception {
        Intent started = shadowOf(screen).getNextStartedActivity();
        if (started == null) {
            System.out.println("started nothing");
            toasts();
            return screen;
        }
        // An intent with no component, such as a view intent, is printed and dropped. Unlike on a
        // phone, nothing resolves it to another app, and the same screen stays.
        if (started.getComponent() == null) {
            System.out.println("started " + started.getAction() + " " + started.getData());
            toasts();
            return screen;
        }
        System.out.println("started " + started.getComponent().getShortClassName()
                + (screen.isFinishing() ? ", " + screen.getClass().getSimpleName() + " finished" : ""));
        Activity next = start(started);
        settle(2000);
        show(next);
        return next;
    }

    private static void show(Activity screen) {
        System.out.println("\n== " + screen.getClass().getSimpleName());
        describe(screen.getWindow().getDecorView());
        toasts();
    }

    private static void describe(View view) {
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            for (int row = 0; list.getAdapter() != null && row < list.getAdapter().getCount(); row++) {
                channelView item = (channelView) list.getAdapter().getItem(row);
                String image = item.getImgUrlMaster() != null && !item.getImgUrlMaster().isEmpty()
                        ? "image " + item.getImgUrlMaster()
                        : "logo @drawable/" + view.getResources().getResourceEntryName(item.getImageId());
                System.out.println("row " + row + ": [" + item.getUppInfo() + "] [" + item.getNameChannel()
                        + "] [" + item.getStateChannel() + "] " + image);
            }
        } else if (view instanceof TextView) {
            System.out.println("text: " + ((TextView) view).getText());
        } else if (view instanceof ImageView) {
            System.out.println("image: " + (((ImageView) view).getDrawable() == null ? "none" : "shown"));
        } else if (view instanceof VideoView) {
            ShadowVideoView video = shadowOf((VideoView) view);
            System.out.println("video: " + video.getVideoURIString()
                    + (video.getCurrentVideoState() == ShadowVideoView.START ? " (playing)" : " (not playing)"));
        } else if (view instanceof WebView) {
            System.out.println("page: " + shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void toasts() {
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsShown < shown.size(); toastsShown++) {
            String text = ReflectionHelpers.getField(Shadow.extract(shown.get(toastsShown)), "text");
            System.out.println("toast: " + text.replace("\n", " /"));
        }
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
