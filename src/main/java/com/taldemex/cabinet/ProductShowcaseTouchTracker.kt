/*
 * Waits for pointer events in an endless loop and maps the first pressed pointer to normalized
 * holo coordinates. Each touch marks the touch as active, stops auto holo and records the motion
 * time.
 */
package com.taldemex.cabinet

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope

internal suspend fun AwaitPointerEventScope.trackTouchHolo(
    touchActive: MutableState<Boolean>,
    autoHolo: MutableState<Boolean>,
    lastMotionAt: MutableState<Long>,
    touchHoloX: MutableState<Float>,
    touchHoloY: MutableState<Float>,
) {
    while (true) {
        val event = awaitPointerEvent()
        val change = event.changes.firstOrNull { it.pressed }
        // With no pressed pointer, only the active flag clears, and the last coordinates stay.
        if (change == null) {
            touchActive.value = false
            continue
        }
        // The minimum of 1 prevents division by zero when the size is zero.
        val width = size.width.toFloat().coerceAtLeast(1f)
        val height = size.height.toFloat().coerceAtLeast(1f)
        touchActive.value = true
        autoHolo.value = false
        lastMotionAt.value = System.currentTimeMillis()
        // Example: x = 150 in a 300-wide area gives 0.5. Points outside the area clamp to
        // 0.03–0.97.
        touchHoloX.value = (change.position.x / width).coerceIn(0.03f, 0.97f)
        touchHoloY.value = (change.position.y / height).coerceIn(0.03f, 0.97f)
    }
}
