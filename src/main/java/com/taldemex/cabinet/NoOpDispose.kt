/*
 * A disposal result whose dispose does nothing, for effects that need no cleanup.
 */
package com.taldemex.cabinet

import androidx.compose.runtime.DisposableEffectResult

class NoOpDispose : DisposableEffectResult {
        override fun dispose() = Unit
    }
