/*
 * Holds process-wide state: the application context captured at process start, a Volley request
 * queue created on first use, and toast and drawable helpers shared by the activities. getInstance
 * hands out one App object, and addToRequestQueue tags a request and hands it to that object's
 * queue. getRequestQueue builds the queue from the static context, so the application's onCreate
 * has to run before any request is queued.
 */
package ir.garlevan.ayastv;

import android.app.Application;
import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class App extends Application {

    public static String urlStreamApp, urlRefererApp;
    /**
     * Set in onCreate from getApplicationContext, so it outlives any activity; it stays null until
     * onCreate has run, and getRequestQueue passes it to Volley.
     */
    public static Context context;
    /**
     * Built with new by getInstance rather than being the object the platform passes through
     * onCreate, so the queue is created from the static context field instead of this object's own
     * context.
     */
    private static App base;
    /**
     * Created by the first getRequestQueue call and reused for every later request.
     */
    private RequestQueue requestQueue;

    /**
     * Shows a toast centred on screen and moved 500 px down. The height and width arguments are
     * never read. The duration is always LENGTH_LONG, whatever makeText was given.
     */
    public static void MsgDisplay(String message, int height, int width, Context context) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 500);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * Same placement as MsgDisplay, but the duration comes from time; height and width are again
     * not read.
     */
    public static void MsgDisplay1(String message, int height, int width, Context context, int time) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 500);
        toast.setDuration(time);
        toast.show();
    }

    /**
     * Compares logoPic against each key in turn and returns the matching drawable id. A key not in
     * the chain, such as "news", falls through to the ayas default set on the first line. Matching
     * is exact and case-sensitive, so "Tv1" also gets the default, and a null logoPic throws
     * NullPointerException at the first equals.
     */
    public static int imgUrl(String logoPic) {

        int back = R.drawable.ayas;
        if (logoPic.equals("ayas")) {
            back = R.drawable.ayas;
        } else if (logoPic.equals("sport")) {
            back = R.drawable.sport;
        } else if (logoPic.equals("sport1")) {
            back = R.drawable.sport1;
        } else if (logoPic.equals("bein")) {
            back = R.drawable.bein;
        } else if (logoPic.equals("makkeh")) {
            back = R.drawable.makkeh;
        } else if (logoPic.equals("khalijefars")) {
            back = R.drawable.khalijefars;
        } else if (logoPic.equals("abadan")) {
            back = R.drawable.abadan;
        } else if (logoPic.equals("tamasha")) {
            back = R.drawable.tamasha;
        } else if (logoPic.equals("abdolazim")) {
            back = R.drawable.abdolazim;
        } else if (logoPic.equals("razavi")) {
            back = R.drawable.razavi;
        } else if (logoPic.equals("khavaran")) {
            back = R.drawable.khavaran;
        } else if (logoPic.equals("tv1")) {
            back = R.drawable.tv1;
        } else if (logoPic.equals("tv2")) {
            back = R.drawable.tv2;
        } else if (logoPic.equals("tv3")) {
            back = R.drawable.tv3;
        } else if (logoPic.equals("tv4")) {
            back = R.drawable.tv4;
        } else if (logoPic.equals("jjtv1")) {
            back = R.drawable.jjtv1;
        } else if (logoPic.equals("cinema")) {
            back = R.drawable.cinema;
        } else if (logoPic.equals("haram")) {
            back = R.drawable.haram;
        } else if (logoPic.equals("aftab")) {
            back = R.drawable.aftab;
        } else if (logoPic.equals("amouzesh")) {
            back = R.drawable.amouzesh;
        } else if (logoPic.equals("baran")) {
            back = R.drawable.baran;
        } else if (logoPic.equals("fars")) {
            back = R.drawable.fars;
        } else if (logoPic.equals("esfahan")) {
            back = R.drawable.esfahan;
        } else if (logoPic.equals("ifilm")) {
            back = R.drawable.ifilm;
        } else if (logoPic.equals("irinn")) {
            back = R.drawable.irinn;
        } else if (logoPic.equals("khoozestan")) {
            back = R.drawable.khoozestan;
        } else if (logoPic.equals("khorasanrazavi")) {
            back = R.drawable.khorasanrazavi;
        } else if (logoPic.equals("kordestan")) {
            back = R.drawable.kordestan;
        } else if (logoPic.equals("mostanad")) {
            back = R.drawable.mostanad;
        } else if (logoPic.equals("namayesh")) {
            back = R.drawable.namayesh;
        } else if (logoPic.equals("nasim")) {
            back = R.drawable.nasim;
        } else if (logoPic.equals("ofogh")) {
            back = R.drawable.ofogh;
        } else if (logoPic.equals("omid")) {
            back = R.drawable.omid;
        } else if (logoPic.equals("atrak")) {
            back = R.drawable.atrak;
        } else if (logoPic.equals("pooya")) {
            back = R.drawable.pooya;
        } else if (logoPic.equals("aio")) {
            back = R.drawable.aio;
        } else if (logoPic.equals("tva")) {
            back = R.drawable.tva;
        } else if (logoPic.equals("aparat")) {
            back = R.drawable.aparat;
        } else if (logoPic.equals("bushehr")) {
            back = R.drawable.bushehr;
        } else if (logoPic.equals("quran")) {
            back = R.drawable.quran;
        } else if (logoPic.equals("sahand")) {
            back = R.drawable.sahand;
        } else if (logoPic.equals("salamat")) {
            back = R.drawable.salamat;
        } else if (logoPic.equals("tv")) {
            back = R.drawable.tv;
        } else if (logoPic.equals("semnan")) {
            back = R.drawable.semnan;
        } else if (logoPic.equals("shoma")) {
            back = R.drawable.shoma;
        } else if (logoPic.equals("tehran")) {
            back = R.drawable.tehran;
        } else if (logoPic.equals("varzesh")) {
            back = R.drawable.varzesh;
        }

        return back;

    }


    @Override
    public void onCreate() {
        super.onCreate();
        // getRequestQueue reads this field, so it has to be stored before the first request is
        // queued.
        context = getApplicationContext();
    }

    public App() {
    }

    /**
     * Synchronized so two threads calling at once can't both see null and build two objects, each
     * with its own queue.
     */
    public static synchronized App getInstance() {
        if (base == null) {
            base = new App();
        }
        return base;

    }
    /**
     * The activities here all pass the same tag, so cancelling that tag on the queue would cancel
     * every one of their requests.
     */
    public <T> void addToRequestQueue(Request<T> request, String tag) {
        request.setTag(tag);
        getRequestQueue().add(request);
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        return requestQueue;
    }
}
