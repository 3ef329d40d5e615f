/*
 * Fetches one channel list over HTTP, renders each entry as a ListView row with status labels, and
 * routes a tapped row to a player activity, the web activity or an external app by its type
 * string. getBroadcasts parses the response into listUrlType and, entry by entry, checkurl appends
 * rows to arrayList and rebinds channelsViewAdapter. The click handler reads listUrlType at the
 * tapped position, so both must keep the same order. On a request error the method calls itself
 * once with a fallback URL.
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
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ir.garlevan.ayastv.model.BroadcastResponseItem;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class filmActivity extends AppCompatActivity {

    channelsViewAdapter channelsViewAdapter;
    ListView channelListView;
    final ArrayList<channelView> arrayList = new ArrayList<channelView>();
    /**
     * Static and shared across instances. An unknown type gets empty labels.
     */
    static String stat,stat1;
    /**
     * One URL and type pair per entry, at the same index as its row; null before the first
     * successful parse.
     */
    private String[][] listUrlType;
    long time = System.currentTimeMillis();

    /**
     * Labels depend on type and, for the three stream types only, on isOnline: 1 sets stat and
     * clears stat1, other values do the reverse. inurl and outurl set both labels unconditionally.
     * Trace: m3u8 with isOnline 1 gives stat set and stat1 empty.
     */
    public void checkurl(int image,String urlImage,String title,String type,int isOnline){
        // The reset matters because the fields are static and would otherwise carry the previous
        // entry's labels into this one.
        stat = stat1 = "";
        if(type.equals("m3u8")){
            if(isOnline==1) {
                stat = "در حال پخش";
                stat1 = "";
            }
            else
            {
                stat1 = "ییررسی شود";
                stat = "";
            }

        }
        if(type.equals("m3u82")){
            if(isOnline==1) {
                stat = "در حال پخش";
                stat1 = "";
            }
            else
            {
                stat1 = "ییررسی شود";
                stat = "";
            }

        }
        if(type.equals("mp4")){
            if(isOnline==1) {
                stat = "پلیر داخلی";
                stat1 = "";
            }
            else
            {
                stat1 = "بررسی شود";
                stat = "";
            }

        }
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
        arrayList.add(new channelView(image,urlImage,stat1,title,stat));
        channelListView.setAdapter(channelsViewAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the app-wide default night mode, not just this activity's.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_film);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //  gets programs from server
        try{
            // The request is queued before channelsViewAdapter and channelListView are assigned
            // below; this works because Volley posts the response to the main thread, which runs
            // it only after onCreate returns. The catch covers synchronous failures only.
            getBroadcasts("https://channel-lists.example/gettvFilm.json?time=" + time);
        }catch(Exception e){}


        channelsViewAdapter = new channelsViewAdapter(this,arrayList);
        channelListView = findViewById(R.id.listviewFilm);
        channelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows of type m3u8, m3u82 and mp4 all lead to videoMulti; the URL goes through
                // its static setter, which runs before startActivity.
                if(listUrlType[position][1].equals("m3u8")){
                    videoMulti.setUrlStream(listUrlType[position][0].toString());
                    Intent moveActivity = new Intent(filmActivity.this, videoMulti.class);
                    startActivity(moveActivity);
                }else if(listUrlType[position][1].equals("m3u82")){
                    videoMulti.setUrlStream(listUrlType[position][0].toString());
                    Intent moveActivity = new Intent(filmActivity.this, videoMulti.class);
                    startActivity(moveActivity);
                }else if(listUrlType[position][1].equals("mp4")){
                    videoMulti.setUrlStream(listUrlType[position][0].toString());
                    Intent moveActivity = new Intent(filmActivity.this, videoMulti.class);
                    startActivity(moveActivity);
                }else if(listUrlType[position][1].equals("inurl")){
                    web.setUrlweb(listUrlType[position][0].toString());
                    Intent moveActivity = new Intent(filmActivity.this, web.class);
                    startActivity(moveActivity);
                }else if(listUrlType[position][1].equals("outurl")){
                    String url = listUrlType[position][0].toString();
                    // The URL is opened by whichever app handles ACTION_VIEW for it; when none
                    // does, the user gets a message.
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    try {
                        startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        App.MsgDisplay("برنامه ای برای باز کردن این لینک پیدا نشد", 15,1,filmActivity.this);
                    }
                }else{
                    // Types without a branch, which checkurl left with empty labels, show a
                    // message instead of opening anything.
                    App.MsgDisplay("این شبکه برنامه ای برای پخش ندارد", 15,1,filmActivity.this);
                }
            }
        });

    }

    @Override
    public void onRestart()
    {
        super.onRestart();
    }

    public void getBroadcasts(String url) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                response -> {
                    List<BroadcastResponseItem> apiItems;
                    try {
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<BroadcastResponseItem>>(){}.getType();
                        // Gson reads the body as a List of BroadcastResponseItem via the
                        // TypeToken; bad JSON throws into the catch, which shows a message but
                        // keeps any rows already added.
                        apiItems = gson.fromJson(response,type);
                        listUrlType = new String[apiItems.size()][2];
                        for(int i = 0; i< apiItems.size(); i++){
                            listUrlType[i][0] = apiItems.get(i).getChannelurl();
                            listUrlType[i][1] = apiItems.get(i).getType();
                            checkurl(App.imgUrl(apiItems.get(i).getImgurl()),apiItems.get(i).getUrlImage(),apiItems.get(i).getTitle(),apiItems.get(i).getType(),apiItems.get(i).getIsOnline());
                        }

                    } catch (Exception e) {
                        App.MsgDisplay("خطا در اتصال به سرور - لطفا مجددا تلاش نمایید", 15,1,filmActivity.this);
                    }
                }, error -> {
            // Uses the same time as the first URL, so when this fallback itself errors,
            // url.equals(fallback) is true and the chain stops: the first failure makes one extra
            // request, the second shows the message.
            String fallback = "https://channel-server.example/server/gettv.php?filter=film&time=" + time;
            if (!url.equals(fallback)) {
                getBroadcasts(fallback);
            } else {
                // The fallback failed as well: it is not requested again.
                App.MsgDisplay("خطا در اتصال به سرور - لطفا مجددا تلاش نمایید", 15,1,filmActivity.this);
            }

        });
                // A 10000 ms timeout per attempt plus Volley's default retries and backoff
                // multiplier, all before the error listener fires.
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                App.getInstance().addToRequestQueue(stringRequest,"BRREQUEST");
    }
}
