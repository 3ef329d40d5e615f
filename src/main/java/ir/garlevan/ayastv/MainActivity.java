/*
 * Builds the home menu and a banner image. onCreate starts the banner request, inflates the
 * layout, and adds one row through channelsViewAdapter for each section whose static enable flag
 * SplashActivity set true. A tapped row is matched to a section activity by comparing its position
 * with the static position fields. getBroadcasts parses the server's JSON list with Gson, loads
 * images into the banner with Glide and makes a banner tap open the link in whatever app handles
 * it; on a network error it tries one second host.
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
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ir.garlevan.ayastv.model.BroadcastResponseItem;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    ListView channelListView;
    channelsViewAdapter channelsViewAdapter;
    /**
     * Rows for the adapter, filled in onCreate in a fixed order; final, so the adapter keeps the
     * same list object.
     */
    final ArrayList<channelView> arrayList = new ArrayList<>();
    /**
     * Written by SplashActivity when its enable response arrives and static so they carry over
     * without intent extras. All default to false, so if that response has not been handled before
     * onCreate runs, every section row is left out.
     */
    public static boolean satActivityEnable, ayasActivityEnable, sportActivityEnable, tvActivityEnable, mazhabiActivityEnable, filmActivityEnable, ertebatEnable;
    /**
     * Each row SplashActivity parses overwrites these, so they end up holding the last row's
     * values.
     */
    public static String form_id, form_name, form_status;
    /**
     * Row positions per section, -1 meaning none; -1 never equals a ListView position, so a
     * section that was never enabled can't be opened by a tap.
     */
    public static int posisionSat = -1, posisionTv = -1, posisionAyas = -1, posisionFilm = -1, posisionSport = -1, posisionMazhabi = -1, posisionErtebat = -1;
    /**
     * Fixed when the activity object is created; the first URL and the fallback URL carry this
     * same value, which lets the error listener recognise the fallback by string equality.
     */
    long time = System.currentTimeMillis();
    private String[][] listFormDetailes;
    private String[][] listUrlType;
    static String stat, stat1, imgUrl, webUrl;
    ImageView imageView;

    /**
     * Volley delivers both listeners on the main thread, so they may touch views directly.
     */
    public void getBroadcasts(String url) {
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<BroadcastResponseItem>>() {
                    }.getType();
                    // Gson returns null for an empty body, and a body that isn't a JSON array
                    // throws; either way the catch below shows the server-error toast.
                    List<BroadcastResponseItem> channelsMenu = gson.fromJson(response, listType);

                    listUrlType = new String[channelsMenu.size()][2];

                    for (int i = 0; i < channelsMenu.size(); i++) {
                        imgUrl = (channelsMenu.get(i).getUrlImage());
                        webUrl = (channelsMenu.get(i).getChannelurl());

                        // imageView is assigned in onCreate after this request is queued; it is
                        // set by the time this runs because the response is posted to the main
                        // thread and can't be handled before onCreate returns. Every entry loads
                        // into the same view, and Glide clears a target's earlier request when a
                        // new one starts, so the last entry's image is the one shown.
                        Glide.with(MainActivity.this)
                                .load(imgUrl)
                                .into(imageView);
                        imageView.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setData(Uri.parse(webUrl));
                                try {
                                    startActivity(i);
                                } catch (ActivityNotFoundException e) {
                                    App.MsgDisplay("برنامه ای برای باز کردن این لینک پیدا نشد", 15, 1, MainActivity.this);
                                }
                            }
                        });

                    }
                } catch (Exception e) {
                    // Covers parse failures and a null list; unlike the network error path, no
                    // other host is tried here.
                    App.MsgDisplay("خطا در اتصال به سرور - لطفا مجددا تلاش نمایید", 15, 1, MainActivity.this);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // fall back to the secondary server
                String fallback = "https://tvhub.example/server/gettv.php?filter=tabligh&time=" + time;
                // A failure of the first host, including a timeout after its retry, leads to one
                // fallback request; a failure of the fallback builds the same string again and
                // ends with the toast.
                if (!url.equals(fallback)) {
                    getBroadcasts(fallback);
                } else {
                    // The fallback failed as well: it is not requested again.
                    App.MsgDisplay("خطا در اتصال به سرور - لطفا مجددا تلاش نمایید", 15, 1, MainActivity.this);
                }

            }
        });
        // 10 s first timeout, one retry, backoff multiplier 1: Volley adds timeout times
        // multiplier for the retry, so it waits 20 s, about 30 s in all before the error listener
        // runs.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        App.getInstance().addToRequestQueue(request, "BRREQUEST");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        // requestWindowFeature has to come before setContentView, which is why the layout is set
        // further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        // The request runs later, so this catch only sees exceptions thrown while building and
        // queueing it; network and parse failures reach the listeners.
        try {
            getBroadcasts("https://content.tvhub.example/main/gettvTabligh.json?time=" + time);
        } catch (Exception e) {
        }

        setContentView(R.layout.activity_main);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        imageView = findViewById(R.id.imageMain);

        // Rows are added in this fixed order whatever order the server listed the sections in; for
        // example, with only sport and tv enabled, sport is row 0 and tv is row 1.
        if (ayasActivityEnable) {
            arrayList.add(new channelView(R.drawable.ayas, "", "اختصاصی", "شبکه های ایاس", ""));
        }

        if (sportActivityEnable) {
            arrayList.add(new channelView(R.drawable.sport, "", "ورزشی", "شبکه های ورزشی", ""));
        }

        if (mazhabiActivityEnable) {
            arrayList.add(new channelView(R.drawable.haram, "", "مذهبی", "شبکه های مذهبی", ""));
        }

        if (tvActivityEnable) {
            arrayList.add(new channelView(R.drawable.iriblogo, "", "صدا و سیما", "شبکه های صدا و سیما", ""));
        }

        if (filmActivityEnable) {
            arrayList.add(new channelView(R.drawable.cinema, "", "فیلمدونی", "ایرانی ، خارجی و کودک", ""));
        }

        if (satActivityEnable) {
            arrayList.add(new channelView(R.drawable.sat, "", "ماهواره", "شبکه های ماهواره ای", ""));
        }

         if (ertebatEnable) {
             arrayList.add(new channelView(R.drawable.ertebat, "", "ارتباط با ما", " راه ارتباطی ما با شما", ""));
         }

        channelsViewAdapter = new channelsViewAdapter(this, arrayList);
        channelListView = findViewById(R.id.listviewMain);
        channelListView.setAdapter(channelsViewAdapter);
        channelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For example, a tap at position 0 with posisionSport 0 starts sportActivity; a
                // position matching no stored value does nothing.
                if (position == posisionAyas) {
                    startActivity(new Intent(MainActivity.this, ayasActivity.class));
                }
                if (position == posisionSport) {
                    startActivity(new Intent(MainActivity.this, sportActivity.class));
                }
                if (position == posisionMazhabi) {
                    startActivity(new Intent(MainActivity.this, mazhabiActivity.class));
                }
                if (position == posisionTv) {
                    startActivity(new Intent(MainActivity.this, tvActivity.class));
                }
                if (position == posisionFilm) {
                    startActivity(new Intent(MainActivity.this, filmActivity.class));
                }
                if (position == posisionSat) {
                    startActivity(new Intent(MainActivity.this, satActivity.class));
                }
                if (position == posisionErtebat) {
                    startActivity(new Intent(MainActivity.this, ertebatActivity.class));
                }
            }
        });
    }
}
