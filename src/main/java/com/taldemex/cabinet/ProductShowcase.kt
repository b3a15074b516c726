/*
 * Draws a coloured card with a translucent circle whose position comes from one of three sources.
 * While autoHolo is true an endless animation moves it sideways; otherwise a touch held on the
 * card wins over the accelerometer readings. The sensor listener and the touch tracker share the
 * states declared here, and lastMotionAt restarts the idle timer that hands the circle back to the
 * animation.
 */
package com.taldemex.cabinet

import android.hardware.Sensor
import android.hardware.SensorManager
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay

// Placeholder art of the device in its colour, with a highlight that follows the tilt and the finger.
@Composable
fun ProductShowcase(color: Color) {
    val context = LocalContext.current
    val lastSensorX = remember { mutableStateOf(0f) }
    val lastSensorY = remember { mutableStateOf(0f) }
    val lastMotionAt = remember { mutableStateOf(0L) }
    // True at start, so the circle animates until motion arrives.
    val autoHolo = remember { mutableStateOf(true) }
    // Positions are fractions of the card size; 0.5 is the centre.
    val sensorHoloX = remember { mutableStateOf(0.5f) }
    val sensorHoloY = remember { mutableStateOf(0.5f) }
    val touchActive = remember { mutableStateOf(false) }
    val touchHoloX = remember { mutableStateOf(0.5f) }
    val touchHoloY = remember { mutableStateOf(0.5f) }
    DisposableEffect(Unit) {
        // Throws if the device has no SensorManager.
        val manager = context.getSystemService(SensorManager::class.java)!!
        val listener = ProductShowcaseSensorListener(lastSensorX, lastSensorY, lastMotionAt, autoHolo, sensorHoloX, sensorHoloY)
        // Registered only when an accelerometer exists; without one the sensor position stays at
        // the centre.
        manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)?.let { manager.registerListener(listener, it, SensorManager.SENSOR_DELAY_UI) }
        // Unregistered when the card leaves composition, so the listener does not outlive it.
        onDispose { manager.unregisterListener(listener) }
    }
    // The highlight moves by itself again after a few idle seconds.
    LaunchedEffect(autoHolo.value, lastMotionAt.value) {
        // Each change of lastMotionAt cancels the pending wait and starts a new 4 s one.
        if (!autoHolo.value) {
            delay(4000)
            autoHolo.value = true
        }
    }
    // Swings from 0.2 to 0.8 in 2.4 s and back.
    val phase = rememberInfiniteTransition().animateFloat(0.2f, 0.8f, infiniteRepeatable(tween(2400), RepeatMode.Reverse))
    // Animation wins over touch, and touch over the sensor.
    val x = if (autoHolo.value) phase.value else if (touchActive.value) touchHoloX.value else sensorHoloX.value
    // The animation moves only horizontally, keeping the circle at mid-height.
    val y = if (autoHolo.value) 0.5f else if (touchActive.value) touchHoloY.value else sensorHoloY.value
    BoxWithConstraints(
        Modifier.size(160.dp, 220.dp).background(color, RoundedCornerShape(20.dp))
            .pointerInput(Unit) { awaitPointerEventScope { trackTouchHolo(touchActive, autoHolo, lastMotionAt, touchHoloX, touchHoloY) } }
    ) {
        // Subtracting 24.dp centres the 48.dp circle; at x = 0.5 on the 160.dp card the offset is
        // 56.dp, covering 56 to 104.
        Box(Modifier.offset(maxWidth * x - 24.dp, maxHeight * y - 24.dp).size(48.dp).background(Color(0x99FFFFFF), CircleShape).testTag("holo"))
    }
}
