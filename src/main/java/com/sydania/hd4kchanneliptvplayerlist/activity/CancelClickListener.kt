/*
 * Singleton dialog button listener that cancels the dialog whatever button fired.
 */
package com.sydania.hd4kchanneliptvplayerlist.activity

import android.content.DialogInterface

internal object CancelClickListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.cancel()
    }
}
