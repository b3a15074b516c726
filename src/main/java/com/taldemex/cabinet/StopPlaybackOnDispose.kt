/*
 * A disposal result that stops IptvPlayback when the effect ends. While PlaybackUiState.pipMode is
 * set, it leaves playback running instead.
 */
package com.taldemex.cabinet

import android.content.Context
import androidx.compose.runtime.DisposableEffectResult

class StopPlaybackOnDispose(
    private val context: Context,
) : DisposableEffectResult {
        override fun dispose() {
            if (!PlaybackUiState.pipMode) {
                IptvPlayback.stop(context)
            }
        }
    }
