/*
 * Turns one intent string into a list of rows and queues a system download for whichever row is
 * tapped. onCreate builds the list once and gives that same list to both the adapter and the click
 * handler. download then files the address with DownloadManager and toasts that it started.
 */
package com.sydania.hd4kchanneliptvplayerlist.activity

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.Toast
import com.sydania.hd4kchanneliptvplayerlist.R

/**
 * Lists the playlist addresses of the "url" extra, two of them joined by '#', and hands the tapped
 * one to the system's DownloadManager.
 */
class DownloadActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.download_activity)

        // A missing extra gives an empty list. A string with no '#' gives one row, and "a#b" gives
        // the two rows a and b in that order.
        val urls = intent.getStringExtra("url")?.split("#") ?: emptyList()
        val listView = findViewById<View>(R.id.playlist) as ListView
        listView.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, urls)
        // The position indexes the same list the adapter shows, so row 1 of "a#b" downloads b.
        listView.setOnItemClickListener { parent, view, position, id -> this.download(urls[position]) }
    }

    /**
     * Saved under the public Downloads folder by its file name.
     */
    private fun download(url: String) {
        val uri = Uri.parse(url)
        val request = DownloadManager.Request(uri)
        // The notification shows while the download runs and stays after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, uri.lastPathSegment)
        (getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
        Toast.makeText(this, getString(R.string.download_started), Toast.LENGTH_SHORT).show()
    }
}
