package com.taldemex.cabinet

import androidx.compose.runtime.*
import org.json.JSONObject

fun adCategories(feed: List<JSONObject>): List<String> =
    feed.map { it.optString("category") }.filter { it.isNotBlank() }.distinct()

// Selects one category of the feed.
class AdCategorySelect(val category: String, val selectedCategory: MutableState<String>) : () -> Unit {
    override fun invoke() {
        selectedCategory.value = category
    }
}

@Composable
fun AdCategoryChip(category: String, selected: Boolean, onClick: () -> Unit) = Chip(category, selected, onClick)

// Opens the composer on a post.
class AdPostEdit(val editingPost: MutableState<JSONObject?>, val showComposer: MutableState<Boolean>) : (JSONObject) -> Unit {
    override fun invoke(post: JSONObject) {
        editingPost.value = post
        showComposer.value = true
    }
}

// Drops a deleted post from the feed and recomputes the categories.
class AdPostFilter(val categories: MutableState<List<String>>, val feed: MutableState<List<JSONObject>>) : (JSONObject) -> Unit {
    override fun invoke(post: JSONObject) {
        feed.value = feed.value.filter { it.optInt("id") != post.optInt("id") }
        categories.value = adCategories(feed.value)
    }
}
