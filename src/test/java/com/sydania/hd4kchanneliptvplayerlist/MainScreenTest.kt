/*
 * Checks the launcher screen from the outside. JUnit builds a new test object for every test, so
 * each test gets its own fully started MobMainActivity, grid and ad container from the field
 * initializers. Taps, menu clicks and package-manager entries go in through Robolectric shadows.
 * Results come back as the next started intent, view visibility and the ad container's children.
 * The package manager starts with nothing registered, which the first half of the share and rate
 * tests relies on.
 */
package com.sydania.hd4kchanneliptvplayerlist

import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.aerserv.sdk.AerServBanner
import com.aerserv.sdk.AerServConfig
import com.aerserv.sdk.AerServEvent
import com.aerserv.sdk.AerServEventListener
import com.smaato.soma.BannerView
import com.smaato.soma.o
import com.smaato.soma.s
import com.sydania.hd4kchanneliptvplayerlist.activity.DownloadActivity
import com.sydania.hd4kchanneliptvplayerlist.activity.MobMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    /**
     * setup runs create, start, resume and the rest of launch, so the views exist. The controller
     * is kept so the last test can destroy the screen.
     */
    private val controller = Robolectric.buildActivity(MobMainActivity::class.java).setup()
    private val activity = controller.get()
    private val grid = activity.findViewById<View>(R.id.gridview) as GridView
    private val adContainer = activity.findViewById<View>(R.id.ad_container) as LinearLayout

    @Test
    fun gridShowsTheTwentyListsInOrderWithTheirPictures() {
        assertEquals(20, grid.adapter.count)
        // Three positions are sampled: the first, one in the middle and 19, the last of the 20.
        for ((position, picture) in mapOf(0 to R.drawable.usa, 6 to R.drawable.ne, 19 to R.drawable.africa)) {
            val cell = grid.adapter.getView(position, null, grid)
            // Each expected name is the string resource p_ plus the position, read from R.string
            // by reflection, so position 6 expects p_6.
            assertEquals(activity.getString(R.string::class.java.getField("p_$position").getInt(null)),
                    (cell.findViewById<View>(R.id.channel_name) as TextView).text)
            val image = (cell.findViewById<View>(R.id.channel_image) as ImageView).drawable
            // createdFromResId shows which drawable the adapter's lookup by name resolved to.
            assertEquals(picture, shadowOf(image).createdFromResId)
        }
        assertEquals(ContextCompat.getColor(activity, R.color.colorPrimaryDark), activity.window.statusBarColor)
        // The banner view sits directly in the ad container, which is where the AerServ fallback
        // is later added beside it.
        assertSame(adContainer, activity.findViewById<View>(R.id.adview)!!.parent)
    }

    @Test
    fun tapOpensThePlaylistOfThatPosition() {
        grid.performItemClick(null, 0, 0)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(ComponentName(activity, DownloadActivity::class.java), started.component)
        // Position 0 carries two addresses joined by '#', which DownloadActivity later splits into
        // two rows.
        assertEquals("https://playlist-host.example/free_iptv_us.m3u#https://playlist-host.example/free_us.m3u",
                started.getStringExtra("url"))

        grid.performItemClick(null, 18, 18)
        // Position 18 passes the u_world string on unchanged.
        assertEquals(activity.getString(R.string.u_world), shadowOf(activity).nextStartedActivity.getStringExtra("url"))

        // Position 20 is one past the last list, and nothing is started for it.
        activity.openPlaylist(20)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun shareOffersAChooserOnlyWhenSomethingTakesText() {
        // No app takes text/plain yet, so the share item starts nothing.
        shadowOf(activity).clickMenuItem(R.id.share)
        assertNull(shadowOf(activity).nextStartedActivity)

        // Registering one mail app for ACTION_SEND with text/plain makes the send intent resolve.
        shadowOf(activity.packageManager).addResolveInfoForIntent(
                Intent(Intent.ACTION_SEND).setType("text/plain"), resolveInfo("com.example.mail"))
        shadowOf(activity).clickMenuItem(R.id.share)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals(activity.getString(R.string.str_recommend), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE))
        // The chooser wraps the send intent, and that inner intent carries the share text.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(activity.getString(R.string.str_share_app_url), send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun rateOpensTheStoreAppWhenItResolvesElseTheWebPage() {
        // Nothing handles the store link yet, so the web address is opened instead.
        shadowOf(activity).clickMenuItem(R.id.rate)
        assertEquals(Uri.parse(activity.getString(R.string.str_app_url)), shadowOf(activity).nextStartedActivity.data)

        // Once the store package resolves the rate link, the screen sends that link to the store
        // package.
        shadowOf(activity.packageManager).addResolveInfoForIntent(
                Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.str_rate_intent_url))),
                resolveInfo("com.android.vending"))
        shadowOf(activity).clickMenuItem(R.id.rate)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals("com.android.vending", started.component!!.packageName)
        assertEquals(Uri.parse(activity.getString(R.string.str_rate_intent_url)), started.data)
    }

    @Test
    fun bannerFallsBackToOneAerServBannerAndSwapsOnEachResult() {
        val bannerView = activity.findViewById<View>(R.id.adview) as BannerView
        // Ad results are posted, so the looper is drained before the children are counted.
        shadowOf(Looper.getMainLooper()).idle()
        // The two children are the Smaato banner view and the AerServ banner added as its
        // fallback.
        assertEquals(2, adContainer.childCount)
        val aerServ = adContainer.getChildAt(1) as AerServBanner
        // dpToPx converts the 320 by 50 dp banner size to pixels for the screen's density.
        assertEquals(MobMainActivity.dpToPx(320), aerServ.layoutParams.width)
        assertEquals(MobMainActivity.dpToPx(50), aerServ.layoutParams.height)
        assertEquals(View.VISIBLE, aerServ.visibility)

        bannerView.f()
        shadowOf(Looper.getMainLooper()).idle()
        // Still two children after f, so the AerServ banner is not added a second time.
        assertEquals(2, adContainer.childCount)

        activity.a(bannerView, s(o.NO_ERROR))
        assertEquals(View.VISIBLE, bannerView.visibility)
        assertEquals(View.GONE, aerServ.visibility)

        // The listener is reached through the activity's private aerServConfig field and the
        // config's package-private listener field, since neither is public.
        val config = ReflectionHelpers.getField<AerServConfig>(activity, "aerServConfig")
        ReflectionHelpers.getField<AerServEventListener>(config, "listener").onAerServEvent(AerServEvent.AD_LOADED, emptyList())
        shadowOf(Looper.getMainLooper()).idle()
        // AD_LOADED swaps the banners back: AerServ is shown and Smaato is hidden.
        assertEquals(View.VISIBLE, aerServ.visibility)
        assertEquals(View.GONE, bannerView.visibility)
    }

    @Test
    fun bannerIsDestroyedWithTheScreen() {
        val bannerView = activity.findViewById<View>(R.id.adview) as BannerView
        var heard = 0
        bannerView.a { _, _ -> heard++ }
        // After destroy, a later f and a drained looper must leave the counter at zero.
        controller.pause().stop().destroy()
        bannerView.f()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, heard)
    }

    /**
     * Fills activityInfo with the package, a class name of package plus .Main and the
     * application's package, so a started component carries that package.
     */
    private fun resolveInfo(packageName: String) = ResolveInfo().apply {
        activityInfo = ActivityInfo().apply {
            this.packageName = packageName
            name = "$packageName.Main"
            applicationInfo = ApplicationInfo().apply { this.packageName = packageName }
        }
    }
}
