/*
 * Shows the provider's FAQ web page in a WebView with JavaScript and automatic image loading
 * turned on. The nested client keeps followed links inside the same WebView.
 */
package veritas.fug.com.veritas.guest;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import veritas.fug.com.veritas.R;

public class FAQActivity extends AppCompatActivity{
    private WebView webView;
    private RelativeLayout relativeProgress;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guest_faq);

        webView = findViewById(R.id.webView);
        relativeProgress = findViewById(R.id.relativeProgress);
        // The overlay is hidden both before and after loading starts, so it never shows while the
        // page loads.
        relativeProgress.setVisibility(View.GONE);

        webView.setWebViewClient(new WebViewClientClass());
        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        String frequentParts = "https://www.provider.example/frequently-asked-questions/";
        webView.loadUrl(frequentParts);
        relativeProgress.setVisibility(View.GONE);

    }

    private class WebViewClientClass extends  WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads the link itself in the same view and returns true to mark the navigation as
            // handled.
            view.loadUrl(url);
            return true;
        }
    }
}
