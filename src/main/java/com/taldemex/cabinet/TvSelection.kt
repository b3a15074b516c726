/*
 * Saves the seven fields of the current TV pick from Compose state into appPrefs, and removes them
 * again when playback is dropped. Both functions use the same key names, so tvKeys must list every
 * key written here, or clearing leaves that one behind.
 */
package com.taldemex.cabinet

import android.content.Context
import androidx.compose.runtime.*

private val tvKeys = listOf("tv_category", "tv_category_title", "tv_index", "tv_name", "tv_url", "tv_fallback_url", "tv_autoplay")

fun persistTvSelection(
    categoryIndex: MutableIntState,
    selectedCategoryTitle: MutableState<String>,
    selectedIndex: MutableIntState,
    selectedName: MutableState<String>,
    selectedUrl: MutableState<String>,
    selectedFallbackUrl: MutableState<String>,
    autoplay: MutableState<Boolean>,
) {
    appPrefs.edit()
        .putInt("tv_category", categoryIndex.intValue)
        .putString("tv_category_title", selectedCategoryTitle.value)
        .putInt("tv_index", selectedIndex.intValue)
        .putString("tv_name", selectedName.value)
        .putString("tv_url", selectedUrl.value)
        .putString("tv_fallback_url", selectedFallbackUrl.value)
        .putBoolean("tv_autoplay", autoplay.value)
        .apply()
}

// Drops the saved TV selection and stops playback.
fun Context.clearPlaybackState() {
    // The first apply is Kotlin's scope function, which calls remove on the editor for each name
    // in tvKeys. The second apply commits that edit.
    appPrefs.edit().apply { tvKeys.forEach(::remove) }.apply()
    IptvPlayback.stop(this)
}
