/*
 * Playback helpers for the TV player. They switch to a channel's next route, retry the current URL
 * after an error, name the audio format, and set immersive mode and orientation on the hosting
 * activity. Route switching and retry share activeUrlState and retryingUrlState: a retry runs only
 * while retryingUrlState still equals the active URL. Moving to another route clears that marker,
 * so a retry pending for the old route gives up.
 */
package com.taldemex.cabinet

import android.app.Activity
import android.content.Context
import androidx.compose.runtime.*
import androidx.core.view.*
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.delay

// Moves the active URL to the channel's next route; false when none is left.
fun useNextRoute(
    routeList: List<String>,
    onMessage: (String) -> Unit,
    activeUrlState: MutableState<String>,
    activeRouteIndexState: MutableIntState,
    retryingUrlState: MutableState<String>,
    retryStatusState: MutableState<String>,
    message: String,
): Boolean {
    // With three routes and index 1, next is 2 and the third route becomes active; at index 2,
    // next is 3 and false returns with no state changed.
    val next = activeRouteIndexState.intValue + 1
    if (next >= routeList.size) return false
    activeRouteIndexState.intValue = next
    activeUrlState.value = routeList[next]
    // Clearing the retry marker makes any retry still waiting for the previous route skip its
    // reload.
    retryingUrlState.value = ""
    retryStatusState.value = ""
    onMessage(message)
    return true
}

// Loads the active URL once more after a short pause, unless the channel moved on meanwhile.
suspend fun retryOnPlayerError(
    exo: ExoPlayer,
    onMessage: (String) -> Unit,
    context: Context,
    activeUrlState: MutableState<String>,
    retryingUrlState: MutableState<String>,
    retryStatusState: MutableState<String>,
) {
    // The route may change during this 1.5-second pause, and the check below then skips the
    // reload.
    delay(1500)
    val url = activeUrlState.value
    if (url.isBlank() || retryingUrlState.value != url) return
    retryStatusState.value = "Повторная загрузка потока"
    exo.setMediaItem(MediaItem.fromUri(url))
    exo.prepare()
    exo.play()
    onMessage("Повторяю загрузку канала")
}

// A short badge from the current audio format, such as "MP4A stereo".
fun detectAudioBadge(exo: ExoPlayer, channelName: String): String {
    val format = exo.audioFormat ?: return ""
    // "audio/ac3" gives "AC3"; a null MIME type gives an empty codec, so the badge starts with a
    // space.
    val codec = format.sampleMimeType.orEmpty().substringAfter('/').uppercase()
    val channels = when (format.channelCount) {
        1 -> "mono"
        2 -> "stereo"
        // Counts other than 1, 2 and 6 read as "<n>ch", so 8 gives "8ch".
        6 -> "5.1"
        else -> "${format.channelCount}ch"
    }
    return "$codec $channels"
}

fun setPlayerImmersive(context: Context, immersive: Boolean) {
    // Without an Activity context nothing changes, and setAppOrientation behaves the same way.
    val window = (context as? Activity)?.window ?: return
    val controller = WindowCompat.getInsetsController(window, window.decorView)
    if (immersive) controller.hide(WindowInsetsCompat.Type.systemBars()) else controller.show(WindowInsetsCompat.Type.systemBars())
}

fun setAppOrientation(context: Context, orientation: Int) {
    (context as? Activity)?.requestedOrientation = orientation
}
