/*
 * Shows a web-based pension calculator in a full-screen WebView with JavaScript and automatic
 * image loading on, and sends links the page opens back into the same WebView through a private
 * client.
 */
package veritas.fug.com.veritas.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import veritas.fug.com.veritas.R;

public class RSACalculatorActivity extends AppCompatActivity {

   private RelativeLayout relativeProgress;
   private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rsacalculator);
        webView = findViewById(R.id.webView);
        relativeProgress = findViewById(R.id.relativeProgress);
        relativeProgress.setVisibility(View.GONE);

        webView.setWebViewClient(new WebViewClientClass());
        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptEnabled(true);

        webView.loadUrl("https://fund.example/pension-calculator/");

        // loadUrl returns before the page loads, so the overlay is already hidden while the page
        // is still fetching.
        relativeProgress.setVisibility(View.GONE);
    }

    // Keeps link navigation inside this WebView
    private class WebViewClientClass extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loading here stops the default handler from opening the link in
            // another app.
            view.loadUrl(url);
            return true;
        }
    }

}
