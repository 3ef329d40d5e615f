/*
 * Checks the two activities that read a static URL set before they start: videoMulti hands it to
 * its VideoView and starts it, and web loads it in its WebView. Robolectric's shadows only record
 * the URI, the play state and the loaded URL; nothing is fetched or played.
 */
package ir.garlevan.ayastv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class PlayerAndBrowserTest {

    @Test
    public void videoMultiPlaysTheStreamSetBeforeItStarts() {
        videoMulti.setUrlStream("https://tv-server.example/live/one.m3u8");
        videoMulti player = Robolectric.setupActivity(videoMulti.class);

        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoView));
        assertEquals("https://tv-server.example/live/one.m3u8", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void webLoadsThePageSetBeforeItStartsInsideTheApp() {
        web.setUrlweb("https://channel-lists.example/page.html");
        web browser = Robolectric.setupActivity(web.class);

        ShadowWebView page = shadowOf((WebView) browser.findViewById(R.id.webView));
        assertEquals("https://channel-lists.example/page.html", page.getLastLoadedUrl());
        // A WebViewClient on the view keeps followed links inside it rather than handing them to
        // another app.
        assertNotNull(page.getWebViewClient());
    }
}
