/*
 * Tests the calculator, the start screen. The request form posts to the store's consultations
 * endpoint, and a refused request leads to an SMS intent. Rating shows the server's totals, the
 * monthly payment changes with term and connection, and the "holo" node moves with accelerometer
 * tilt.
 */
package com.taldemex.cabinet

import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.test.*
import com.taldemex.cabinet.stubs.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.SensorEventBuilder

class CalcTest : AppTest() {
    private fun send(name: String) {
        type("ФИО", name)
        // The phone is typed with spaces around it. The assertion below expects the server to
        // receive it trimmed.
        type("Телефон", " +79995550000 ")
        click("Отправить заявку")
    }

    @Test
    fun requestGoesToServerAndItsAnswerShows() {
        send("Анна")
        waitFor("принята, перезвоним")
        assertEquals("+79995550000", StubServer.consultations.last().getString("phone"))
    }

    @Test
    fun refusedRequestOpensSmsToContactPhone() {
        // A blank name makes StubServer answer 422 with "Укажите имя и телефон". The test expects
        // that text after the app's prefix, followed by an SMS intent.
        send(" ")
        waitFor("Сервер не принял заявку: Укажите имя и телефон")
        // Robolectric records activities started from the application; nextStartedActivity reads
        // the recorded intent without launching anything.
        val sms = shadowOf(rule.activity.application).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, sms.action)
        assertEquals("smsto:+79000000000", sms.dataString)
        assert(sms.getStringExtra("sms_body")!!.startsWith("Заявка: Galaxy A55"))
    }

    @Test
    fun ratingShowsServerTotals() {
        click("★4")
        // StubServer keeps ratings for the whole JVM, keyed by device and social_key. The count
        // stays 1 only while this device has no rating stored under another key.
        waitFor("Оценок: 1, средняя 4.0, рекомендуют: 0")
    }

    @Test
    fun monthlyPaymentFollowsMonthsAndConnection() {
        waitFor("3164 ₽/мес на 12 мес.")
        click("24 мес.")
        click("Перенос номера")
        waitFor("1931 ₽/мес на 24 мес.")
    }

    @Test
    fun showcaseHighlightFollowsTilt() {
        val sensors = shadowOf(rule.activity.getSystemService(SensorManager::class.java))
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        // The sensor is registered before the calculator is left and reopened. The screen is
        // therefore composed again while the accelerometer already exists.
        sensors.addSensor(accelerometer)
        open(Tab.Account)
        open(Tab.Calc)
        val before = rule.onNodeWithTag("holo").fetchSemanticsNode().positionInRoot
        // With the clock paused, sendApplyNotifications pushes the state change and exactly one
        // frame is advanced. The position is then compared after that single frame. -9.8 on x is
        // about one g sideways.
        rule.mainClock.autoAdvance = false
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, floatArrayOf(-9.8f, 0f, 0f)).build())
        Snapshot.sendApplyNotifications()
        rule.mainClock.advanceTimeByFrame()
        assertNotEquals(before, rule.onNodeWithTag("holo").fetchSemanticsNode().positionInRoot)
    }
}
