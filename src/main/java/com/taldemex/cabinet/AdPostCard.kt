/*
 * Renders one post card and, for the viewer's own posts, edit and delete actions. Deletion calls
 * Spi4kaApi.deleteAd in a coroutine and reports the result through onMessage.
 */
package com.taldemex.cabinet

import androidx.compose.foundation.layout.*
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import org.json.JSONObject

// One post; the client's own posts can be edited and deleted.
@Composable
fun AdPostCard(
    post: JSONObject,
    token: String,
    currentClientId: Int,
    onEdit: (JSONObject) -> Unit,
    onCategoriesChange: (JSONObject) -> Unit,
    onMessage: (String) -> Unit,
    reload: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    Card(Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
        Column(Modifier.padding(8.dp)) {
            Text(post.optString("title"), fontWeight = FontWeight.Bold)
            Text("${post.optString("category")} · ${post.optString("author")}")
            Text(post.optString("text"))
            // optInt yields 0 for a missing client_id, so such a post shows the actions only when
            // currentClientId is also 0.
            if (post.optInt("client_id") == currentClientId) Row {
                TextButton(onClick = { onEdit(post) }) { Text("Изменить") }
                TextButton(onClick = {
                    scope.launch {
                        try {
                            Spi4kaApi.deleteAd(token, post.optInt("id"))
                            // Runs only after deleteAd returns without throwing; on failure the
                            // catch calls reload instead, so the feed is fetched again.
                            onCategoriesChange(post)
                            onMessage("Объявление удалено")
                        } catch (e: Exception) {
                            onMessage(e.message ?: "Не удалось удалить объявление")
                            reload()
                        }
                    }
                }) { Text("Удалить") }
            }
        }
    }
}
