/*
 * Shows a website in a WebView: onCreate loads it and sets display options, MyWebViewClient keeps
 * every link inside that WebView and shows a bundled offline page on a main-frame unreachable
 * error, and Back walks WebView history first.
 */
package com.fendeto.paristoday

import android.app.Activity
import android.os.Bundle
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity

class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        val myWebView: WebView = findViewById(R.id.webview)
        myWebView.loadUrl("https://www.paristoday.fr/")
        myWebView.settings.javaScriptEnabled = true
        myWebView.webViewClient =  MyWebViewClient(this, myWebView)
        myWebView.settings.useWideViewPort = true
        myWebView.settings.loadWithOverviewMode = true
        // Text is drawn at 90 percent of its default size.
        myWebView.settings.textZoom = 90


    }
    override fun onBackPressed() {
        // Looked up again because onCreate keeps the view only locally; with no history the
        // default Back action runs.
        val myWebView: WebView = findViewById(R.id.webview)
        if (myWebView.canGoBack()) myWebView.goBack() else super.onBackPressed()
    }

    class MyWebViewClient(private val activity: Activity, private val myWebView: WebView) : WebViewClient() {


        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {

            val errorDescription = error.description
            // The main-frame check stops a failed image or script from replacing the whole page.
            if (errorDescription == "net::ERR_ADDRESS_UNREACHABLE" && request.isForMainFrame)
            {
                myWebView.loadUrl("file:///android_asset/deconnecte.html");
            }
            if (errorDescription == "net::ERR_NAME_NOT_RESOLVED")
            {
               // A définir
            }
        }

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            // Get the URL to be loaded
            val url = request?.url.toString()
            // Load the URL in the WebView
            myWebView.loadUrl(url)
            // Return true to indicate that we handled the URL loading
            return true
        }



        /**
         * String overload used by older Android versions; returning true keeps the WebView from
         * also loading the URL itself.
         */
        override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
            myWebView.loadUrl(url)
            return true
        }


    }
}
