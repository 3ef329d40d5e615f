/*
 * Exercises the home screen against served files: its section list, built from MainActivity's
 * static switches and positions, and its banner, fetched from BANNER with a PHP URL as fallback.
 * JUnit runs ServedTest's @Before, which switches every section off, before this class's own, so
 * exactly three sections are on in each test here.
 */
package ir.garlevan.ayastv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import ir.garlevan.ayastv.stubs.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ServedTest {

    static final String BANNER = "content.tvhub.example/main/gettvTabligh.json";

    @Before
    public void enableThreeSections() {
        MainActivity.tvActivityEnable = MainActivity.ertebatEnable = MainActivity.ayasActivityEnable = true;
        MainActivity.posisionTv = 0;
        MainActivity.posisionErtebat = 1;
        MainActivity.posisionAyas = 2;
    }

    @Test
    public void listsEnabledSectionsInFixedOrderAndOpensTheOneAtTheTappedPosition() throws Exception {
        serve(BANNER, "[]");
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        ListView list = home.findViewById(R.id.listviewMain);

        // Rows come in a fixed order that ignores the position values: the row with the ertebat
        // image is third though posisionErtebat is 1. A tap, though, is resolved through the
        // positions, so position 1 opens ertebatActivity and position 0 opens tvActivity.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("شبکه های ایاس", ((channelView) list.getAdapter().getItem(0)).getNameChannel());
        assertEquals("شبکه های صدا و سیما", ((channelView) list.getAdapter().getItem(1)).getNameChannel());
        assertEquals(R.drawable.ertebat, ((channelView) list.getAdapter().getItem(2)).getImageId());

        list.performItemClick(null, 1, 1);
        // getNextStartedActivity removes the intent it returns, so the next check sees only the
        // second tap.
        assertEquals(ertebatActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        list.performItemClick(null, 0, 0);
        assertEquals(tvActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bannerShowsTheImageAndATapViewsItsUrl() throws Exception {
        serve(BANNER, "[{\"urlImage\":\"https://content.tvhub.example/banner.png\",\"channelurl\":\"https://tvhub.example/offer\"}]");
        serve("content.tvhub.example/banner.png", Files.readAllBytes(Paths.get("src/main/res/drawable/sat.png")));
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        ImageView banner = home.findViewById(R.id.imageMain);

        assertTrue(Device.await(() -> banner.getDrawable() != null));
        banner.performClick();
        Intent viewed = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewed.getAction());
        assertEquals("https://tvhub.example/offer", viewed.getDataString());
        // From here Robolectric throws ActivityNotFoundException for an intent that no activity
        // resolves, so the second tap takes the toast path.
        shadowOf(home.getApplication()).checkActivities(true);
        banner.performClick();
        assertTrue(ShadowToast.showedToast("برنامه ای برای باز کردن این لینک پیدا نشد"));
    }

    @Test
    public void bannerFallsBackToTheSecondServerAndToastsOnBadData() throws Exception {
        // BANNER is not served, so the first request fails; this file answers the fallback's
        // ?filter=tabligh request with an object where a list is expected.
        serve("tvhub.example/server/gettv.php-tabligh", "{\"not\":\"a list\"}");
        Robolectric.setupActivity(MainActivity.class);

        assertTrue(Device.await(() -> ShadowToast.showedToast("خطا در اتصال به سرور - لطفا مجددا تلاش نمایید")));
    }

    @Test
    public void bannerToastsOnceWhenBothServersFail() throws Exception {
        Robolectric.setupActivity(MainActivity.class);
        assertTrue(Device.await(() -> ShadowToast.showedToast("خطا در اتصال به سرور - لطفا مجددا تلاش نمایید")));

        ShadowToast.reset();
        // Served after both servers failed. Had the screen asked again, this bad answer would
        // toast, so an empty latest-toast text shows it did not.
        serve("tvhub.example/server/gettv.php-tabligh", "{\"not\":\"a list\"}");
        Device.settle(1000);
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }
}
