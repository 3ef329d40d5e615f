/*
 * Checks App.imgUrl, which maps a logo key to a drawable id, under Robolectric so that the R ids
 * resolve.
 */
package ir.garlevan.ayastv;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void imgUrlMapsKnownKeysToTheirLogosAndOthersToAyas() {
        assertEquals(R.drawable.tv1, App.imgUrl("tv1"));
        assertEquals(R.drawable.tv, App.imgUrl("tv"));
        assertEquals(R.drawable.varzesh, App.imgUrl("varzesh"));
        // Keys match case-sensitively: "TV1" gets the default, as does an empty key.
        assertEquals(R.drawable.ayas, App.imgUrl("TV1"));
        assertEquals(R.drawable.ayas, App.imgUrl(""));
    }
}
