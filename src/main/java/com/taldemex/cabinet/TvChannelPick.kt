/*
 * Sets the name, stream URL and autoplay for a tapped channel, but leaves the index, fallback and
 * route state alone and persists nothing.
 */
package com.taldemex.cabinet

import androidx.compose.runtime.MutableState
import org.json.JSONObject

// Opens the tapped channel without persisting the selection.
class TvChannelPick(
    val channel: JSONObject,
    val player: JSONObject,
    val onMessage: (String) -> Unit,
    val selectedName: MutableState<String>,
    val selectedUrl: MutableState<String>,
    val autoplay: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        selectedName.value = channel.optString("name")
        selectedUrl.value = channelStreamUrl(channel, player)
        // Autoplay is on only when a non-blank URL was found.
        autoplay.value = selectedUrl.value.isNotBlank()
        onMessage("Канал открыт")
    }
}
