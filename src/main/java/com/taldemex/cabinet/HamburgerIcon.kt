package com.taldemex.cabinet

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// Placeholder art for the menu icon: one solid rounded square in the given colour.
internal val storeText = Color(0xFF1B2A4A)

@Composable
fun HamburgerIcon(modifier: Modifier, color: Color) {
    Box(modifier.background(color, RoundedCornerShape(4.dp)))
}
