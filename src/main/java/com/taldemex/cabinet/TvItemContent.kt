/*
 * Renders one row of a lazy channel list through the raw Composer API. For the row at the given
 * index it reads the channel JSON, picks a display name, gets a stream URL from channelStreamUrl,
 * and marks the row active when that URL equals selectedUrl. A remembered TvChannelPick, built
 * from the shared selection states, becomes the click handler passed to ChannelRow.
 */
package com.taldemex.cabinet

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import org.json.JSONObject

class TvItemContent(
    private val items: List<JSONObject>,
    private val player: JSONObject,
    private val selectedName: MutableState<String>,
    private val selectedUrl: MutableState<String>,
    private val autoplay: MutableState<Boolean>,
    private val onMessage: (String) -> Unit
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(
        itemScope: LazyItemScope,
        index: Int,
        composer: Composer,
        flags: Int
    ) {
        var dirty = flags
        // Bits 6 describe itemScope; when the caller left them unset, 4 means changed and 2 means
        // unchanged.
        if ((flags and 6) == 0) {
            dirty = (if (composer.changed(itemScope)) 4 else 2) or flags
        }
        // Bits 0x30 describe index in the same way: 32 means changed and 16 means unchanged.
        if ((flags and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // Nothing changed for this row: reuse the previous composition.
        if ((dirty and 0x93) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        val channel = items[index]
        composer.startReplaceGroup(475840654)
        // A missing or blank name falls back to a fixed label, so a row is never unlabeled.
        val channelName = channel.optString("name").ifBlank { "Канал" }
        val channelUrl = channelStreamUrl(channel, player)
        // Rows that share a stream URL all show as active at the same time.
        val active = channelUrl == selectedUrl.value
        // Click handler is cached and rebuilt only when a captured value changes.
        val invalid = composer.changed(selectedName) or composer.changedInstance(channel) or
            composer.changed(selectedUrl) or composer.changedInstance(player) or
            composer.changed(autoplay) or composer.changed(onMessage)
        var onChannelSelect = composer.rememberedValue()
        // Composer.Empty means nothing is stored yet, as on the first composition of this row.
        if (invalid || onChannelSelect === Composer.Empty) {
            onChannelSelect = TvChannelPick(
                channel,
                player,
                onMessage,
                selectedName,
                selectedUrl,
                autoplay
            )
            composer.updateRememberedValue(onChannelSelect)
        }
        @Suppress("UNCHECKED_CAST")
        ChannelRow(channelName, active, onChannelSelect as () -> Unit, composer, 0)
        // Closes the group opened above; the early skip return happens before that group is
        // opened.
        composer.endReplaceGroup()
    }
}
