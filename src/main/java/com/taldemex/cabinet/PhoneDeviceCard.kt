/*
 * Shows one catalogue device as a selectable card with its monthly payment, price and gifts.
 */
package com.taldemex.cabinet

import androidx.compose.foundation.*
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
fun PhoneDeviceCard(
    device: PhoneDevice,
    selected: Boolean,
    months: Int,
    firstPlan: PhonePlan,
    connectionType: ConnectionOption,
    onSelect: () -> Unit,
) {
    // The outer padding leaves gaps between cards; clickable comes before the inner padding, so
    // the whole coloured area takes taps.
    Column(
        Modifier.fillMaxWidth().padding(vertical = 3.dp)
            .background(if (selected) Color(0xFFD6E4FF) else Color(0xFFF1F1F4), RoundedCornerShape(12.dp))
            .clickable(onClick = onSelect).padding(10.dp)
    ) {
        Text(device.name, fontWeight = FontWeight.Bold)
        // E.g. Galaxy A55, 12 months, Старт, new number gives "3364 ₽/мес на 12 мес. · цена 36990
        // ₽".
        Text("${monthlyPayment(device, months, firstPlan, connectionType)} ₽/мес на $months мес. · цена ${device.price} ₽")
        // The gifts line appears only when there are gifts, joined with ", ".
        if (device.gifts.isNotEmpty()) Text("Подарки: ${device.gifts.joinToString()}")
    }
}
