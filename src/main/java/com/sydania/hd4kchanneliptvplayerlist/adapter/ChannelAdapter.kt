/*
 * Adapts a fixed list of Channel values to a grid. Count and items come straight from the list,
 * and an item's id is its position. getView reuses a recycled cell when one is given and sets both
 * its text and its picture every time.
 */
package com.sydania.hd4kchanneliptvplayerlist.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.sydania.hd4kchanneliptvplayerlist.R

/**
 * Fills the main grid: each cell shows a channel list's picture and name.
 */
class ChannelAdapter(private val context: Context, private val list: List<Channel>) : BaseAdapter() {
    override fun getCount(): Int {
        return list.size
    }

    override fun getItem(position: Int): Any {
        return list[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled cell still holds the previous channel, so both fields below must always be
        // set.
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.channel_item, parent, false)
        val channel = list[position]
        (view.findViewById<View>(R.id.channel_name) as TextView).text = channel.name
        // The image names a drawable, looked up by name.
        (view.findViewById<View>(R.id.channel_image) as ImageView).setImageResource(
                context.resources.getIdentifier(channel.image, "drawable", context.packageName))
        return view
    }
}
