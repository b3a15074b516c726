/*
 * Draws a clickable full-width text row whose shading and font weight show whether it is selected.
 * It also provides an overload for callers that pass a composer.
 */
package com.taldemex.cabinet

import androidx.compose.foundation.*
import androidx.compose.foundation.layout.*
import androidx.compose.material3.Text
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

// One selectable list row; the selected one is shaded and bold.
@Composable
fun ChannelRow(name: String, selected: Boolean, onClick: () -> Unit) {
    Text(
        name,
        fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
        modifier = Modifier.fillMaxWidth().background(if (selected) Color(0xFFD6E4FF) else Color.Transparent)
            .clickable(onClick = onClick).padding(8.dp)
    )
}

/**
 * Runs the composable version through bridge with the given composer and changed mask; JvmName
 * keeps this overload a separately named JVM method.
 */
@JvmName("channelRowBridge")
fun ChannelRow(name: String, selected: Boolean, onClick: () -> Unit, composer: Composer, changed: Int) =
    bridge(composer, changed) { ChannelRow(name, selected, onClick) }
