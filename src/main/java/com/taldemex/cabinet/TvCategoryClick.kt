/*
 * Handles a tap on a TV category by recording the category and then choosing a channel from it, or
 * clearing every channel field when it has none. Both branches write the same state before it is
 * persisted, so the stored selection matches what was just set.
 */
package com.taldemex.cabinet

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import org.json.JSONObject

// Selects a TV category and its first playable channel, then persists the selection.
class TvCategoryClick(
    val index: Int,
    val item: JSONObject,
    val player: JSONObject,
    val categoryIndex: MutableIntState,
    val selectedCategoryTitle: MutableState<String>,
    val selectedIndex: MutableIntState,
    val selectedName: MutableState<String>,
    val selectedUrl: MutableState<String>,
    val selectedFallbackUrl: MutableState<String>,
    val selectedRouteUrls: MutableState<List<String>>,
    val autoplay: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        categoryIndex.intValue = index
        selectedCategoryTitle.value = item.optString("title")
        val channels = objects(item.arr("channels"))
        if (channels.isNotEmpty()) {
            val pickIndex = firstPlayableIndex(player, channels)
            // An index outside the list falls back to an empty JSONObject, which leaves the name
            // and URLs empty.
            val pickChannel = channels.getOrNull(pickIndex) ?: JSONObject()
            selectedIndex.intValue = pickIndex
            selectedName.value = pickChannel.optString("name")
            selectedUrl.value = channelStreamUrl(pickChannel, player)
            selectedFallbackUrl.value = channelFallbackStreamUrl(pickChannel, player)
            selectedRouteUrls.value = channelRouteUrls(pickChannel, player)
            // Autoplay is turned on only when a non-blank stream URL was found.
            autoplay.value = selectedUrl.value.isNotBlank()
        } else {
            // An empty category resets the channel index to 0 and turns autoplay off.
            selectedIndex.intValue = 0
            selectedName.value = ""
            selectedUrl.value = ""
            selectedFallbackUrl.value = ""
            selectedRouteUrls.value = emptyList()
            autoplay.value = false
        }
        // Route URLs are not among the persisted values.
        persistTvSelection(
            categoryIndex,
            selectedCategoryTitle,
            selectedIndex,
            selectedName,
            selectedUrl,
            selectedFallbackUrl,
            autoplay
        )
    }
}
