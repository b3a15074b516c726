/*
 * Loads posts into feed, derives the category list from it, and shows either the filtered list or
 * the composer. Bumping reloadKey restarts the LaunchedEffect, which fetches again; AdComposer
 * calls reload after a save. editingPost and showComposer are shared with AdComposer. A null
 * editingPost means a new post; otherwise the post's fields prefill the form.
 */
package com.taldemex.cabinet

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.*
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import kotlinx.coroutines.launch
import org.json.JSONObject

// The feed of posts with category chips, and the composer for a new or edited post.
@Composable
fun BoardScreen(token: String, currentClientId: Int, onMessage: (String) -> Unit) {
    val feed = remember { mutableStateOf(emptyList<JSONObject>()) }
    val categories = remember { mutableStateOf(emptyList<String>()) }
    val selectedCategory = remember { mutableStateOf("") }
    val editingPost = remember { mutableStateOf<JSONObject?>(null) }
    val showComposer = remember { mutableStateOf(false) }
    val reloadKey = remember { mutableIntStateOf(0) }
    // Remembered so that the same lambda is passed down on every recomposition.
    val reload: () -> Unit = remember { { reloadKey.intValue++ } }
    LaunchedEffect(reloadKey.intValue) {
        try {
            feed.value = objects(Spi4kaApi.ads(token).arr("posts"))
            categories.value = adCategories(feed.value)
        } catch (e: Exception) {
            // On failure, feed and categories keep their previous values.
            onMessage(e.message ?: "Не удалось загрузить объявления")
        }
    }
    // Replaces the whole list while the composer is open; return leaves the function before the
    // list is built.
    if (showComposer.value) return AdComposer(token, editingPost, showComposer, onMessage, reload)
    // A blank selection shows every post; otherwise only posts whose category matches exactly are
    // shown.
    val visible = feed.value.filter { selectedCategory.value.isBlank() || it.optString("category") == selectedCategory.value }
    LazyColumn(Modifier.fillMaxSize()) {
        item {
            LazyRow {
                item { Chip("Все", selectedCategory.value.isBlank()) { selectedCategory.value = "" } }
                items(categories.value.size) { AdCategoryItem(categories.value, selectedCategory, it) }
            }
            Button(onClick = { editingPost.value = null; showComposer.value = true }) { Text("Новое объявление") }
        }
        items(visible.size) {
            AdPostItem(visible, token, currentClientId, categories, feed, onMessage, reload, editingPost, showComposer, it)
        }
    }
}

@Composable
fun AdComposer(
    token: String,
    editingPost: MutableState<JSONObject?>,
    showComposer: MutableState<Boolean>,
    onMessage: (String) -> Unit,
    reload: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    val post = editingPost.value ?: JSONObject()
    // The initial values are read once each time the composer enters composition. It leaves
    // composition when hidden, so reopening it on another post fills the fields afresh.
    val category = remember { mutableStateOf(post.optString("category")) }
    val title = remember { mutableStateOf(post.optString("title")) }
    val text = remember { mutableStateOf(post.optString("text")) }
    OutlinedTextField(category.value, { category.value = it }, label = { Text("Категория") })
    OutlinedTextField(title.value, { title.value = it }, label = { Text("Заголовок") })
    OutlinedTextField(text.value, { text.value = it }, label = { Text("Текст") })
    Button(onClick = {
        scope.launch {
            try {
                val saved = json("category" to category.value.trim(), "title" to title.value.trim(), "text" to text.value.trim())
                // Only an edited post gets its id copied; a new post is sent with the three fields
                // alone.
                if (post.has("id")) saved.put("id", post.optInt("id"))
                Spi4kaApi.saveAd(token, saved)
                // Reached only when saveAd returns; on failure the composer stays open with the
                // typed text.
                showComposer.value = false
                editingPost.value = null
                onMessage("Объявление сохранено")
                reload()
            } catch (e: Exception) {
                onMessage(e.message ?: "Не удалось сохранить объявление")
            }
        }
    }) { Text("Сохранить") }
    Button(onClick = { showComposer.value = false }) { Text("Отмена") }
}
