/*
 * Shows the page named by the privacy_url string resource in a WebView with JavaScript enabled. It
 * keeps link navigation inside the view and hides the progress bar once a page finishes loading.
 */
package com.selsalio.coolmaster.coolerapp.cooling;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

public class PrivacyWebView extends AppCompatActivity {
  private ProgressBar webProg;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_privacy_web_view);
    WebView webView = findViewById(R.id.webView);
    webProg = findViewById(R.id.webProg);

    webView.setWebViewClient(new CustomWebViewClient());
    webView.getSettings().setJavaScriptEnabled(true);
    webView.loadUrl(""+getResources().getString(R.string.privacy_url));
  }

  private class CustomWebViewClient extends WebViewClient{
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url){
      // Loading the URL here and returning true tells WebView the app handled it, so followed
      // links open in this view, not in an external browser.
      view.loadUrl(url);

      return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
      webProg.setVisibility(View.INVISIBLE);
    }
  }
}
