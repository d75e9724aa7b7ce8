/*
 * Runs MainActivity under Robolectric and checks, through the WebView's shadow, which URL it
 * loads, its settings, how links stay inside it, back navigation and error handling. JUnit builds
 * a new instance for each test, so every test gets a fresh activity, WebView and shadow. The
 * client comes from the shadow, so the tests call its callbacks directly.
 */
package com.fendeto.paristoday

import android.net.Uri
import android.webkit.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val site = "https://www.paristoday.fr/"
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val webView: WebView = activity.findViewById(R.id.webview)
    private val shadow = Shadows.shadowOf(webView)
    private val client = shadow.webViewClient
    private var mainFrame = false
    /**
     * The proxy answers getUrl with the site plus "a". Every other call returns mainFrame, which
     * is what isForMainFrame reads.
     */
    private val request = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WebResourceRequest::class.java)) { _, m, _ -> if (m.name == "getUrl") Uri.parse(site + "a") else mainFrame } as WebResourceRequest

    private fun error(description: String) = object : WebResourceError() {
        override fun getErrorCode() = 0
        override fun getDescription() = description
    }

    @Test
    fun opensTheSiteFittedToTheScreen() {
        assertEquals(site, shadow.lastLoadedUrl)
        with(webView.settings) { assertTrue(javaScriptEnabled && useWideViewPort && loadWithOverviewMode && textZoom == 90) }
    }

    @Test
    fun keepsLinksInsideTheWebView() {
        assertTrue(client.shouldOverrideUrlLoading(webView, request))
        assertEquals(site + "a", shadow.lastLoadedUrl)
    }

    @Test
    fun backGoesBackInHistoryThenLeaves() {
        // With two entries, the first press goes back one step and the second has nothing left to
        // go back to.
        shadow.pushEntryToHistory(site)
        shadow.pushEntryToHistory(site + "a")
        activity.onBackPressed()
        assertEquals(1, shadow.goBackInvocations)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun showsTheOfflinePageOnlyWhenTheAddressIsUnreachable() {
        // This subframe error and the next main-frame error with another description must both
        // leave the loaded URL at the site.
        client.onReceivedError(webView, request, error("net::ERR_ADDRESS_UNREACHABLE"))
        mainFrame = true
        client.onReceivedError(webView, request, error("net::ERR_NAME_NOT_RESOLVED"))
        assertEquals(site, shadow.lastLoadedUrl)
        client.onReceivedError(webView, request, error("net::ERR_ADDRESS_UNREACHABLE"))
        assertEquals("file:///android_asset/deconnecte.html", shadow.lastLoadedUrl)
        // Opening the asset throws if it is missing, so this proves the offline page ships with
        // the app.
        activity.assets.open("deconnecte.html").close()
    }
}
