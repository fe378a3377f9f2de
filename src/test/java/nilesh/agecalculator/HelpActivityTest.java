/*
 * Builds HelpActivity through create, start and resume, then reads the last address its WebView
 * loaded through the Robolectric shadow.
 */
package nilesh.agecalculator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    @Test
    public void loadsTheHelpPage() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        WebView page = help.findViewById(R.id.webView1);
        // getLastLoadedUrl keeps only the most recent loadUrl call, so a second load during setup
        // would replace the value checked here.
        assertEquals("http://www.helpdocs.example/home/help_age_calculator",
                shadowOf(page).getLastLoadedUrl());
    }
}
