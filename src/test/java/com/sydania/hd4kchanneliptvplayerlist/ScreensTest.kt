/*
 * Builds DownloadActivity and WebActivity from hand-made intents, with or without the url extra.
 * It checks them through their views, the DownloadManager and WebView shadows and the intents they
 * start. The helpers hide the intent setup so each test states only the address. The web helper
 * also drains the main looper, so the posted banner fallback has run before the ad container is
 * counted.
 */
package com.sydania.hd4kchanneliptvplayerlist

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.ListView
import com.aerserv.sdk.AerServBanner
import com.sydania.hd4kchanneliptvplayerlist.activity.DownloadActivity
import com.sydania.hd4kchanneliptvplayerlist.activity.ScaledWebViewClient
import com.sydania.hd4kchanneliptvplayerlist.activity.WebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The screens that other screens start: the download list and the web page. */
@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun downloadList(url: String?): ListView {
        val intent = Intent(context, DownloadActivity::class.java)
        // A null address means no extra at all, which the screen must turn into an empty list.
        if (url != null) intent.putExtra("url", url)
        val activity = Robolectric.buildActivity(DownloadActivity::class.java, intent).setup().get()
        return activity.findViewById<View>(R.id.playlist) as ListView
    }

    @Test
    fun downloadListsEachAddressAndEnqueuesTheTappedOne() {
        val list = downloadList("https://playlist-host.example/a.m3u#https://playlist-host.example/b.m3u")
        assertEquals(listOf("https://playlist-host.example/a.m3u", "https://playlist-host.example/b.m3u"),
                (0 until list.adapter.count).map { list.adapter.getItem(it) })

        // Tapping row 1 must enqueue only the second address.
        list.performItemClick(null, 1, 1)
        val downloads = shadowOf(context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        // Exactly one request shows that a single tap enqueues a single download.
        assertEquals(1, downloads.requestCount)
        val request = shadowOf(downloads.getRequest(0))
        assertEquals(Uri.parse("https://playlist-host.example/b.m3u"), request.uri)
        // The destination is the public Downloads folder plus b.m3u, the last path segment of the
        // tapped address.
        assertEquals(Uri.fromFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).resolve("b.m3u")),
                request.destination)
        assertEquals(context.getString(R.string.download_started), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun downloadListsOneAddressOrNone() {
        // An address without '#' gives one row, and no extra gives none.
        assertEquals(1, downloadList("https://playlist-host.example/free_uk.m3u").adapter.count)
        assertEquals(0, downloadList(null).adapter.count)
    }

    private fun webScreen(url: String?): WebActivity {
        val intent = Intent(context, WebActivity::class.java)
        if (url != null) intent.putExtra("url", url)
        val activity = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
        // setup alone leaves posted callbacks waiting, and idling the looper runs them.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun webScreenLoadsTheAddressAndHandsDownloadsOn() {
        val activity = webScreen("https://playlist-host.example/guide.html")
        val webView = activity.findViewById<View>(R.id.webView) as WebView
        assertEquals("https://playlist-host.example/guide.html", shadowOf(webView).lastLoadedUrl)
        assertTrue(webView.settings.javaScriptEnabled)
        assertTrue(webView.settings.supportZoom())
        // The client must be the app's ScaledWebViewClient, not the WebView default.
        assertTrue(shadowOf(webView).webViewClient is ScaledWebViewClient)

        // A download the page starts is handed to another app as ACTION_VIEW of the same address.
        // The empty strings and zero length passed here are not checked.
        shadowOf(webView).downloadListener.onDownloadStart("https://playlist-host.example/x.m3u", "", "", "", 0)
        val view = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals(Uri.parse("https://playlist-host.example/x.m3u"), view.data)
    }

    @Test
    fun webScreenWithoutAddressLoadsNothingButSetsUpTheBanner() {
        val activity = webScreen(null)
        // With no extra nothing is loaded, yet the banner setup still runs and adds the AerServ
        // fallback as the second child.
        assertNull(shadowOf(activity.findViewById<View>(R.id.webView) as WebView).lastLoadedUrl)
        val adContainer = activity.findViewById<View>(R.id.ad_container) as LinearLayout
        assertEquals(2, adContainer.childCount)
        assertTrue(adContainer.getChildAt(1) is AerServBanner)
    }

    @Test
    fun webMenuSharesRatesAndGoesHome() {
        val activity = webScreen("https://playlist-host.example/guide.html")
        // This ResolveInfo has no applicationInfo, since only the chooser's wrapped intent is read
        // here.
        val mail = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.example.mail"; name = "Mail" } }
        shadowOf(activity.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_SEND).setType("text/plain"), mail)
        shadowOf(activity).clickMenuItem(R.id.share)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(context.getString(R.string.str_share_app_url),
                chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))

        shadowOf(activity).clickMenuItem(R.id.rate)
        // No store app is registered, so rate falls back to the web address.
        assertEquals(Uri.parse(context.getString(R.string.str_app_url)), shadowOf(activity).nextStartedActivity.data)

        // The home item finishes the web screen.
        shadowOf(activity).clickMenuItem(R.id.home)
        assertTrue(activity.isFinishing)
    }
}
