/*
 * Launches the main screen again and again and answers its dialogs to check two flows. Both keep
 * state between launches in the DIGITECH preferences: a launch count behind the rate prompt, and a
 * flag keyed by the permission name behind the settings route. Robolectric gives every test a
 * fresh application with empty preferences, so counts start at zero in each test while launches
 * within one test share them. Dialogs are found as the latest one the shadows recorded, and each
 * click is followed by draining the main looper so posted work has run.
 */
package com.sydania.hd4kchanneliptvplayerlist

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.widget.TextView
import com.sydania.hd4kchanneliptvplayerlist.activity.MobMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The rate prompt and the storage permission, both asked from the main screen. */
@RunWith(RobolectricTestRunner::class)
class PromptsTest {
    private val permission = Manifest.permission.WRITE_EXTERNAL_STORAGE
    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("DIGITECH", Context.MODE_PRIVATE)

    private fun launch(): MobMainActivity = Robolectric.buildActivity(MobMainActivity::class.java).setup().get()

    /** The rate dialog that this launch showed, if any. */
    private fun rateDialogOnLaunch(): AlertDialog? {
        // The dialog recorded before launching tells a new rate dialog from one left by an earlier
        // launch. Getting the same instance back means none was shown.
        val before = ShadowAlertDialog.getLatestAlertDialog()
        launch()
        return ShadowAlertDialog.getLatestAlertDialog().takeIf { it !== before }
    }

    /**
     * The permission dialog is the support-library AlertDialog rather than the framework one the
     * rate prompt uses, so it is found through ShadowDialog.
     */
    private fun permissionDialog() = ShadowDialog.getLatestDialog() as android.support.v7.app.AlertDialog

    private fun click(dialog: android.support.v7.app.AlertDialog, which: Int) {
        dialog.getButton(which).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun rateDialogComesOnTheFourthLaunchAndLaterAsksAgain() {
        // Launches one to three show nothing and the fourth shows the prompt.
        repeat(3) { assertNull(rateDialogOnLaunch()) }
        val dialog = rateDialogOnLaunch()!!
        val app = RuntimeEnvironment.getApplication()
        assertEquals(app.getString(R.string.rate_message, "Channel Lists"), shadowOf(dialog).message)
        // The neutral button restarts the count: three more quiet launches come before the prompt
        // shows again.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        repeat(3) { assertNull(rateDialogOnLaunch()) }

        // Rate opens the store page for this package, after which the prompt stays away across
        // four more launches.
        rateDialogOnLaunch()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(Uri.parse("market://details?id=" + app.packageName), shadowOf(app).nextStartedActivity.data)
        repeat(4) { assertNull(rateDialogOnLaunch()) }
    }

    @Test
    fun rateDialogNeverShowsAgainAfterNever() {
        // The first three launches only count up. The fourth shows the prompt, which is then
        // refused for good.
        repeat(3) { launch() }
        rateDialogOnLaunch()!!.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        repeat(4) { assertNull(rateDialogOnLaunch()) }
    }

    @Test
    fun missingPermissionIsExplainedThenRequested() {
        val activity = launch()
        val dialog = permissionDialog()
        assertEquals(activity.getString(R.string.need_per_msg), (dialog.findViewById<TextView>(android.R.id.message))!!.text)
        click(dialog, DialogInterface.BUTTON_POSITIVE)
        val request = shadowOf(activity).lastRequestedPermission
        // 104 is the request code for this permission, and the denial test feeds the same code
        // back.
        assertEquals(104, request.requestCode)
        assertEquals(listOf(permission), request.requestedPermissions.toList())
    }

    @Test
    fun deniedPermissionExplainsAgainOrToasts() {
        val activity = launch()
        // The first dialog is dismissed, so the isShowing check at the end can only pass for a new
        // one.
        permissionDialog().dismiss()
        // A denial while no rationale is due gets only the error toast.
        activity.onRequestPermissionsResult(104, arrayOf(permission), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(activity.getString(R.string.error_per), ShadowToast.getTextOfLatestToast())

        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(permission, true)
        // Once a rationale is due, even an empty result array brings the explanation back.
        activity.onRequestPermissionsResult(104, arrayOf(permission), IntArray(0))
        assertTrue(permissionDialog().isShowing)
    }

    @Test
    fun grantedPermissionAsksDirectlyOrSendsToSettingsOnceFlagged() {
        // With the permission already held, the screen asks for it directly with code 104 and
        // shows no dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission)
        val direct = launch()
        assertEquals(104, shadowOf(direct).lastRequestedPermission.requestCode)
        assertNull(ShadowDialog.getLatestDialog())

        // commit writes synchronously, so the next launch sees the flag.
        prefs.edit().putBoolean(permission, true).commit()
        val activity = launch()
        click(permissionDialog(), DialogInterface.BUTTON_POSITIVE)
        // The settings screen is started for a result, so its return comes back through
        // onActivityResult.
        val settings = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.action)
        assertEquals(Uri.fromParts("package", activity.packageName, null), settings.intent.data)
        assertEquals(activity.getSettingsRequestCode(), settings.requestCode)
        assertEquals(activity.getString(R.string.need_per_os), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun returnFromSettingsStoresTheFlagOnlyWhenGranted() {
        val activity = launch()
        // Returning while the permission is still missing leaves the flag unset.
        shadowOf(activity).callOnActivityResult(105, Activity.RESULT_OK, null)
        assertFalse(prefs.getBoolean(permission, false))

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission)
        // After the grant, the same return stores true under the permission name.
        shadowOf(activity).callOnActivityResult(105, Activity.RESULT_OK, null)
        assertTrue(prefs.getBoolean(permission, false))
    }
}
