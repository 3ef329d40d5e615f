/*
 * Launches the app through Device, as the phone would, and checks the launch screen's work. It
 * fetches the section list, with a PHP URL as fallback, and turns on MainActivity's static flag
 * and position for each enabled row. It also looks up the device's IP and toasts the answer, and
 * after five seconds it starts MainActivity and finishes.
 */
package ir.garlevan.ayastv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import ir.garlevan.ayastv.stubs.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends ServedTest {

    static final String ENABLE = "content.tvhub.example/main/gettvEnablev8.6.json";
    static final String IP = "ip-api.com/json";

    /**
     * form_id is always "1"; only the name and the status vary.
     */
    static String section(String name, String status) {
        return "{\"form_id\":\"1\",\"form_name\":\"" + name + "\",\"form_status\":\"" + status + "\"}";
    }

    static String ip(String country) {
        return "{\"city\":\"Tehran\",\"country\":\"" + country + "\",\"regionName\":\"Tehran\",\"query\":\"5.160.0.10\"}";
    }

    @Test
    public void sectionSwitchesTurnOnEnabledRowsInServerOrder() throws Exception {
        // Trace: sat, ertebat and ayas have status "1" and take positions 0, 1 and 2 in server
        // order. sport is off, so its flag stays false and its position keeps ServedTest's -1.
        serve(ENABLE, "[" + section("sat", "1") + "," + section("sport", "0") + "," + section("ertebat", "1") + ","
                + section("ayas", "1") + "]");
        serve(IP, ip("Germany"));
        Activity splash = Device.launch();

        assertEquals("Version  8.6 Direct AyasTV", ((TextView) splash.findViewById(R.id.myText)).getText().toString());
        // Waits for the answer to arrive on the main looper before checking the rest.
        assertTrue(Device.await(() -> MainActivity.ayasActivityEnable));
        assertTrue(MainActivity.satActivityEnable && MainActivity.ertebatEnable);
        assertFalse(MainActivity.sportActivityEnable || MainActivity.tvActivityEnable);
        assertEquals(0, MainActivity.posisionSat);
        assertEquals(1, MainActivity.posisionErtebat);
        assertEquals(2, MainActivity.posisionAyas);
        assertEquals(-1, MainActivity.posisionSport);
    }

    @Test
    public void sectionSwitchesFallBackToThePhpListAndToastOnBadData() throws Exception {
        // ENABLE is not served, so this PHP path answers the fallback request.
        serve("tvhub.example/server/gettvEnablev8.6.php", "[" + section("film", "1") + "]");
        serve(IP, ip("Germany"));
        Device.launch();
        assertTrue(Device.await(() -> MainActivity.filmActivityEnable));
        assertEquals(0, MainActivity.posisionFilm);

        // Second launch: the JSON URL now answers with HTML, which fails to parse and toasts.
        serve(ENABLE, "<html>down</html>");
        Device.launch();
        assertTrue(Device.await(() -> ShadowToast.showedToast("در واکشی صفحات مشکلی بوجود آمد ، مجددا تلاش نمایید. ")));
    }

    @Test
    public void sectionSwitchesToastOnceWhenBothServersFail() throws Exception {
        serve(IP, ip("Germany"));
        Device.launch();
        assertTrue(Device.await(() -> ShadowToast.showedToast("در واکشی صفحات مشکلی بوجود آمد ، مجددا تلاش نمایید. ")));

        // Served after both failed; filmActivityEnable staying false shows that no second request
        // was made.
        serve("tvhub.example/server/gettvEnablev8.6.php", "[" + section("film", "1") + "]");
        Device.settle(1000);
        assertFalse(MainActivity.filmActivityEnable);
    }

    @Test
    public void ipLookupToastsWhereYouAreAndTheIranOffer() throws Exception {
        serve(ENABLE, "[]");
        serve(IP, ip("Iran"));
        Device.launch();

        // Built from country, city, regionName and query, in that order.
        String where = "Country : Iran \n City : Tehran \n Region : Tehran \n Ip : 5.160.0.10";
        assertTrue(Device.await(() -> ShadowToast.showedToast(where)));
        assertTrue(ShadowToast.showedToast("هموطن گرامی اینترنت مصرفی شما نیم بهاء محاسبه میشود."));
    }

    @Test
    public void ipLookupToastsOnBadDataAndOnNoAnswer() throws Exception {
        serve(ENABLE, "[]");
        // An answer without the lookup's fields takes the bad-data toast.
        serve(IP, "{\"status\":\"fail\"}");
        Device.launch();
        assertTrue(Device.await(() -> ShadowToast.showedToast("Ip Server Not Achieved. ")));

        // With the file gone the lookup gets no answer, which takes the other toast.
        new java.io.File(data.getRoot(), IP).delete();
        Device.launch();
        assertTrue(Device.await(() -> ShadowToast.showedToast("ارور در ارتباط با سرور آی پی")));
    }

    @Test
    public void opensTheHomeAfterFiveSecondsAndFinishes() throws Exception {
        serve(ENABLE, "[]");
        serve(IP, ip("Germany"));
        serve("content.tvhub.example/main/gettvTabligh.json", "[]");
        Activity splash = Device.launch();

        // Looper time only: at 4900 ms nothing has started, and the next 100 ms crosses the
        // five-second mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
