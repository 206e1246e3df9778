/*
 * Shows the bundled help page in a full-screen WebView with JavaScript enabled, loading help.html
 * when the mode string resource is "0" and help_en.html otherwise.
 */
package com.alvilia.iTraining;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

public class HelpActivity extends Activity {
    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);  
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        
        if(getString(R.string.mode).equals("0"))
        	webView.loadUrl("file:///android_asset/help.html");
        else
        	webView.loadUrl("file:///android_asset/help_en.html");
    }

    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
        finish();  
    }
}
