package net.taldano.mapruler;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * Shows the page of the extra "url" under the title of the extra "name". A place picked on the
 * search page (beido://location?lng=…&lat=…) goes back with result code 1 and String extras lng, lat.
 */
public class WebViewActivity extends Activity {

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        TextView title = findViewById(R.id.navigation_title);
        title.setText(getIntent().getStringExtra("name"));
        WebView webview = findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("beido://location")) {
                    Intent data = new Intent();
                    data.putExtra("lng", HomeFragment.readValueFromUrlStrByParamName(url, "lng"));
                    data.putExtra("lat", HomeFragment.readValueFromUrlStrByParamName(url, "lat"));
                    setResult(1, data);
                    finish();
                    return true;
                }
                view.loadUrl(url);
                return true;
            }
        });
        webview.loadUrl(getIntent().getStringExtra("url"));
    }
}
