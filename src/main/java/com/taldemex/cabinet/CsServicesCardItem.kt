package com.taldemex.cabinet

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import org.json.JSONObject

class CsServicesCardItem(
    private val items: List<Any?>,
    private val selectedServiceId: Int,
    private val onSelect: (Any?) -> Unit,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        itemScope: LazyItemScope,
        index: Int,
        composer: Composer,
        flags: Int,
    ) {
        var changed: Int = flags
        // Bits 1–2 describe the scope. If the caller set neither, the composer is asked whether it
        // changed.
        if (flags and 0b0110 == 0) {
            changed = flags or if (composer.changed(itemScope)) 0b0100 else 0b0010
        }
        // Bits 4–5 do the same for index.
        if (flags and 0b0011_0000 == 0) {
            changed = changed or if (composer.changed(value = index)) 0b0010_0000 else 0b0001_0000
        }
        // Skip only when scope and index are unchanged and the composer allows skipping.
        if (changed and 0b1001_0011 != 0b1001_0010 || !composer.skipping) {
            // Throws ClassCastException if the entry at index is not a JSONObject.
            val service: JSONObject = items[index] as JSONObject
            composer.startReplaceGroup(662998880)
            // optInt gives 0 when "id" is missing, so such a service matches a selectedServiceId
            // of 0.
            CsServiceRow(
                    service = service,
                    selected = service.optInt("id") == selectedServiceId,
                    onClick = onSelect,
                    composer = composer,
                    changed = 0,
                    )
            composer.endReplaceGroup()
        } else {
            composer.skipToGroupEnd()
        }
    }
}
