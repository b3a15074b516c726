/*
 * Renders one category chip in a lazy list. The item at the given position is a number that
 * indexes the category list. That category's title labels the chip, and the chip shows as selected
 * when its index equals the shared category index state. A click handler is built from the
 * category, the player and every selection and autoplay state, and it is remembered, so
 * recomposition reuses it until one of those inputs changes.
 */
package com.taldemex.cabinet

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import org.json.JSONObject

class TvCategoryChipItem(
    val items: List<Any?>,
    val categories: List<JSONObject>,
    val categoryIndexState: MutableIntState,
    val selectedCategoryTitleState: MutableState<String>,
    val player: JSONObject,
    val selectedIndexState: MutableIntState,
    val selectedNameState: MutableState<String>,
    val selectedUrlState: MutableState<String>,
    val selectedFallbackUrlState: MutableState<String>,
    val selectedRouteUrlsState: MutableState<List<String>>,
    val autoplayState: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        // A non-numeric item throws ClassCastException, and an index past the end of the category
        // list throws IndexOutOfBoundsException.
        val categoryIndex = (items[index] as Number).toInt()
        val category = categories[categoryIndex]
        // Missing and blank titles both fall back to the default label.
        val title = category.optString("title").ifBlank { "Категория" }
        val isSelected = categoryIndex == categoryIndexState.intValue
        val onClick = remember(
            categoryIndexState,
            categoryIndex,
            selectedCategoryTitleState,
            category,
            player,
            selectedIndexState,
            selectedNameState,
            selectedUrlState,
            selectedFallbackUrlState,
            selectedRouteUrlsState,
            autoplayState
        ) {
            TvCategoryClick(
                categoryIndex,
                category,
                player,
                categoryIndexState,
                selectedCategoryTitleState,
                selectedIndexState,
                selectedNameState,
                selectedUrlState,
                selectedFallbackUrlState,
                selectedRouteUrlsState,
                autoplayState
            )
        }
        Chip(title, isSelected, onClick)
    }
}
