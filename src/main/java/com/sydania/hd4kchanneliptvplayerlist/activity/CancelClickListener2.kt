/*
 * Second singleton listener with the same behaviour: any button click cancels the dialog.
 */
package com.sydania.hd4kchanneliptvplayerlist.activity

import android.content.DialogInterface

internal object CancelClickListener2 : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.cancel()
    }
}
