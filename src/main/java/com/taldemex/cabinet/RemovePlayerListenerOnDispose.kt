/*
 * A disposal result that detaches the given listener from the player. After the effect ends, the
 * listener's callbacks stop writing Compose state.
 */
package com.taldemex.cabinet

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer

class RemovePlayerListenerOnDispose(
    private val exo: ExoPlayer,
    private val listener: PlayerListener,
) : DisposableEffectResult {
        override fun dispose() {
            exo.removeListener(listener)
        }
    }
