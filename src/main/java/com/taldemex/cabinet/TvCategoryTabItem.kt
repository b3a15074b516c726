/*
 * Renders one category tab chip. The numeric item at the position picks a category, whose title or
 * a default labels the chip, and the chip is selected when its index matches the shared state.
 */
package com.taldemex.cabinet

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import org.json.JSONObject

class TvCategoryTabItem(
    val items: List<Any?>,
    val categories: List<JSONObject>,
    val categoryIndexState: MutableIntState
) {
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        val categoryIndex = (items[index] as Number).toInt()
        val title = categories[categoryIndex].optString("title").ifBlank { "Категория" }
        val isSelected = categoryIndex == categoryIndexState.intValue
        // Keyed on exactly the two values the handler receives.
        val onClick = remember(categoryIndexState, categoryIndex) {
            TvCategoryPick(categoryIndex, categoryIndexState)
        }
        Chip(title, isSelected, onClick)
    }
}
