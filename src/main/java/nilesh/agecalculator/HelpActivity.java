/*
 * Shows a help page from the web inside a WebView, under a toolbar with an up button and below a
 * banner ad. HelpWebViewClient keeps link clicks inside the WebView.
 */
package nilesh.agecalculator;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class HelpActivity extends AppCompatActivity
{

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // getSupportActionBar returns the toolbar because setSupportActionBar ran just above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final AdView adView = findViewById(R.id.adView);
        final AdRequest.Builder builder = new AdRequest.Builder();
        final AdRequest adRequest = builder.build();
        adView.setVisibility(AdView.VISIBLE);
        adView.loadAd(adRequest);
        final WebView webView = findViewById(R.id.webView1);
        final HelpWebViewClient mWebViewClient = new HelpWebViewClient();
        webView.setWebViewClient(mWebViewClient);
        webView.loadUrl("http://www.helpdocs.example/home/help_age_calculator");
    }


    public final class HelpWebViewClient extends WebViewClient
    {
        @Override
        public final void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);
        }

        /**
         * Returning false lets the WebView load each clicked link itself instead of handing it to
         * another app.
         */
        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            return false;
        }
    }
}
