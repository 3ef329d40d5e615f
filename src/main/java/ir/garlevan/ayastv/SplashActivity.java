/*
 * Shows the splash screen for five seconds while fetching two things: the section enable list,
 * which sets MainActivity's static flags and row positions, and an IP lookup whose location is
 * shown in toasts. onCreate queues both requests, builds the layout and posts a delayed runnable
 * that starts MainActivity and finishes this activity. MainActivity reads the flags in its own
 * onCreate, so the enable response has to be handled within that delay for its sections to appear.
 * The enable request tries a second host once on a network error; the IP lookup does not.
 */
package ir.garlevan.ayastv;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ir.garlevan.ayastv.model.BroadcastResponseItemIP;
import ir.garlevan.ayastv.model.BroadcastResponseItemEnable;

import java.lang.reflect.Type;
import java.util.List;

public class SplashActivity extends AppCompatActivity {
    private TextView versionName;
    /**
     * Fixed at construction, so the first enable URL and its fallback share one value; the error
     * listener's equality test depends on this.
     */
    long time1 = System.currentTimeMillis();
    /**
     * Filled from the IP lookup; static, so they keep the last lookup after this activity
     * finishes.
     */
    static String city, country, region, ip;


    /**
     * Parses a single JSON object rather than a list into BroadcastResponseItemIP and shows the
     * location in one long toast, adding a second toast when the country matches Iran.
     */
    public void getBroadcastsIP(String url) {
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            public void onResponse(String response) {
                try {
                    Gson gson = new Gson();
                    BroadcastResponseItemIP ipLookup = gson.fromJson(response, BroadcastResponseItemIP.class);
                    city = ipLookup.getCity();
                    country = ipLookup.getCountry();
                    region = ipLookup.getRegionName();
                    ip = ipLookup.getQuery();
                    App.MsgDisplay1("Country : " + country + " \n City : " + city + " \n Region : " + region + " \n Ip : " + ip, 15, 1, SplashActivity.this, 100000);
                    // A response without a country leaves country null, so contains throws and the
                    // catch shows the failure toast after the first toast has already shown
                    // "null". The check is case-sensitive: "iran" does not match.
                    if (country.contains("Iran")) {
                        App.MsgDisplay1("هموطن گرامی اینترنت مصرفی شما نیم بهاء محاسبه میشود.", 15, 1, SplashActivity.this, 100000);
                        }
                } catch (Exception e) {
                    // Logs the exception text under the tag RRRR before telling the user.
                    Log.i("RRRR", "error " + e.getMessage());
                    App.MsgDisplay("Ip Server Not Achieved. ", 15, 1, SplashActivity.this);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error here ends the lookup; no other host is tried.
                App.MsgDisplay("ارور در ارتباط با سرور آی پی", 15, 1, SplashActivity.this);
            }
        });
        // One retry with the timeout doubled, as for the enable list.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        App.getInstance().addToRequestQueue(request, "BRREQUEST");
    }


    /**
     * Each row whose status contains "1" takes the next list position in server order. A disabled
     * section is set false but keeps its earlier position value.
     */
    public void getBroadcastsEnable(String url) {
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<BroadcastResponseItemEnable>>() {
                    }.getType();
                    // The body has to be a JSON array of rows, each with a form name, id and
                    // status.
                    List<BroadcastResponseItemEnable> channelsMenu = gson.fromJson(response, listType);
                    // j is the list position of the next enabled section
                    int j = 0;
                    for (int i = 0; i < channelsMenu.size(); i++) {

                        MainActivity.form_name = (channelsMenu.get(i).getForm_name());
                        MainActivity.form_id = (channelsMenu.get(i).getForm_id());
                        MainActivity.form_status = (channelsMenu.get(i).getForm_status());

                        // Matching uses contains, so one name can fall into several blocks and
                        // take a position in each; for each row the blocks are checked in the
                        // order sat, tv, sport, film, mazhabi, ayas, ertebat. Example: rows sport
                        // "1", tv "0", film "1" give posisionSport 0, tvActivityEnable false and
                        // posisionFilm 1.
                        if (MainActivity.form_name.contains("sat")) {
                            // A status counts as enabled when it contains the character 1
                            // anywhere, so "1" and "10" both enable; "0" or an empty string
                            // disables.
                            if (MainActivity.form_status.contains("1")) {
                                MainActivity.satActivityEnable = true;
                                MainActivity.posisionSat = j;
                                j++;
                            } else {
                                MainActivity.satActivityEnable = false;
                            }
                        }
                        if (MainActivity.form_name.contains("tv")) {
                            if (MainActivity.form_status.contains("1")) {
                                MainActivity.tvActivityEnable = true;
                                MainActivity.posisionTv = j;
                                j++;
                            } else {
                                MainActivity.tvActivityEnable = false;
                            }
                        }

                        if (MainActivity.form_name.contains("sport")) {
                            if (MainActivity.form_status.contains("1")) {
                                MainActivity.sportActivityEnable = true;
                                MainActivity.posisionSport = j;
                                j++;
                            } else {
                                MainActivity.sportActivityEnable = false;
                            }
                        }

                        if (MainActivity.form_name.contains("film")) {
                            if (MainActivity.form_status.contains("1")) {
                                MainActivity.filmActivityEnable = true;
                                MainActivity.posisionFilm = j;
                                j++;
                            } else {
                                MainActivity.filmActivityEnable = false;
                            }
                        }

                        if (MainActivity.form_name.contains("mazhabi")) {
                            if (MainActivity.form_status.contains("1")) {
                                MainActivity.mazhabiActivityEnable = true;
                                MainActivity.posisionMazhabi = j;
                                j++;
                            } else {
                                MainActivity.mazhabiActivityEnable = false;
                            }
                        }

                         if (MainActivity.form_name.contains("ayas")) {
                            if (MainActivity.form_status.contains("1")) {
                                MainActivity.ayasActivityEnable = true;
                                MainActivity.posisionAyas = j;
                                j++;
                            } else {
                                MainActivity.ayasActivityEnable = false;
                            }
                        }

                        if (MainActivity.form_name.contains("ertebat")) {
                            if (MainActivity.form_status.contains("1")) {
                                MainActivity.ertebatEnable = true;
                                MainActivity.posisionErtebat = j;
                                j++;
                            } else {
                                MainActivity.ertebatEnable = false;
                            }
                        }

                    }
                } catch (Exception e) {
                    // A row with a null name or status throws and lands here; rows before it have
                    // already set their flags and positions, and the rest are skipped.
                    App.MsgDisplay("در واکشی صفحات مشکلی بوجود آمد ، مجددا تلاش نمایید. ", 15, 1, SplashActivity.this);

                }
            }
        }, new Response.ErrorListener() {
            // An error of the first host, timeout included, switches to the secondary host with the
            // same time1 query value.
            @Override
            public void onErrorResponse(VolleyError error) {
                // fall back to the secondary server
                String fallback = "https://tvhub.example/server/gettvEnablev8.6.php" + "?time=" + time1;
                // url equals fallback only on the second call, because time1 doesn't change; a
                // first-host error triggers one fallback, and a fallback error ends with the
                // toast.
                if (!url.equals(fallback)) {
                    getBroadcastsEnable(fallback);
                } else {
                    // The fallback failed as well: it is not requested again.
                    App.MsgDisplay("در واکشی صفحات مشکلی بوجود آمد ، مجددا تلاش نمایید. ", 15, 1, SplashActivity.this);
                }
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        App.getInstance().addToRequestQueue(request, "BRREQUEST");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Both calls only queue requests through App's shared queue; their responses are posted to
        // the main thread and handled after onCreate returns, so running them before
        // super.onCreate touches no views.
        try {
            getBroadcastsEnable("https://content.tvhub.example/main/gettvEnablev8.6.json?time=" + time1);
        } catch (Exception e) {
        }

        // Requested over HTTP rather than HTTPS; if the app doesn't allow cleartext traffic to
        // that host, the request fails and the error listener's toast is shown.
        getBroadcastsIP("http://ip-api.com/json/");
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        versionName = findViewById(R.id.myText);
        versionName.setText("Version  8.6 Direct AyasTV");
        // new Handler() binds to the main thread's looper here, so run executes on the UI thread
        // after 5000 ms; finish removes the splash from the back stack, so Back from MainActivity
        // doesn't return to it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }, 5000);
    }

}
