/*
 * Requests a channel list as JSON, lists each entry with status labels, and opens a tapped entry
 * according to its type. onCreate creates arrayList, the adapter and the ListView reference before
 * queuing the request, then installs the click handler. Each successful response refills
 * listUrlType and feeds every entry to checkurl, which appends a row and rebinds the adapter, so
 * row i and listUrlType[i] describe the same entry. An error on the first URL triggers one request
 * to a fallback URL.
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

public class mazhabiActivity extends AppCompatActivity {

    channelsViewAdapter channelsViewAdapter;
    ListView channelListView;
    ArrayList<channelView> arrayList,arrayListClear;
    /**
     * Static and shared across instances. An unmatched type gets empty labels.
     */
    static String stat,stat1;
    /**
     * Holds the channel URL and type of each entry in response order; the click handler reads it
     * by position, and it is null until a response is parsed.
     */
    private String[][] listUrlType;
    /**
     * Fixed when the activity is constructed; both request URLs append this same value.
     */
    long time = System.currentTimeMillis();

    /**
     * At most one type branch matches, since the strings differ. Stream types m3u8, m3u82 and mp4
     * choose between the two labels by whether isOnline equals 1; inurl and outurl always set
     * both. For example, outurl with isOnline 0 still gets both labels.
     */
    public void checkurl(int image,String urlImage,String title,String type,int isOnline){
        stat = stat1 = "";
        if(type.equals("m3u8")){
            if(isOnline==1) {
                stat = "در حال پخش";
                stat1 = "";
            }
            else
            {
                stat1 = "بررسی شود";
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
        // Calling setAdapter again after each append forces the ListView to rebuild with the new
        // row.
        channelListView.setAdapter(channelsViewAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        // Has to precede setContentView, or the window rejects the feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_mzhabi);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Assigned before the request is queued, so the list, adapter and view are in place when
        // the response callback runs.
        arrayList = new ArrayList<channelView>();
        channelsViewAdapter = new channelsViewAdapter(this,arrayList);
        channelListView = findViewById(R.id.listviewMazhabai);

        // Catches only errors raised synchronously while queuing; request failures go to the error
        // listener.
        try{
            getBroadcasts("https://channel-lists.example/gettvMazhabi.json?time=" + time);
        }catch(Exception e){}

        //  click on each channel opens it
        channelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // m3u8, m3u82 and mp4 take identical paths: the URL is set statically on
                // videoMulti, then that activity starts.
                if(listUrlType[position][1].equals("m3u8")){
                    videoMulti.setUrlStream(listUrlType[position][0].toString());
                    Intent moveActivity = new Intent(mazhabiActivity.this, videoMulti.class);
                    startActivity(moveActivity);
                }else if(listUrlType[position][1].equals("m3u82")){
                    videoMulti.setUrlStream(listUrlType[position][0].toString());
                    Intent moveActivity = new Intent(mazhabiActivity.this, videoMulti.class);
                    startActivity(moveActivity);
                }else if(listUrlType[position][1].equals("mp4")){
                    videoMulti.setUrlStream(listUrlType[position][0].toString());
                    Intent moveActivity = new Intent(mazhabiActivity.this, videoMulti.class);
                    startActivity(moveActivity);
                }else if(listUrlType[position][1].equals("inurl")){
                    web.setUrlweb(listUrlType[position][0].toString());
                    Intent moveActivity = new Intent(mazhabiActivity.this, web.class);
                    startActivity(moveActivity);
                }else if(listUrlType[position][1].equals("outurl")){
                    // outurl leaves the choice of app to the system via ACTION_VIEW; with no
                    // handler, ActivityNotFoundException is caught and a message shown.
                    String url = listUrlType[position][0].toString();
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    try {
                        startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        App.MsgDisplay("برنامه ای برای باز کردن این لینک پیدا نشد", 15,1, mazhabiActivity.this);
                    }
                }else{
                    App.MsgDisplay("این شبکه برنامه ای برای پخش ندارد", 15,1, mazhabiActivity.this);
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
                // Gson converts the body to a List using the TypeToken's generic type; a parse
                // error or a null type reaching checkurl jumps to the catch, leaving
                // already-appended rows in place.
                apiItems = gson.fromJson(response,type);
                // Replaced on each successful response, sized to the entry count.
                listUrlType = new String[apiItems.size()][2];
                for(int i = 0; i< apiItems.size(); i++){
                     listUrlType[i][0] = apiItems.get(i).getChannelurl();
                     listUrlType[i][1] = apiItems.get(i).getType();
                    checkurl(App.imgUrl(apiItems.get(i).getImgurl()),apiItems.get(i).getUrlImage(),apiItems.get(i).getTitle(),apiItems.get(i).getType(),apiItems.get(i).getIsOnline());
                }

            } catch (Exception e) {
                App.MsgDisplay("خطا در اتصال به سرور - لطفا مجددا تلاش نمایید", 15,1,mazhabiActivity.this);
            }
        }, error -> {
                // Trace: a failed primary request has url unequal to fallback, so one more request
                // goes to the fallback; its own failure finds them equal and shows the message
                // instead of recursing.
                String fallback = "https://channel-server.example/server/gettv.php?filter=mazhabi&time=" + time;
                if (!url.equals(fallback)) {
                    getBroadcasts(fallback);
                } else {
                    // The fallback failed as well: it is not requested again.
                    App.MsgDisplay("خطا در اتصال به سرور - لطفا مجددا تلاش نمایید", 15,1, mazhabiActivity.this);
                }

        });
        // Allows 10000 ms per attempt, with Volley's default retry count and backoff multiplier
        // before the error listener is called.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        App.getInstance().addToRequestQueue(stringRequest,"BRREQUEST");
    }
}
