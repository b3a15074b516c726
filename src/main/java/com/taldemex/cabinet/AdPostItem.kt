/*
 * Renders the post at the given index as a card and wires it to handlers built from the shared
 * editing, composer, category and feed states.
 */
package com.taldemex.cabinet

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import org.json.JSONObject

@Composable
internal fun LazyItemScope.AdPostItem(
  items: List<JSONObject>,
  token: String,
  currentClientId: Int,
  categories: MutableState<List<String>>,
  feed: MutableState<List<JSONObject>>,
  onMessage: (String) -> Unit,
  reload: () -> Unit,
  editingPost: MutableState<JSONObject?>,
  showComposer: MutableState<Boolean>,
  index: Int
) {
  val post = items[index]
  // Remembered without keys, so the first editingPost and showComposer instances stay bound even
  // if later calls pass new ones.
  val onEdit = remember { AdPostEdit(editingPost, showComposer) }
  // Rebuilt only when the categories or feed state objects change.
  val onCategoriesChange = remember(categories, feed) {
    AdPostFilter(categories, feed)
  }
  AdPostCard(post, token, currentClientId, onEdit, onCategoriesChange, onMessage, reload)
}
