/*
 * Runs the launcher screen through its whole start-up and prints its title, each grid cell's name
 * and the visible text of every showing dialog. Nothing is asserted, so it passes unless start-up
 * throws.
 */
package com.sydania.hd4kchanneliptvplayerlist

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.TextView
import com.sydania.hd4kchanneliptvplayerlist.activity.MobMainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Starts the app as Android's launcher would and prints what the main screen shows. Run with
 * `mvn -q test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MobMainActivity::class.java).setup().get()
        // Work posted during start-up, such as dialogs and ad callbacks, runs only once the main
        // looper is drained.
        shadowOf(Looper.getMainLooper()).idle()
        println("Title: " + activity.title)
        val grid = activity.findViewById<View>(R.id.gridview) as GridView
        for (i in 0 until grid.adapter.count) {
            // Passing no recycled view inflates a fresh cell for each position, so cells off
            // screen are read too.
            val cell = grid.adapter.getView(i, null, grid)
            println("  grid item $i: " + (cell.findViewById<View>(R.id.channel_name) as TextView).text)
        }
        for (dialog in ShadowDialog.getShownDialogs().filter { it.isShowing }) {
            println("Dialog:")
            printTexts(dialog.window!!.decorView)
        }
    }

    private fun printTexts(view: View) {
        // Hidden and empty texts are skipped, so only what a user could read is printed.
        if (view is TextView && view.isShown && view.text.isNotEmpty()) println("  " + view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
