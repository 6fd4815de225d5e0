/*
 * Drives the reminder job and the ad fallbacks through their library classes and checks what they
 * leave behind: GooglePlayDriver's scheduled map keyed by job tag, the notification shadow, the
 * VideoAdManager's Smaato interstitial and the log. All tests share the one MultiFlashApp with its
 * VideoAdManager, as well as the static state of ReminderScheduler and GooglePlayDriver. Each test
 * therefore resets or bypasses that state before it reads it. Callbacks are posted to the main
 * looper, so each step that waits on one drains the looper first.
 */
package com.sydania.hd4kchanneliptvplayerlist

import android.app.Activity
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.GridView
import com.adcolony.sdk.AdColonyInterstitial
import com.firebase.jobdispatcher.GooglePlayDriver
import com.sydania.hd4kchanneliptvplayerlist.activity.MobMainActivity
import com.sydania.hd4kchanneliptvplayerlist.activity.MultiFlashApp
import com.sydania.hd4kchanneliptvplayerlist.activity.VideoAdManager
import com.sydania.hd4kchanneliptvplayerlist.activity.utils.FirebaseJobService
import com.sydania.hd4kchanneliptvplayerlist.activity.utils.NotificationActionHandler
import com.sydania.hd4kchanneliptvplayerlist.activity.utils.ReminderScheduler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowPausedAsyncTask
import org.robolectric.util.ReflectionHelpers

/** The weekly reminder and the video-ad chain. */
@RunWith(RobolectricTestRunner::class)
class BackgroundJobsTest {
    private val app = RuntimeEnvironment.getApplication() as MultiFlashApp
    private val notifications = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun reminderIsScheduledOncePerProcessWithItsWeeklyWindow() {
        // Clearing the static flag makes the next launch count as the first in the process, so the
        // scheduler runs even if another test already launched the screen.
        ReflectionHelpers.setStaticField(ReminderScheduler::class.java, "initialized", false)
        GooglePlayDriver.scheduled.clear()
        Robolectric.buildActivity(MobMainActivity::class.java).setup()
        val job = GooglePlayDriver.scheduled["main_reminder_digi_iptv"]!!
        assertEquals(FirebaseJobService::class.java, job.service)
        // The window runs from 604800 s, which is 7 × 24 × 3600 or one week, to 655200 s, one week
        // plus 50400 s or 14 hours.
        assertEquals(604800, job.trigger.windowStart)
        assertEquals(655200, job.trigger.windowEnd)
        assertTrue(job.recurring)

        GooglePlayDriver.scheduled.clear()
        // A second launch in the same process schedules nothing, because the flag is now set.
        Robolectric.buildActivity(MobMainActivity::class.java).setup()
        assertTrue(GooglePlayDriver.scheduled.isEmpty())
    }

    @Test
    fun runningTheJobPostsTheReminderThatOpensTheMainScreen() {
        // The job is taken from what scheduleReminder registers, so this test runs the same job
        // the app schedules.
        ReminderScheduler.scheduleReminder(app)
        val job = GooglePlayDriver.scheduled["main_reminder_digi_iptv"]!!
        // Any AsyncTask the job starts now runs inline, so the notification exists once the looper
        // is idled.
        ShadowPausedAsyncTask.overrideExecutor { it.run() }
        // The post goes on after onStartJob returns, so the job must still count as running.
        assertTrue(Robolectric.buildService(FirebaseJobService::class.java).create().get().onStartJob(job))
        idle()

        // 2084 is the id the job posts under. getNotification gives null for any other id, so a
        // wrong id fails on the next line.
        val notification = shadowOf(notifications).getNotification(2084)
        assertEquals(app.getString(R.string.notification_title), shadowOf(notification).contentTitle)
        assertEquals(app.getString(R.string.notification_body), shadowOf(notification).contentText)
        assertEquals("rem_chan_mega_iptv", notification.channelId)
        // Tapping the reminder opens the main screen.
        assertEquals(ComponentName(app, MobMainActivity::class.java),
                shadowOf(notification.contentIntent).savedIntent.component)

        // An action the handler does not know leaves the one reminder in place, while the dismiss
        // action cancels it and leaves zero active notifications.
        NotificationActionHandler.handleAction(app, "unknown")
        assertEquals(1, notifications.activeNotifications.size)
        NotificationActionHandler.handleAction(app, "dismiss-mega-iptv")
        assertEquals(0, notifications.activeNotifications.size)
    }

    @Test
    fun openingAPlaylistRunsTheVideoAdChainToTheSmaatoInterstitial() {
        val activity = Robolectric.buildActivity(MobMainActivity::class.java).setup().get()
        // Null before the tap shows that the interstitial comes only from opening a playlist.
        assertNull(VideoAdManager.getInterstitialSmaato(app.videoAdManager))
        (activity.findViewById<View>(R.id.gridview) as GridView).performItemClick(null, 0, 0)
        // Each network's answer is posted, so draining the looper lets the chain run through to
        // Smaato.
        idle()
        assertNotNull(VideoAdManager.getInterstitialSmaato(app.videoAdManager))
    }

    @Test
    fun adColonyIsRequestedOnlyWithAnActivityAndAFilledOneShows() {
        val manager = app.videoAdManager
        // With the Application as context no zone id is logged, so no AdColony request was made.
        // Only an Activity gets one.
        manager.initAdColony(app)
        idle()
        assertTrue(ShadowLog.getLogsForTag("zone ID").isEmpty())
        manager.initAdColony(Robolectric.buildActivity(Activity::class.java).setup().get())
        idle()
        // single() also fails on two entries, so exactly one request was made with the manager's
        // zone id.
        assertEquals(VideoAdManager.getZoneId(), ShadowLog.getLogsForTag("zone ID").single().msg)

        var shown = 0
        // An interstitial whose show counts its calls is handed in as if a request had been
        // filled. The count then shows that showInterstitial calls show exactly once.
        manager.setInterstitial(object : AdColonyInterstitial() {
            override fun show(): Boolean {
                shown++
                return true
            }
        })
        manager.showInterstitial()
        assertEquals(1, shown)
    }
}
