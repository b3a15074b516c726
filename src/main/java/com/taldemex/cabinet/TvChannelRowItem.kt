/*
 * Renders one channel row in a lazy list. The item at the position is a number that indexes the
 * channel list, and that channel's name, or a default when blank, labels the row. The row is
 * marked selected when that index equals the shared selected-index state. The click handler
 * receives the channel, the player, the message callback and every selection, autoplay and
 * category state, and it is remembered against all of them.
 */
package com.taldemex.cabinet

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import org.json.JSONObject

class TvChannelRowItem(
    val items: List<Any?>,
    val channels: List<JSONObject>,
    val selectedIndexState: MutableIntState,
    val selectedNameState: MutableState<String>,
    val selectedUrlState: MutableState<String>,
    val player: JSONObject,
    val selectedFallbackUrlState: MutableState<String>,
    val selectedRouteUrlsState: MutableState<List<String>>,
    val autoplayState: MutableState<Boolean>,
    val categoryIndexState: MutableIntState,
    val selectedCategoryTitleState: MutableState<String>,
    val onMessage: Function1<String, Unit>
) {
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        // A non-numeric item throws ClassCastException, and an index past the end of the channel
        // list throws IndexOutOfBoundsException.
        val channelIndex = (items[index] as Number).toInt()
        val channel = channels[channelIndex]
        val name = channel.optString("name").ifBlank { "Канал" }
        val isSelected = channelIndex == selectedIndexState.intValue
        // Every value passed to the handler is also a remember key, so a new channel object or a
        // new state instance yields a fresh handler instead of a stale one.
        val onClick = remember(
            selectedIndexState,
            channelIndex,
            selectedNameState,
            channel,
            selectedUrlState,
            player,
            selectedFallbackUrlState,
            selectedRouteUrlsState,
            autoplayState,
            categoryIndexState,
            selectedCategoryTitleState,
            onMessage
        ) {
            TvChannelClick(
                channelIndex,
                channel,
                player,
                onMessage,
                selectedIndexState,
                selectedNameState,
                selectedUrlState,
                selectedFallbackUrlState,
                selectedRouteUrlsState,
                autoplayState,
                categoryIndexState,
                selectedCategoryTitleState
            )
        }
        ChannelRow(name, isSelected, onClick)
    }
}
