/*
 * Keeps one ExoPlayer for the whole process and the picture-in-picture flag. player(context)
 * builds it on first use, play loads a URL into it, stop releases it, and preferOttAudioTrack
 * picks an audio track from its current tracks.
 */
package com.taldemex.cabinet

import android.content.Context
import androidx.media3.common.*
import androidx.media3.exoplayer.ExoPlayer

// The app's one player.
object IptvPlayback {
    var player: ExoPlayer? = null
        private set

    /**
     * Built with the application context so it does not keep an activity; later calls return the
     * same instance.
     */
    fun player(context: Context): ExoPlayer = player ?: ExoPlayer.Builder(context.applicationContext).build().also { player = it }

    /**
     * Does nothing until player(context) has created the player.
     */
    fun play(url: String) {
        player?.apply {
            setMediaItem(MediaItem.fromUri(url))
            prepare()
            play()
        }
    }

    fun stop(context: Context) {
        // Cleared after release, so the next player(context) builds a new one.
        player?.release()
        player = null
    }

    // Prefers the audio track marked OTT by its label or language, when there is one.
    fun preferOttAudioTrack() {
        val exo = player ?: return
        for (group in exo.currentTracks.groups) {
            if (group.type != C.TRACK_TYPE_AUDIO) continue
            for (i in 0 until group.length) {
                val format = group.getTrackFormat(i)
                // Label or language is matched ignoring case; the first matching audio track wins.
                if (format.label.orEmpty().contains("OTT", true) || format.language.equals("ott", true)) {
                    // The override replaces the selection for the whole audio type.
                    exo.trackSelectionParameters = exo.trackSelectionParameters.buildUpon()
                        .setOverrideForType(TrackSelectionOverride(group.mediaTrackGroup, i)).build()
                    return
                }
            }
        }
    }
}

object PlaybackUiState {
    /**
     * Written by MainActivity when picture-in-picture mode changes.
     */
    var pipMode = false
}
