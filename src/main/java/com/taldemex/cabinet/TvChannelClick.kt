/*
 * Handles a tap on a channel row by copying its name and stream URLs into the shared selection
 * state, persisting that state with the current category, and reporting a message.
 */
package com.taldemex.cabinet

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import org.json.JSONObject

// Opens the tapped channel and persists the selection.
class TvChannelClick(
    val index: Int,
    val channel: JSONObject,
    val player: JSONObject,
    val onMessage: (String) -> Unit,
    val selectedIndex: MutableIntState,
    val selectedName: MutableState<String>,
    val selectedUrl: MutableState<String>,
    val selectedFallbackUrl: MutableState<String>,
    val selectedRouteUrls: MutableState<List<String>>,
    val autoplay: MutableState<Boolean>,
    val categoryIndex: MutableIntState,
    val selectedCategoryTitle: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        selectedIndex.intValue = index
        selectedName.value = channel.optString("name")
        selectedUrl.value = channelStreamUrl(channel, player)
        selectedFallbackUrl.value = channelFallbackStreamUrl(channel, player)
        selectedRouteUrls.value = channelRouteUrls(channel, player)
        // Only the primary stream URL decides autoplay, and the fallback URL is ignored.
        autoplay.value = selectedUrl.value.isNotBlank()
        // The category state is passed through unchanged, so the earlier category is stored, and
        // route URLs are not persisted.
        persistTvSelection(
            categoryIndex,
            selectedCategoryTitle,
            selectedIndex,
            selectedName,
            selectedUrl,
            selectedFallbackUrl,
            autoplay
        )
        onMessage("Канал открыт")
    }
}
