package com.taldemex.cabinet

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

// Platform chip of a lazy list row; tapping it selects that platform.
class SocialLinkItem(val items: List<String>, val platform: MutableState<String>) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val name = items[index]
        val selected = platform.value == name
        // Keyed on platform and item so the click lambda survives recomposition instead of being
        // rebuilt each time.
        Chip(name, selected, remember(platform, name) { { platform.value = name } })
    }
}
