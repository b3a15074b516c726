/*
 * Draws the device at one list position as a card, marking it selected when its id equals
 * selectedId.
 */
package com.taldemex.cabinet

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
internal fun LazyItemScope.CatalogDeviceItem(
    index: Int,
    items: List<PhoneDevice>,
    selectedId: String,
    months: Int,
    firstPlan: PhonePlan,
    connectionType: ConnectionOption,
    onSelect: (PhoneDevice) -> Unit
) {
    val device = items[index]
    // Keying the remembered click lambda on onSelect and device keeps one instance until either of
    // them changes.
    PhoneDeviceCard(
        device = device,
        selected = device.id == selectedId,
        months = months,
        firstPlan = firstPlan,
        connectionType = connectionType,
        onSelect = remember(onSelect, device) { { onSelect(device) } }
    )
}
