/*
 * Renders one category chip in a lazy list, selected when its text equals the shared selected
 * value.
 */
package com.taldemex.cabinet

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Composable
internal fun LazyItemScope.AdCategoryItem(
  items: List<String>,
  selectedCategory: MutableState<String>,
  index: Int
) {
  val category = items[index]
  val selected = selectedCategory.value == category
  // Keyed on category, so a slot reused for another category gets a fresh handler.
  val onClick = remember(category) { AdCategorySelect(category, selectedCategory) }
  AdCategoryChip(category, selected, onClick)
}
