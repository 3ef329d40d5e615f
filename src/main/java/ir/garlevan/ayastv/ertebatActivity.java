/*
 * Downloads a JSON list of channels, shows one ListView row per entry and opens the tapped entry.
 * onCreate queues the request via getBroadcasts, and its success callback parses the list, fills
 * listUrlType and calls checkurl per entry, which appends to arrayList and rebinds the adapter.
 * Both are filled in one loop, so row i of listUrlType describes list item i, and the click
 * handler relies on that. A failed first request is retried once against a fallback URL.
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

public class ertebatActivity extends AppCompatActivity {

    channelsViewAdapter channelsViewAdapter;
    ListView channelListView;
    final ArrayList<channelView> arrayList = new ArrayList<channelView>();
    /**
     * These are static, so all instances share them. A type that matches none of the five branches
     * gets empty labels.
     */
    static String stat,stat1;
    /**
     * Column 0 holds an entry's channel URL and column 1 its type; it stays null until a response
     * has been parsed.
     */
    private String[][] listUrlType;
    /**
     * Read once per activity object, so the primary and fallback URLs carry the same value, which
     * the equality check in getBroadcasts needs.
     */
    long time = System.currentTimeMillis();

    /**
     * The type checks are separate ifs but test distinct strings, so at most one applies. For
     * m3u8, m3u82 and mp4, isOnline 1 fills only stat and any other value fills only stat1; inurl
     * and outurl fill both whatever isOnline is. Example: mp4 with isOnline 0 leaves stat empty
     * and sets stat1.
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
        // Re-setting the adapter after each append makes the list redraw with the new row; this
        // runs from the Volley callback, after onCreate has assigned both fields.
        channelListView.setAdapter(channelsViewAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        // Window features must be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_ertebat);

        //  keep the screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // This catch sees only exceptions thrown while building or queuing the request; network
        // failures reach the error listener in getBroadcasts later.
        try{
            getBroadcasts("https://channel-lists.example/gettvErtebat.json?time=" + time);
        }catch(Exception e){}


        channelsViewAdapter = new channelsViewAdapter(this,arrayList);
        channelListView = findViewById(R.id.listviewErtebat);
        channelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes listUrlType directly. All three stream types open videoMulti,
                // with the URL passed through a static setter before startActivity rather than in
                // the Intent.
                if(listUrlType[position][1].equals("m3u8")){
                    videoMulti.setUrlStream(listUrlType[position][0].toString());
                    Intent moveActivity = new Intent(ertebatActivity.this, videoMulti.class);
                    startActivity(moveActivity);
                }else if(listUrlType[position][1].equals("m3u82")){
                    videoMulti.setUrlStream(listUrlType[position][0].toString());
                    Intent moveActivity = new Intent(ertebatActivity.this, videoMulti.class);
                    startActivity(moveActivity);
                }else if(listUrlType[position][1].equals("mp4")){
                    videoMulti.setUrlStream(listUrlType[position][0].toString());
                    Intent moveActivity = new Intent(ertebatActivity.this, videoMulti.class);
                    startActivity(moveActivity);
                }else if(listUrlType[position][1].equals("inurl")){
                    web.setUrlweb(listUrlType[position][0].toString());
                    Intent moveActivity = new Intent(ertebatActivity.this, web.class);
                    startActivity(moveActivity);
                }else if(listUrlType[position][1].equals("outurl")){
                    String url = listUrlType[position][0].toString();
                    // If no installed app handles ACTION_VIEW for this URI, startActivity throws
                    // ActivityNotFoundException and a message is shown instead.
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    try {
                        startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        App.MsgDisplay("برنامه ای برای باز کردن این لینک پیدا نشد", 15,1,ertebatActivity.this);
                    }
                }else{
                    App.MsgDisplay("این شبکه برنامه ای برای پخش ندارد", 15,1,ertebatActivity.this);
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
                        // Any parse failure, or a null type reaching checkurl, ends in the catch
                        // below; rows appended before it stay in the list.
                        apiItems = gson.fromJson(response,type);
                        listUrlType = new String[apiItems.size()][2];
                        for(int i = 0; i< apiItems.size(); i++){
                            listUrlType[i][0] = apiItems.get(i).getChannelurl();
                            listUrlType[i][1] = apiItems.get(i).getType();
                            checkurl(App.imgUrl(apiItems.get(i).getImgurl()),apiItems.get(i).getUrlImage(),apiItems.get(i).getTitle(),apiItems.get(i).getType(),apiItems.get(i).getIsOnline());
                        }

                    } catch (Exception e) {
                        App.MsgDisplay("خطا در اتصال به سرور - لطفا مجددا تلاش نمایید - 2", 15,1,ertebatActivity.this);
                    }
                }, error -> {
            // Trace: the primary request fails, url differs from fallback, so the fallback is
            // requested; if that fails too, url equals fallback and the message is shown, so at
            // most two requests go out.
            String fallback = "https://channel-server.example/server/gettv.php?filter=ertebat&time=" + time;
            if (!url.equals(fallback)) {
                getBroadcasts(fallback);
            } else {
                // The fallback failed as well: it is not requested again.
                App.MsgDisplay("خطا در اتصال به سرور - لطفا مجددا تلاش نمایید - 2", 15,1,ertebatActivity.this);
            }

        });
                // Each attempt times out after 10000 ms, with Volley's default retry count and
                // backoff multiplier; the error listener runs only once those retries are
                // exhausted.
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                App.getInstance().addToRequestQueue(stringRequest,"BRREQUEST");
    }
}
