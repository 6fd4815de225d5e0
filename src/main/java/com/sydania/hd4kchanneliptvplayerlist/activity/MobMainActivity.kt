/*
 * Shows a grid of channel categories. Tapping one sends that category's playlist URL string to
 * DownloadActivity and notifies the application. Ads come from a BannerView; when its result
 * callback reports anything other than NO_ERROR, an AerServ banner is created lazily inside
 * adContainer and shown instead, and whichever network succeeds hides the other. At start-up,
 * storage permission is asked for through dialogs, the runtime permission request or the system
 * app settings screen. A SharedPreferences flag keyed by the permission name is set when the user
 * comes back from settings with the permission granted. onCreate must assign adContainer and prefs
 * before the ad callback and the permission flow read them.
 */
package com.sydania.hd4kchanneliptvplayerlist.activity

import android.Manifest
import android.app.AlertDialog
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.Toast
import com.aerserv.sdk.AerServBanner
import com.aerserv.sdk.AerServConfig
import com.aerserv.sdk.AerServEvent
import com.b.a.a_2
import com.crashlytics.android.Crashlytics
import com.sydania.hd4kchanneliptvplayerlist.R
import com.sydania.hd4kchanneliptvplayerlist.adapter.Channel
import com.sydania.hd4kchanneliptvplayerlist.adapter.ChannelAdapter
import com.sydania.hd4kchanneliptvplayerlist.activity.utils.ReminderScheduler
import com.smaato.soma.BannerView
import com.smaato.soma.c_2
import com.smaato.soma.d_2
import com.smaato.soma.o
import com.smaato.soma.s

/**
 * Implements d_2, whose a(c_2, s) override below decides which of the two ad banners is visible.
 */
class MobMainActivity : AppCompatActivity(), d_2 {
    /**
     * Null until the first BannerView result that is not NO_ERROR; after that the same instance is
     * reused for every later fallback.
     */
    private var aerServBanner: AerServBanner? = null
    /**
     * Built once by getOrCreateAerServConfig and reused for every later configure call.
     */
    private var aerServConfig: AerServConfig? = null
    /**
     * Parent of the lazily added AerServ banner; it is assigned in onCreate before initBannerAd,
     * so it exists when ad results arrive.
     */
    private var adContainer: LinearLayout? = null

    private var settingsOpened = false
    /**
     * Request code for the app settings screen, matched in onActivityResult.
     */
    private val SETTINGS_REQUEST = 105

    /**
     * Opened in onCreate before requestStoragePermission, which dereferences it with !!.
     */
    private var prefs: SharedPreferences? = null

    /**
     * Request code for the runtime permission request, matched in onRequestPermissionsResult.
     */
    private val REQUEST_WRITE_EXTERNAL_STORAGE = 104

    private var adapter: ChannelAdapter? = null
    private var bannerView: BannerView? = null

    /**
     * Builds the grid entries in a fixed order of 20 items. The tapped position indexes the
     * 20-entry iptvPath array in openPlaylist, so both lists must keep the same order and length.
     */
    private fun loadCountries(): List<Channel> {
        val countries = ArrayList<Channel>()

        countries.add(Channel(resources.getString(R.string.p_0), "usa"))
        countries.add(Channel(resources.getString(R.string.p_1), "uk"))
        countries.add(Channel(resources.getString(R.string.p_2), "de"))
        countries.add(Channel(resources.getString(R.string.p_3), "sport"))
        countries.add(Channel(resources.getString(R.string.p_4), "scand"))
        countries.add(Channel(resources.getString(R.string.p_5), "fr"))
        countries.add(Channel(resources.getString(R.string.p_6), "ne"))
        countries.add(Channel(resources.getString(R.string.p_7), "spain"))
        countries.add(Channel(resources.getString(R.string.p_8), "italy"))
        countries.add(Channel(resources.getString(R.string.p_9), "arabia"))
        countries.add(Channel(resources.getString(R.string.p_10), "romania"))
        countries.add(Channel(resources.getString(R.string.p_11), "poland"))
        countries.add(Channel(resources.getString(R.string.p_12), "serbia"))
        countries.add(Channel(resources.getString(R.string.p_13), "world"))
        countries.add(Channel(resources.getString(R.string.p_14), "india"))
        countries.add(Channel(resources.getString(R.string.p_15), "turkey"))
        countries.add(Channel(resources.getString(R.string.p_16), "netherlands"))
        countries.add(Channel(resources.getString(R.string.p_17), "portugal"))
        countries.add(Channel(resources.getString(R.string.p_18), "nworld"))
        countries.add(Channel(resources.getString(R.string.p_19), "africa"))

        return countries
    }

    /**
     * Configures and starts the BannerView from the adview layout element. Any exception,
     * including a failed cast of that element, is swallowed, so the screen still opens, just
     * without this banner.
     */
    private fun initBannerAd() {
        try {
            com.smaato.soma.b.b_2.a(0)
            bannerView = findViewById<View>(R.id.adview) as BannerView
            com.smaato.soma.b.b_2.a(false)
            bannerView!!.getAdSettings().a(com.smaato.soma.b_2.DEFAULT)
            if (testMode) {
                bannerView!!.getAdSettings().a(0)
                bannerView!!.getAdSettings().b(0)
            } else {
                // placeholder ids
                bannerView!!.getAdSettings().a(0)
                bannerView!!.getAdSettings().b(0)
            }

            bannerView!!.a(this)
            bannerView!!.setAutoReloadEnabled(true)
            bannerView!!.setAutoReloadFrequency(15)
            bannerView!!.setLocationUpdateEnabled(true)
            bannerView!!.f()
        } catch (ignored: Exception) {
        }
    }

    /**
     * Builds the rate prompt and hands it to a_2. The buttons have no listeners of their own here,
     * and any exception only skips the prompt.
     */
    private fun showRateDialog() {
        try {
            // String.format substitutes app_name into the rate_message template.
            val builder = AlertDialog.Builder(this).setTitle(getString(R.string.rate_title))
                    .setMessage(String.format(getString(R.string.rate_message), getString(R.string.app_name)))
                    .setPositiveButton(getString(R.string.rate_yes), null)
                    .setNegativeButton(getString(R.string.rate_never), null)
                    .setNeutralButton(getString(R.string.rate_later), null)

            a_2(this).a(false).b(0L).a(4L).a(builder).a()
        } catch (ignored: Exception) {
        }
    }

    /**
     * testMode and aerServPlacementId are shared by every instance; the placement id is chosen
     * once, when the companion is initialised, according to testMode.
     */
    companion object Dp {
        // Switches the ad networks to their test ids
        private val testMode = false

        private var aerServPlacementId: String? = null

        init {
            aerServPlacementId = if (testMode) "YOUR_AERSERV_TEST_PLACEMENT_ID" else "YOUR_AERSERV_PLACEMENT_ID"
        }

        /**
         * Multiplies by the system display density and truncates the result: at density 2.0, 320
         * gives 640; at density 1.33, 50 gives 66.5, which is returned as 66.
         */
        fun dpToPx(dps: Int): Int {
            return (dps * Resources.getSystem().displayMetrics.density).toInt()
        }
    }

    private fun asContext(): Context {
        return this
    }

    /**
     * Returns the cached config, or builds it once with the companion's placement id and an event
     * listener. The listener reaches aerServBanner with !!; this holds because the method is only
     * called from a() after the banner has been created.
     */
    private fun getOrCreateAerServConfig(): AerServConfig {
        aerServConfig?.let {
            return it
        }
        aerServConfig = AerServConfig(asContext(), Dp.aerServPlacementId)
                .setEventListener { aerServEvent, objects ->
                    try {
                        // View visibility may only be changed on the main thread, so the swap is
                        // posted with runOnUiThread whichever thread delivers the event.
                        runOnUiThread(Runnable {
                            if (aerServEvent != null) {
                                when (aerServEvent) {
                                    // Once AerServ has loaded an ad it replaces the BannerView;
                                    // every other event is ignored.
                                    AerServEvent.AD_LOADED -> {
                                        aerServBanner!!.visibility = View.VISIBLE
                                        bannerView!!.visibility = View.GONE
                                    }
                                    else -> {
                                    }
                                }
                            }
                        })
                    } catch (ignored: Exception) {
                    }
                }
        return aerServConfig!!
    }

    /**
     * Called from onDestroy. It is skipped when initBannerAd never assigned bannerView, and any
     * exception is swallowed.
     */
    private fun destroyBannerAd() {
        try {
            if (this.bannerView != null) {
                this.bannerView!!.d()
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Looks for an activity able to open str_rate_intent_url that belongs to package
     * com.android.vending, and if found addresses it explicitly. Otherwise it opens str_app_url
     * with whatever app handles ACTION_VIEW.
     */
    private fun openRateLink() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.str_rate_intent_url)))
        val otherApps = packageManager.queryIntentActivities(intent, 0)
        var launched = false
        for (otherApp in otherApps) {
            if (otherApp.activityInfo.applicationInfo.packageName == "com.android.vending") {
                val otherAppActivity = otherApp.activityInfo
                val componentName = ComponentName(otherAppActivity.applicationInfo.packageName, otherAppActivity.name)
                // NEW_TASK with RESET_TASK_IF_NEEDED starts the target in its own task rather than
                // stacking it on this activity.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                intent.component = componentName
                startActivity(intent)
                launched = true
                // Only the first matching activity is launched.
                break
            }
        }
        if (!launched) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.str_app_url))))
        }
    }

    /**
     * This should be called once we have garanteed that Storage permission is granted
     */
    private fun onStoragePermissionGranted() {

    }

    /**
     * Has three paths. Without the permission, a dialog explains the need and its positive button
     * issues the runtime request, whose result arrives in onRequestPermissionsResult. With the
     * permission but no stored flag, the runtime request is issued directly. With the flag set, a
     * dialog offers the system app settings screen, whose result arrives in onActivityResult.
     */
    private fun requestStoragePermission() {
        if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            val alertDialog = android.support.v7.app.AlertDialog.Builder(this)
            alertDialog.setTitle(getString(R.string.need_per))
            alertDialog.setMessage(getString(R.string.need_per_msg))
            alertDialog.setPositiveButton(getString(R.string.rate_yes), DialogInterface.OnClickListener { dialog, which ->
                dialog.cancel()
                ActivityCompat.requestPermissions(this,
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), REQUEST_WRITE_EXTERNAL_STORAGE)
            })
            // The negative button only cancels the dialog.
            alertDialog.setNegativeButton(R.string.rate_never, CancelClickListener)
            alertDialog.show()
        } else {
            // The flag stored under the permission name is written only by onActivityResult.
            if (!this.prefs!!.getBoolean(Manifest.permission.WRITE_EXTERNAL_STORAGE, false)) {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), REQUEST_WRITE_EXTERNAL_STORAGE)

            } else {
                val alertDialog = android.support.v7.app.AlertDialog.Builder(this)
                alertDialog.setTitle(getString(R.string.need_per))
                alertDialog.setMessage(getString(R.string.need_per_msg))
                alertDialog.setPositiveButton(getString(R.string.rate_yes), DialogInterface.OnClickListener { dialog, which ->
                    dialog.cancel()
                    this.settingsOpened = true
                    val myAppSettings = Intent(ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", packageName, null))
                    // The result is handled in onActivityResult
                    startActivityForResult(myAppSettings, getSettingsRequestCode())
                    Toast.makeText(getBaseContext(), getString(R.string.need_per_os), Toast.LENGTH_LONG).show()

                })
                alertDialog.setNegativeButton(getString(R.string.rate_never), CancelClickListener2)
                alertDialog.show()
            }
        }
    }

    /**
     * Picks the banner for each result. When k() equals NO_ERROR, the BannerView is shown and any
     * AerServ banner is hidden. Otherwise the AerServ banner is created once, added to
     * adContainer, configured and shown. Exceptions, such as a null bannerView or adContainer, are
     * swallowed.
     */
    override fun a(sender: c_2, receivedBanner: s) {
        try {
            if (receivedBanner.k() == o.NO_ERROR) {
                bannerView!!.visibility = View.VISIBLE
                if (aerServBanner != null) {
                    aerServBanner!!.visibility = View.GONE
                }

            } else {
                // Fall back to AerServ if there is no ad
                if (aerServBanner == null) {
                    // Create a banner and add it to the view hierarchy.
                    aerServBanner = AerServBanner(asContext())
                    // The 320x50 dp size is converted to pixels by dpToPx, giving 640x100 at
                    // density 2.0.
                    adContainer!!.addView(aerServBanner,
                            LinearLayout.LayoutParams(Dp.dpToPx(320), Dp.dpToPx(50)))
                }

                // Configure the banner and show it.
                aerServBanner!!.configure(getOrCreateAerServConfig()).show()
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Starts DownloadActivity with the tapped position's entry as the url extra. Several entries
     * hold two URLs separated by '#', and the whole string is passed unchanged. One entry comes
     * from the u_world string resource. A position outside 0..19 throws
     * ArrayIndexOutOfBoundsException, which is logged to Crashlytics instead of crashing.
     */
    fun openPlaylist(position: Int) {
        try {
            val iptvPath = arrayOf("https://playlist-host.example/free_iptv_us.m3u#https://playlist-host.example/free_us.m3u",
                    "https://playlist-host.example/free_iptv_uk.m3u#https://playlist-host.example/free_uk.m3u",
                    "https://playlist-host.example/free_iptv_germany.m3u#https://playlist-host.example/free_germany.m3u",
                    "https://playlist-host.example/free_iptv_sports.m3u#https://playlist-host.example/free_sports.m3u",
                    "https://playlist-host.example/free_uk.m3u",
                    "https://playlist-host.example/free_iptv_france.m3u#https://playlist-host.example/free_france.m3u",
                    "https://playlist-host.example/free_iptv_netherlands.m3u#https://playlist-host.example/free_netherlands.m3u",
                    "https://playlist-host.example/free_iptv_spain.m3u#https://playlist-host.example/free_spain.m3u",
                    "https://playlist-host.example/free_iptv_italy.m3u#https://playlist-host.example/free_italy.m3u",
                    "https://playlist-host.example/free_iptv_turkey.m3u#https://playlist-host.example/free_turkey.m3u",
                    "https://playlist-host.example/free_iptv_romania.m3u#https://playlist-host.example/free_romania.m3u",
                    "https://playlist-host.example/free_poland.m3u#https://playlist-host.example/free_poland.m3u",
                    "https://playlist-host.example/free_uk.m3u",
                    "https://playlist-host.example/free_ww_1.m3u#https://playlist-host.example/free_uk.m3u","https://playlist-host.example/free_uk.m3u",
                    "https://playlist-host.example/free_iptv_turkey.m3u#https://playlist-host.example/free_turkey.m3u", "https://playlist-host.example/free_iptv_netherlands.m3u#https://playlist-host.example/free_netherlands.m3u",
                    "https://playlist-host.example/free_iptv_portuguese.m3u#https://playlist-host.example/free_portuguese.m3u",getString(R.string.u_world),
                    "https://playlist-host.example/free_ww_1.m3u#https://playlist-host.example/free_uk.m3u")
            // The index follows loadCountries' order, so position 0, the "usa" entry, gets the
            // first string.
            val fileUrl = iptvPath[position]
            val downloadIntent = Intent(this@MobMainActivity, DownloadActivity::class.java)
            downloadIntent.putExtra("url", fileUrl)
            this@MobMainActivity.startActivity(downloadIntent)
        } catch (ex: Exception) {
            Crashlytics.logException(ex)
        }

    }

    fun getSettingsRequestCode(): Int {
        return SETTINGS_REQUEST
    }

    /**
     * The flag is recorded only on a return from the settings screen with the permission now
     * granted. prefs?.edit() does nothing when prefs is null, and apply writes to disk
     * asynchronously.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == this.getSettingsRequestCode() && ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            val editor = this.prefs?.edit()
            editor?.putBoolean(Manifest.permission.WRITE_EXTERNAL_STORAGE, true)
            editor?.apply()
            onStoragePermissionGranted()
        }
    }

    /**
     * Order matters here. adContainer and initBannerAd come first so that ad results can place a
     * fallback banner, and prefs is opened before requestStoragePermission reads it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mob_activity_main)

        adContainer = findViewById<View>(R.id.ad_container) as LinearLayout

        initBannerAd()

        prefs = getSharedPreferences("DIGITECH", Context.MODE_PRIVATE)
        requestStoragePermission()

        // On API 19 and above, translucent status is cleared. On API 21 and above, the bar
        // background is drawn in colorPrimaryDark.
        if (Build.VERSION.SDK_INT >= 19) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }

        if (Build.VERSION.SDK_INT >= 21) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = ContextCompat.getColor(applicationContext, R.color.colorPrimaryDark)

        }

        // UI
        this.gridView = findViewById<View>(R.id.gridview) as GridView
        val countryList = this.loadCountries()
        this.adapter = ChannelAdapter(this, countryList)
        gridView?.adapter = adapter

        // The cast requires the application class to be MultiFlashApp; otherwise the click throws
        // ClassCastException after DownloadActivity has already been started.
        gridView?.setOnItemClickListener { parent, view, position, id -> // A callback method executed when the user selects a specific grid view item.
            this.openPlaylist(position)
            (this@MobMainActivity.application as MultiFlashApp).onPlaylistOpened()
        }

        gridView?.isScrollingCacheEnabled = false

        // Show rate dialog
        showRateDialog()
        ReminderScheduler.scheduleReminder(this)
    }
    /**
     * Assigned in onCreate and null before that, hence the safe calls on it.
     */
    private var gridView: GridView? = null

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_main, menu)
        return true
    }

    /**
     * Releases the BannerView before the activity itself is torn down.
     */
    override fun onDestroy() {
        this.destroyBannerAd()
        super.onDestroy()
    }

    /**
     * Share and rate both return true and consume the click; share does so even when no app can
     * receive the text.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle action bar item clicks here.
        val id = item.itemId

        if (id == R.id.share) {
            val i = Intent(Intent.ACTION_SEND)
            try {
                i.type = "text/plain"
                i.putExtra(Intent.EXTRA_TEXT, getString(R.string.str_share_app_url))

                // resolveActivity returns null when no app handles plain-text ACTION_SEND, and in
                // that case the chooser is not started.
                if (i.resolveActivity(asContext().packageManager) != null) {
                    startActivity(Intent.createChooser(i, getString(R.string.str_recommend)))
                }
            } catch (ignored: Exception) {
            }

            return true
        }
        if (id == R.id.rate) {
            this.openRateLink()

            return true
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * An empty grantResults, which happens when the request is interrupted, counts as a denial. On
     * denial, a rationale dialog without buttons is shown while the system still allows asking
     * again. Otherwise a long error_per toast is shown, as happens after the user has chosen not
     * to be asked again.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Check the request code.
        if (requestCode == REQUEST_WRITE_EXTERNAL_STORAGE) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                this.onStoragePermissionGranted()
            } else {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    val alertDialog = android.support.v7.app.AlertDialog.Builder(this)
                    alertDialog.setTitle(getString(R.string.need_per))
                    alertDialog.setMessage(getString(R.string.need_per_msg))
                    alertDialog.show()

                } else {
                    Toast.makeText(baseContext, getString(R.string.error_per), Toast.LENGTH_LONG).show()
                }
            }
        }

    }

    override fun onStart() {
        super.onStart()
    }
}
