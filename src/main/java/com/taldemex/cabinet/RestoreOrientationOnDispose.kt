/*
 * A disposal result that undoes the player's screen setup. Immersive mode is switched off first,
 * and then the orientation returns to unspecified, so the default orientation handling applies
 * again.
 */
package com.taldemex.cabinet

import android.content.Context
import android.content.pm.ActivityInfo
import androidx.compose.runtime.DisposableEffectResult

class RestoreOrientationOnDispose(
    private val context: Context,
) : DisposableEffectResult {
        override fun dispose() {
            setPlayerImmersive(context, false)
            setAppOrientation(context, ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
        }
    }
