/*
 * Shows a channel list downloaded as JSON and opens the chosen channel in a player, an in-app
 * browser or an external app. onCreate starts the download, then creates the adapter over
 * arrayList and sets up the click handler. The response callback in getBroadcasts writes a [url,
 * type] row into listUrlType for each item and passes the item to checkurl, which appends the
 * matching display row. Because rows are added in the same order, a click position indexes
 * straight into listUrlType. A failed request is repeated once against a fallback URL carrying
 * filter=sport.
 */
package ir.garlevan.ayastv;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ir.garlevan.ayastv.model.BroadcastResponseItem;

import java.util.ArrayList;
import java.util.List;

public class sportActivity extends AppCompatActivity {

    ListView channelListView;
    channelsViewAdapter channelsViewAdapter;
    /**
     * Appended to once per parsed item and never reordered, so position i lines up with
     * listUrlType[i].
     */
    final ArrayList<channelView> arrayList = new ArrayList<channelView>();
    /**
     * Temporary labels shared by every instance of this class because they are static. checkurl
     * resets them at the start of each call.
     */
    static String stat;
    static String stat1;
    /**
     * Holds [channel url, type] per parsed item; null until the first response is parsed.
     */
    private String[][] listUrlType;

    /**
     * Fixed at construction, so both the primary and the fallback URL get the same value, which
     * the fallback's equality check depends on.
     */
    long time = System.currentTimeMillis();

    /**
     * Exact string matches make the branches mutually exclusive. An unrecognised type leaves both
     * labels empty, and a null type throws, which the caller catches. For example, "m3u8" with
     * isOnline 1 sets only stat, while "outurl" sets both labels regardless of isOnline.
     */
    public void checkurl(int image, String urlImage, String title, String type, int isOnline) {
        stat = stat1 = "";

        if (type.equals("m3u8")) {
            if (isOnline == 1) {
                stat = "در حال پخش";
                stat1 = "";
            } else {
                stat1 = "بررسی شود";
                stat = "";
            }
        }
        if (type.equals("m3u82")) {
            if (isOnline == 1) {
                stat = "در حال پخش";
                stat1 = "";
            } else {
                stat1 = "بررسی شود";
                stat = "";
            }
        }
        if (type.equals("mp4")) {
            if (isOnline == 1) {
                stat = "پلیر داخلی";
                stat1 = "";
            } else {
                stat1 = "بررسی شود";
                stat = "";
            }
        }
        if (type.equals("inurl")) {
            stat = "مرورگر داخلی";
            stat1 = "کلیک کنید";
        }
        if (type.equals("outurl")) {
            stat = "مرورگر خارجی";
            stat1 = "کلیک کنید";
        }

        // Argument order stat1, title, stat follows the channelView constructor.
        arrayList.add(new channelView(image, urlImage,
                stat1, title, stat));
        // Re-setting the adapter after every row makes the list show each row as it is added.
        channelListView.setAdapter(channelsViewAdapter);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This mode is set app-wide, not just for this activity.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        // This must run before setContentView, because a window feature cannot be requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_sport);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Any exception while creating or queueing the request is discarded, so the view setup
        // below still runs.
        try {
            // channelListView is assigned only further down, yet checkurl uses it. This relies on
            // the response arriving after onCreate has finished.
            getBroadcasts("https://raw.githubusercontent.com/listowner/tv/main/gettvsport.json?time=" + time);
        } catch (Exception e) {
        }

        channelsViewAdapter = new channelsViewAdapter(this, arrayList);
        channelListView = findViewById(R.id.listviewSport);
        channelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows exist only once a response has filled listUrlType, so a clicked position
                // always has a matching entry.
                if (listUrlType[position][1].equals("m3u8")) {
                    // The three stream types share one player and receive the URL through a static
                    // setter before the activity starts.
                    videoMulti.setUrlStream(listUrlType[position][0].toString());
                    startActivity(new Intent(sportActivity.this, videoMulti.class));
                } else if (listUrlType[position][1].equals("m3u82")) {
                    videoMulti.setUrlStream(listUrlType[position][0].toString());
                    startActivity(new Intent(sportActivity.this, videoMulti.class));
                } else if (listUrlType[position][1].equals("mp4")) {
                    videoMulti.setUrlStream(listUrlType[position][0].toString());
                    startActivity(new Intent(sportActivity.this, videoMulti.class));
                } else if (listUrlType[position][1].equals("inurl")) {
                    // inurl opens the in-app web screen, again passing the URL through a static
                    // setter.
                    web.setUrlweb(listUrlType[position][0].toString());
                    startActivity(new Intent(sportActivity.this, web.class));
                } else if (listUrlType[position][1].equals("outurl")) {
                    String url = listUrlType[position][0].toString();
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    // When no app on the device handles the URL, ActivityNotFoundException is
                    // caught and a message replaces the launch.
                    try {
                        startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        App.MsgDisplay("برنامه ای برای باز کردن این لینک پیدا نشد", 15, Toast.LENGTH_LONG, sportActivity.this);
                    }
                } else {
                    // Any type string not listed above ends here.
                    App.MsgDisplay("این شبکه برنامه ای برای پخش ندارد", 15, Toast.LENGTH_LONG, sportActivity.this);
                }
            }

        });
    }


    @Override
    public void onRestart() {

        super.onRestart();
    }

    /**
     * GETs url and, on success, rebuilds listUrlType and appends rows. On a network failure it
     * calls itself with the fallback URL.
     */
    public void getBroadcasts(String url) {

        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    // An empty body makes Gson return null, so size() throws. Malformed JSON also
                    // throws. Both reach the catch below.
                    List<BroadcastResponseItem> broadcastResponseItemList = new Gson().fromJson(response, new TypeToken<List<BroadcastResponseItem>>() {
                    }.getType());

                    // Allocated for every item before the loop, so an exception in checkurl leaves
                    // the rows added so far in place.
                    listUrlType = new String[broadcastResponseItemList.size()][2];
                    for (int i = 0; i < broadcastResponseItemList.size(); i++) {
                        listUrlType[i][0] = broadcastResponseItemList.get(i).getChannelurl();
                        listUrlType[i][1] = broadcastResponseItemList.get(i).getType();
                        // The int from App.imgUrl becomes checkurl's image argument.
                        checkurl(App.imgUrl(broadcastResponseItemList.get(i).getImgurl()), broadcastResponseItemList.get(i).getUrlImage(), broadcastResponseItemList.get(i).getTitle()
                                , broadcastResponseItemList.get(i).getType(), broadcastResponseItemList.get(i).getIsOnline());
                    }
                } catch (Exception e) {
                    App.MsgDisplay("خطا در اتصال به سرور - لطفا مجددا تلاش نمایید", 15, Toast.LENGTH_LONG, sportActivity.this);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // fall back to the own server's channel list
                String fallback = "https://tv-server.example/server/gettv.php?filter=sport&time=" + time;
                // First failure: url is the primary address, not the fallback, so the fallback is
                // fetched. Second failure: url equals the fallback and the message is shown
                // instead, so there are never more than two fetches.
                if (!url.equals(fallback)) {
                    getBroadcasts(fallback);
                } else {
                    // The fallback failed as well: it is not requested again.
                    App.MsgDisplay("خطا در اتصال به سرور - لطفا مجددا تلاش نمایید", 15, Toast.LENGTH_LONG, sportActivity.this);
                }
            }
        });
        // One retry after a 10000 ms timeout. The backoff multiplier 1.0 gives the retry 10000 +
        // 10000 × 1.0 = 20000 ms before the error listener is called.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                1,
                1.0f));
        App.getInstance().addToRequestQueue(stringRequest, "BRREQUEST");
    }

}
