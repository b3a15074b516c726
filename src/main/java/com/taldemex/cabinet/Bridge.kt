package com.taldemex.cabinet

import androidx.compose.runtime.*

@Suppress("UNCHECKED_CAST")
private fun <T> composed(body: Any): T = body as T

// Runs one composable body with an explicit composer, for callers written in compiled-Compose form.
internal fun bridge(composer: Composer, changed: Int, body: @Composable () -> Unit) =
    composed<(Composer, Int) -> Unit>(body)(composer, changed)
