/*
 * Shows the company's contacts page in a WebView with JavaScript enabled. WebViewClientClass keeps
 * every link the page opens inside the same view.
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

public class ContactUsActivity extends AppCompatActivity {
    private WebView webView;
    private RelativeLayout relativeProgress, relativeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        webView = findViewById(R.id.webView);
        relativeProgress = findViewById(R.id.relativeProgress);
        relativeProgress.setVisibility(View.GONE);
        webView.setWebViewClient(new WebViewClientClass());
        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webView.loadUrl("https://www.company.example/contacts/");
        // loadUrl returns before the page has loaded, so hiding the overlay here again means no
        // spinner shows while the page loads.
        relativeProgress.setVisibility(View.GONE);

    }

    private class WebViewClientClass extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link, on any host, is loaded in this WebView. Returning true tells the WebView
            // the navigation was handled here.
            view.loadUrl(url);
            return true;
        }
    }
}
