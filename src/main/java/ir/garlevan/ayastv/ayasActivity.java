/*
 * Shows a full-screen list of channels fetched as JSON and opens each one according to its type.
 * onCreate starts an asynchronous GET through getBroadcasts. On success, each parsed item is
 * stored in listUrlType as its URL and type, and checkurl turns it into a channelView row appended
 * to arrayList, which the adapter shares. A click uses the row position to read listUrlType and
 * opens a video player activity, an in-app web activity or an external ACTION_VIEW intent. On a
 * network error the request goes once to a second server before a message is shown.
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

public class ayasActivity extends AppCompatActivity {
    /**
     * stat and stat1 are static and only assigned for the five known types. An item of any other
     * type gets empty texts.
     */
    static String stat;
    static  String stat1;
    ListView channelListView;
    channelsViewAdapter channelsViewAdapter;
    /**
     * Row i holds the channel URL at [i][0] and the type at [i][1]. It is filled in the same loop
     * and order as arrayList, so a list position indexes both, and it stays null until a response
     * arrives.
     */
    private String[][] listUrlType;

    /**
     * This is the list the adapter was built with, and checkurl appends each new row to it.
     */
    final ArrayList<channelView> arrayList = new ArrayList<channelView>();
    /**
     * Set once when the activity object is created; both request URLs use this value.
     */
    long time = System.currentTimeMillis();

    /**
     * Builds one row. type is the channel type and picks the status texts, and isOnline 1 means
     * online. A null type throws here.
     */
    public void checkurl(int image, String urlImage, String title, String type, int isOnline) {
        stat = stat1 = "";

        if(type.equals("m3u8"))
        {
            if(isOnline == 1)
            {
                stat = "در حال پخش";
                stat1 = "";
            }else {
                stat1 = "بررسی شود";
                stat = "";
            }
        }

        if(type.equals("m3u82"))
        {
            if(isOnline == 1)
            {
                stat = "در حال پخش";
                stat1 = "";
            }else {
                stat1 = "یررسی شود";
                stat = "";
            }
        }
        if(type.equals("mp4"))
        {
            if(isOnline == 1)
            {
                stat = "پلیر داخلی";
                stat1 = "";
            }else {
                stat1 = "بررسی شود";
                stat = "";
            }
        }

        // inurl and outurl ignore isOnline and always show a click prompt.
        if(type.equals("inurl"))
        {
            stat = "مرورگر داخلی";
            stat1 = "کلیک کنید";
        }
        if(type.equals("outurl"))
        {
            stat = "مرورگر خارجی";
            stat1 = "کلیک کنید";
        }

        // stat1 becomes the upper text and stat the state text; for example, an offline mp4 gives
        // an empty state text with the check prompt above it.
        arrayList.add(new channelView(image, urlImage, stat1, title, stat));
        // Setting the adapter again after each append makes the list show the grown arrayList.
        channelListView.setAdapter(channelsViewAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        // Window features must be requested before setContentView, so this call comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_ayas);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        try {

            // Volley delivers the response on the main thread after onCreate returns, so the
            // adapter and list view assigned below exist by the time checkurl runs.
            getBroadcasts("https://mirror.example/tv/main/gettv.json?time=" + time);
        }
        catch (Exception e)
        {

        }
        channelsViewAdapter = new channelsViewAdapter(this, arrayList);
        channelListView = findViewById(R.id.listviewAyas);

        channelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Clicks only reach rows that a response created, so listUrlType is filled by
                // then. All three stream types open videoMulti, with the URL passed through its
                // static setter before the activity starts.
                if(listUrlType[position][1].equals("m3u8"))
                {
                    videoMulti.setUrlStream(listUrlType[position][0].toString());
                    Intent ayas_intent = new Intent(ayasActivity.this, videoMulti.class);
                    startActivity(ayas_intent);
                }else

                if(listUrlType[position][1].equals("m3u82"))
                {
                    videoMulti.setUrlStream(listUrlType[position][0].toString());
                    Intent ayas_intent = new Intent(ayasActivity.this, videoMulti.class);
                    startActivity(ayas_intent);
                }else
                    if(listUrlType[position][1].equals("mp4"))
                {
                    videoMulti.setUrlStream(listUrlType[position][0].toString());
                    Intent ayas_intent = new Intent(ayasActivity.this, videoMulti.class);
                    startActivity(ayas_intent);
                }else

                if(listUrlType[position][1].equals("inurl"))
                {
                    // The URL for the in-app browser is handed over through a static setter in the
                    // same way.
                    web.setUrlweb(listUrlType[position][0].toString());
                    Intent ayas_intent = new Intent(ayasActivity.this, web.class);
                    startActivity(ayas_intent);
                }else

                if(listUrlType[position][1].equals("outurl"))
                {
                    String url = listUrlType[position][0].toString();
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    try {
                        // With no app to handle the VIEW intent, startActivity throws
                        // ActivityNotFoundException and a message is shown instead.
                        startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        App.MsgDisplay("برنامه ای برای باز کردن این لینک پیدا نشد", 15, 1, ayasActivity.this);
                    }
                }
                else
                    {
                        // Reached for any type other than the five above, the same case that
                        // leaves the row texts empty.
                        App.MsgDisplay("این شبکه برنامه ای برای پخش ندارد", 15, 1, ayasActivity.this);

                    }

            }
        });

    }

    @Override
    public void onRestart() {
        super.onRestart();

    }


    /**
     * Queues one GET for url. Success builds every row; on error the second server is tried only
     * when url is not already that server.
     */
    public void getBroadcasts(String url){

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>(){

            @Override
            public void onResponse(String response) {

                try
                {
                    Gson gson = new Gson();
                    List<BroadcastResponseItem> broadcastResponseItems = gson.fromJson(response, new
                            TypeToken<List<BroadcastResponseItem>>() {}.getType());

                    // An empty body makes Gson return null, so size() throws into the catch below.
                    // A failure partway through keeps the rows already added.
                    listUrlType = new String[broadcastResponseItems.size()][2];

                    for (int i = 0; i < broadcastResponseItems.size(); i++)
                    {
                        listUrlType[i][0]=broadcastResponseItems.get(i).getChannelurl();
                        listUrlType[i][1]=broadcastResponseItems.get(i).getType();

                        // Each iteration fills listUrlType and adds the matching row, which keeps
                        // the two in step.
                        checkurl(App.imgUrl(broadcastResponseItems.get(i).getImgurl()),
                                broadcastResponseItems.get(i).getUrlImage(),
                                broadcastResponseItems.get(i).getTitle(),
                                broadcastResponseItems.get(i).getType(),
                                broadcastResponseItems.get(i).getIsOnline());

                    }

                }
                catch(Exception e)
                {
                    App.MsgDisplay("خطا در اتصال به سرور - لطفا مجددا تلاش نمایید", 15, 1 , ayasActivity.this);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // fall back to the secondary server
                String fallback = "https://channels.example/server/gettv.php?filter=ayas&time=" + time;
                // Because time is fixed per activity, rebuilding the fallback string gives the
                // same text the failed request used, which stops a second fallback request.
                if (!url.equals(fallback)) {
                    getBroadcasts(fallback);
                } else {
                    // The fallback failed as well: it is not requested again.
                    App.MsgDisplay("خطا در اتصال به سرور - لطفا مجددا تلاش نمایید", 15, 1, ayasActivity.this);
                }
            }
        });

        // Uses a 10000 ms timeout and one retry with backoff multiplier 1, so the retry waits
        // 20000 ms before the error listener runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1));
        App.getInstance().addToRequestQueue(stringRequest, "BRREQUEST");
    }
}
