package ir.garlevan.ayastv;

import com.android.volley.RequestQueue;

import ir.garlevan.ayastv.stubs.Device;
import ir.garlevan.ayastv.stubs.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Runs each test against the stand-in server, answering from the files that the test serves, with
 * no section switched on.
 */
public abstract class ServedTest {

    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        // MainActivity's section switches are static and would outlive the test, unlike in a
        // fresh process.
        MainActivity.ayasActivityEnable = MainActivity.sportActivityEnable = MainActivity.mazhabiActivityEnable = false;
        MainActivity.tvActivityEnable = MainActivity.filmActivityEnable = MainActivity.satActivityEnable = false;
        MainActivity.ertebatEnable = false;
        MainActivity.posisionAyas = MainActivity.posisionSport = MainActivity.posisionMazhabi = -1;
        MainActivity.posisionTv = MainActivity.posisionFilm = MainActivity.posisionSat = MainActivity.posisionErtebat = -1;
        server = new StubServer(data.getRoot());
        server.start();
        Device.boot();
    }

    @After
    public void stopServer() {
        // App's request queue is static too: requests that a test leaves would reach the next one.
        // A request finishes only when its answer runs on the main looper, and the looper drops
        // what is left at the end of the test; the queue would then hold back every later request
        // for the same URL. So each test gets a new queue.
        RequestQueue queue = App.getInstance().getRequestQueue();
        queue.cancelAll("BRREQUEST");
        queue.stop();
        ReflectionHelpers.setField(App.getInstance(), "requestQueue", null);
        server.stop();
    }

    /** Serves body at HOST/PATH, or HOST/PATH-FILTER for a request with ?filter=FILTER. */
    void serve(String path, String body) throws IOException {
        serve(path, body.getBytes(StandardCharsets.UTF_8));
    }

    void serve(String path, byte[] body) throws IOException {
        File file = new File(data.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), body);
    }
}
