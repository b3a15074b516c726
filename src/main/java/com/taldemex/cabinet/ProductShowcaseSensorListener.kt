/*
 * Turns sensor x and y readings into holo highlight coordinates. When the device moves beyond a
 * threshold, it records the motion time and switches auto holo off.
 */
package com.taldemex.cabinet

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener

import androidx.compose.runtime.MutableState

import kotlin.math.abs

internal class ProductShowcaseSensorListener(
    private val lastSensorX: MutableState<Float>,
    private val lastSensorY: MutableState<Float>,
    private val lastMotionAt: MutableState<Long>,
    private val autoHolo: MutableState<Boolean>,
    private val sensorHoloX: MutableState<Float>,
    private val sensorHoloY: MutableState<Float>,
) : SensorEventListener {
    override fun onSensorChanged(event: SensorEvent) {
        // A reading with missing values falls back to 0, which maps to the centre coordinate 0.5.
        val x = event.values.getOrNull(0) ?: 0f
        val y = event.values.getOrNull(1) ?: 0f
        // The baseline changes only when the threshold is crossed, so slow drift adds up until the
        // sum exceeds 0.36.
        val delta = abs(x - lastSensorX.value) + abs(y - lastSensorY.value)
        if (delta > 0.36f) {
            lastMotionAt.value = System.currentTimeMillis()
            autoHolo.value = false
            lastSensorX.value = x
            lastSensorY.value = y
        }
        // Example: x = 4.9 gives 0.5 - 0.125 = 0.375. The X axis is inverted, and both axes are
        // clamped to 0.05–0.95.
        sensorHoloX.value = (0.5f + (x / 9.8f) * -0.25f).coerceIn(0.05f, 0.95f)
        sensorHoloY.value = (0.5f + (y / 9.8f) * 0.25f).coerceIn(0.05f, 0.95f)
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) = Unit
}
