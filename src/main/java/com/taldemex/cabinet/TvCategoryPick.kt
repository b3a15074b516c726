package com.taldemex.cabinet

import androidx.compose.runtime.MutableIntState

// Selects a TV category by index.
class TvCategoryPick(val index: Int, val categoryIndex: MutableIntState) : () -> Unit {
    override fun invoke() {
        // Only the category changes; the channel selection and persisted state stay untouched.
        categoryIndex.intValue = index
    }
}
