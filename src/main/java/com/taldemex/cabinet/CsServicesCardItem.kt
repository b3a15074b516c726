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
        p1: LazyItemScope,
        p2: Int,
        p3: Composer,
        p4: Int,
    ) {
        var changed: Int = p4
        // Bits 1–2 describe p1. If the caller set neither, the composer is asked whether the scope
        // changed.
        if (p4 and 0b0110 == 0) {
            changed = p4 or if (p3.changed(p1)) 0b0100 else 0b0010
        }
        // Bits 4–5 do the same for the index p2.
        if (p4 and 0b0011_0000 == 0) {
            changed = changed or if (p3.changed(value = p2)) 0b0010_0000 else 0b0001_0000
        }
        // Skip only when scope and index are unchanged and the composer allows skipping.
        if (changed and 0b1001_0011 != 0b1001_0010 || !p3.skipping) {
            // Throws ClassCastException if the entry at p2 is not a JSONObject.
            val service: JSONObject = items[p2] as JSONObject
            p3.startReplaceGroup(662998880)
            // optInt gives 0 when "id" is missing, so such a service matches a selectedServiceId
            // of 0.
            CsServiceRow(
                    service = service,
                    selected = service.optInt("id") == selectedServiceId,
                    onClick = onSelect,
                    composer = p3,
                    changed = 0,
                    )
            p3.endReplaceGroup()
        } else {
            p3.skipToGroupEnd()
        }
    }
}
