package com.taldemex.cabinet

import org.json.JSONObject

// A stream path without a scheme is taken relative to the player's stream_base.
private fun streamUrl(path: String, player: JSONObject): String =
    if (path.isBlank() || "://" in path) path else player.optString("stream_base") + path

fun channelStreamUrl(channel: JSONObject, player: JSONObject): String = streamUrl(channel.optString("url"), player)

fun channelFallbackStreamUrl(channel: JSONObject, player: JSONObject): String = streamUrl(channel.optString("fallback_url"), player)

// The channel's distinct non-blank routes, primary first.
fun channelRouteUrls(channel: JSONObject, player: JSONObject): List<String> =
    (listOf(channelStreamUrl(channel, player), channelFallbackStreamUrl(channel, player)) +
        objects(channel.arr("routes")).map { streamUrl(it.optString("url"), player) })
        .filter { it.isNotBlank() }.distinct()

fun firstPlayableIndex(player: JSONObject, channels: List<JSONObject>): Int =
    channels.indexOfFirst { channelRouteUrls(it, player).isNotEmpty() }.coerceAtLeast(0)
