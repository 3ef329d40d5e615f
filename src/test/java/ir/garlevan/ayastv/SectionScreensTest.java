/*
 * Runs one set of checks on each of the seven section screens listed in screens(). A screen
 * fetches its JSON list, falls back to a PHP URL with a filter on another host, and shows one row
 * per item, with labels and logo chosen by type, isOnline and imgurl. A tap plays the stream in
 * videoMulti, opens web, views the URL outside the app, or toasts. ServedTest gives each test a
 * fresh StubServer and request queue.
 */
package ir.garlevan.ayastv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ir.garlevan.ayastv.stubs.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collection;

@RunWith(ParameterizedRobolectricTestRunner.class)
public class SectionScreensTest extends ServedTest {

    /**
     * Six rows, one per type (m3u8, m3u82, mp4, inurl, outurl) plus radio, which gets no labels
     * and only a toast. Row 2 is the only offline row, and row 1 is the only one with a urlImage.
     */
    static final String ROWS = "["
            + row("live", "m3u8", 1, "tv1", "", "https://tv-server.example/live.m3u8") + ","
            + row("backup", "m3u82", 1, "tv2", "https://content.tvhub.example/logo.png", "https://tv-server.example/b.m3u8") + ","
            + row("film", "mp4", 0, "cinema", "", "https://tv-server.example/film.mp4") + ","
            + row("site", "inurl", 1, "aparat", "", "https://channel-lists.example/site.html") + ","
            + row("page", "outurl", 1, "aio", "", "https://tvhub.example/page.html") + ","
            + row("radio", "radio", 1, "nowhere", "", "https://tv-server.example/radio") + "]";

    /**
     * One entry of screens(): the activity, its ListView's id, the path of its JSON list, and the
     * path that its fallback's ?filter= request maps to.
     */
    private final Class<? extends Activity> screen;
    private final int listId;
    private final String list;
    private final String fallback;

    public SectionScreensTest(Class<? extends Activity> screen, int listId, String list, String fallback) {
        this.screen = screen;
        this.listId = listId;
        this.list = list;
        this.fallback = fallback;
    }

    /**
     * Names each run after the activity class in {0}.
     */
    @Parameters(name = "{0}")
    public static Collection<Object[]> screens() {
        return Arrays.asList(new Object[][]{
                {ayasActivity.class, R.id.listviewAyas, "mirror.example/tv/main/gettv.json", "channels.example/server/gettv.php-ayas"},
                {sportActivity.class, R.id.listviewSport, "raw.githubusercontent.com/listowner/tv/main/gettvsport.json", "tv-server.example/server/gettv.php-sport"},
                {mazhabiActivity.class, R.id.listviewMazhabai, "channel-lists.example/gettvMazhabi.json", "channel-server.example/server/gettv.php-mazhabi"},
                {tvActivity.class, R.id.listviewTV, "raw.githubusercontent.com/listowner/tv/main/gettvTV.json", "tv-server.example/server/gettv.php-tv"},
                {filmActivity.class, R.id.listviewFilm, "channel-lists.example/gettvFilm.json", "channel-server.example/server/gettv.php-film"},
                {satActivity.class, R.id.listviewSat, "raw.githubusercontent.com/listowner/tv/main/gettvSat.json", "tv-server.example/server/gettv.php-sat"},
                {ertebatActivity.class, R.id.listviewErtebat, "channel-lists.example/gettvErtebat.json", "channel-server.example/server/gettv.php-ertebat"},
        });
    }

    /**
     * Values are pasted in unescaped, so they must hold no quotes or backslashes.
     */
    static String row(String title, String type, int isOnline, String imgurl, String urlImage, String channelurl) {
        return "{\"title\":\"" + title + "\",\"type\":\"" + type + "\",\"isOnline\":" + isOnline + ",\"imgurl\":\"" + imgurl
                + "\",\"urlImage\":\"" + urlImage + "\",\"channelurl\":\"" + channelurl + "\"}";
    }

    /**
     * Waits until the adapter holds exactly rows items; after await's 15 s the assertion fails
     * instead of hanging.
     */
    private ListView open(int rows) throws Exception {
        Activity activity = Robolectric.setupActivity(screen);
        ListView listView = activity.findViewById(listId);
        assertTrue(Device.await(() -> listView.getAdapter() != null && listView.getAdapter().getCount() == rows));
        return listView;
    }

    private static void assertRow(ListView listView, int position, String text1, String title, String text3, int logo) {
        // A null convertView makes the adapter inflate a fresh row, so each check sees only that
        // item's binding.
        View row = listView.getAdapter().getView(position, null, listView);
        assertEquals(text1, ((TextView) row.findViewById(R.id.textView1)).getText().toString());
        assertEquals(title, ((TextView) row.findViewById(R.id.textView2)).getText().toString());
        assertEquals(text3, ((TextView) row.findViewById(R.id.textView3)).getText().toString());
        ImageView image = row.findViewById(R.id.imageView);
        // Logo 0 stands for a row that takes its picture from urlImage, so no resource drawable
        // may be set; otherwise getCreatedFromResId names the drawable id the image was built
        // from.
        if (logo == 0) {
            assertNull(image.getDrawable());
        } else {
            assertEquals(logo, shadowOf(image.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void showsOneRowPerItemWithTheLabelsOfItsType() throws Exception {
        serve(list, ROWS);
        ListView listView = open(6);

        // Labels follow type and isOnline. The online streams in rows 0 and 1 show a state text
        // and an empty first label, while the offline mp4 shows a first label and no state. inurl
        // and outurl share a first label but name different browsers, and radio shows nothing. The
        // unknown key "nowhere" gets the default ayas logo.
        assertRow(listView, 0, "", "live", "در حال پخش", R.drawable.tv1);
        assertRow(listView, 1, "", "backup", "در حال پخش", 0);
        assertRow(listView, 2, "بررسی شود", "film", "", R.drawable.cinema);
        assertRow(listView, 3, "کلیک کنید", "site", "مرورگر داخلی", R.drawable.aparat);
        assertRow(listView, 4, "کلیک کنید", "page", "مرورگر خارجی", R.drawable.aio);
        assertRow(listView, 5, "", "radio", "", R.drawable.ayas);
        assertEquals("https://content.tvhub.example/logo.png", ((channelView) listView.getAdapter().getItem(1)).getImgUrlMaster());
    }

    @Test
    public void aTapOpensTheRowTheWayItsTypeSays() throws Exception {
        serve(list, ROWS);
        ListView listView = open(6);
        Activity activity = (Activity) listView.getContext();
        // Rows 0 to 2 all open videoMulti with their channelurl in App.urlStreamApp, the offline
        // mp4 included.
        String[] streams = {"https://tv-server.example/live.m3u8", "https://tv-server.example/b.m3u8", "https://tv-server.example/film.mp4"};
        for (int position = 0; position < 3; position++) {
            listView.performItemClick(null, position, position);
            assertEquals(videoMulti.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertEquals(streams[position], App.urlStreamApp);
        }

        listView.performItemClick(null, 3, 3);
        assertEquals(web.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("https://channel-lists.example/site.html", web.urlWeb);

        listView.performItemClick(null, 4, 4);
        Intent viewed = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewed.getAction());
        assertEquals("https://tvhub.example/page.html", viewed.getDataString());
        // Makes unresolvable intents throw, so the second tap on the outurl row reaches the toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        listView.performItemClick(null, 4, 4);
        assertTrue(ShadowToast.showedToast("برنامه ای برای باز کردن این لینک پیدا نشد"));

        listView.performItemClick(null, 5, 5);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(ShadowToast.showedToast("این شبکه برنامه ای برای پخش ندارد"));
    }

    @Test
    public void fallsBackToTheSecondServersFilteredList() throws Exception {
        // Only the fallback is served: the first request fails and the row comes from the ?filter=
        // answer.
        serve(fallback, "[" + row("spare", "m3u8", 1, "tv3", "", "https://tv-server.example/spare.m3u8") + "]");
        ListView listView = open(1);

        assertRow(listView, 0, "", "spare", "در حال پخش", R.drawable.tv3);
    }

    @Test
    public void toastsOnceWhenBothServersFail() throws Exception {
        Activity activity = Robolectric.setupActivity(screen);
        // Only the start of the text is compared, so anything appended after the message does not
        // matter.
        assertTrue(Device.await(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().startsWith("خطا در اتصال به سرور - لطفا مجددا تلاش نمایید")));

        // Served after both requests failed. The adapter stays null, so the screen did not ask
        // again.
        serve(fallback, "[" + row("spare", "m3u8", 1, "tv3", "", "https://tv-server.example/spare.m3u8") + "]");
        Device.settle(1000);
        assertNull(((ListView) activity.findViewById(listId)).getAdapter());
    }

    @Test
    public void toastsOnBadData() throws Exception {
        // A row with no type counts as bad data and toasts the same message as a failed
        // connection.
        serve(list, "[{\"title\":\"no type\"}]");
        Robolectric.setupActivity(screen);

        assertTrue(Device.await(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().startsWith("خطا در اتصال به سرور - لطفا مجددا تلاش نمایید")));
    }
}
