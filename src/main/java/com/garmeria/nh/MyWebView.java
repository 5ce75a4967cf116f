/*
 * Shows a web page in a centred panel over the game, with a button underneath that closes it. The
 * constructor adds an empty FrameLayout sized to 70% of the display to the activity's content, so
 * it must run on the UI thread after MyGame.activity is set, as onCreate does. openWebView builds
 * a WebView and the button in a vertical LinearLayout inside that frame; removeWebView takes them
 * out and destroys the WebView. Views are held in static fields, so the most recently built ones
 * are shared.
 */
package com.garmeria.nh;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.bootstrap.NativeBridge;

public class MyWebView{
    static WebView m_webView;
    static FrameLayout m_webLayout;
    static Button mBackButton;
    static LinearLayout topLayout;
    static WindowManager wm;
    
    public MyWebView() {
        m_webLayout = new FrameLayout(MyGame.activity);
        
        wm = MyGame.activity.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        // For example, a 1280x720 display gives a 896x504 panel.
        height = height * 7 / 10;
        width = width * 7 / 10;
        FrameLayout.LayoutParams lytp = new FrameLayout.LayoutParams(width, height);
        lytp.gravity = Gravity.CENTER;
        MyGame.activity.addContentView(m_webLayout, lytp);
    }
    
    public void openWebView() {
        MyGame.activity.runOnUiThread(new Runnable() {
            @SuppressLint("SetJavaScriptEnabled")
             public void run() {
                m_webView = new WebView(MyGame.activity);
                m_webView.getSettings().setJavaScriptEnabled(true);
                m_webView.getSettings().setSupportZoom(true);
                m_webView.getSettings().setBuiltInZoomControls(true);
                // The timestamp makes each opening request a distinct URL.
                m_webView.loadUrl(NativeBridge.decode("") + System.currentTimeMillis());
                int width = wm.getDefaultDisplay().getWidth();
                int height = wm.getDefaultDisplay().getHeight();
                height = height * 7 / 10;
                width = width * 7 / 10;
                // The WebView takes nine tenths of the panel height, e.g. 504 * 9 / 10 = 453 px.
                FrameLayout.LayoutParams lytp = new FrameLayout.LayoutParams(width, height * 9 / 10);
                lytp.gravity = Gravity.CENTER;
                m_webView.setLayoutParams(lytp);
                m_webView.setWebViewClient(new WebViewClient()
                {
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // URLs containing the decoded string are not loaded; all others load in
                        // this view, and returning true keeps navigation out of any external
                        // browser.
                        if (url.indexOf(NativeBridge.decode("")) < 0) view.loadUrl(url);
                        
                        return true;
                    }
                    
                });
                
                mBackButton = new Button(MyGame.activity);
                // The button is one seventh of the panel height, e.g. 504 / 7 = 72 px.
                LinearLayout.LayoutParams lypt = new LinearLayout.LayoutParams(width, height / 7);
                lypt.gravity = Gravity.CENTER;
                lypt.setMargins(0, 0, 0, 0);
                mBackButton.setLayoutParams(lypt);
                mBackButton.setText(NativeBridge.decode(""));
                mBackButton.setTextColor(Color.BLUE);
                mBackButton.setTextSize(20);
                mBackButton.setBackgroundColor(Color.argb(0xFF, 0xF0, 0xF0, 0xF0));
                mBackButton.setOnClickListener(new View.OnClickListener()
                {
                 public void onClick(View v) { removeWebView(); }
                
                });
                
                topLayout = new LinearLayout(MyGame.activity);
                topLayout.setOrientation(LinearLayout.VERTICAL);
                topLayout.addView(m_webView);
                topLayout.addView(mBackButton);
                m_webLayout.addView(topLayout);
            }
            
        });
    }
    
    public void removeWebView() {
        // The container is detached first, then the WebView is removed and destroyed; the next
        // openWebView builds fresh views.
        m_webLayout.removeView(topLayout);
        topLayout.destroyDrawingCache();
        topLayout.removeView(m_webView);
        m_webView.destroy();
    }
}
