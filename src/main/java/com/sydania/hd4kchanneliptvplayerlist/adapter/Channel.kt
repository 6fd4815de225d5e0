package com.sydania.hd4kchanneliptvplayerlist.adapter

/**
 * One channel list of the main grid: its shown name and the name of its drawable.
 */
class Channel(val name: String, val image: String)
