/*
 * Tests TV. A channel whose route fails moves to its other route, a second channel opens, and full
 * screen asks for landscape. After the activity is recreated, "Второй" is shown again. A plain
 * unit check covers useNextRoute running out of routes.
 */
package com.taldemex.cabinet

import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
import androidx.compose.runtime.*
import androidx.compose.ui.test.*
import org.junit.Assert.*
import org.junit.Test

class TvTest : AppTest() {
    @Test
    fun brokenRouteFallsBackAndSelectionComesBack() {
        login(Tab.Tv)
        click("Новости")
        // In StubServer's player, the first news channel's url answers 503, so the app tries that
        // channel's fallback_url.
        waitFor("Пробую другой маршрут этого канала")
        // Ready, or already at the end of the short test stream.
        node(hasText("Маршрут 2 из 2, состояние 3") or hasText("Маршрут 2 из 2, состояние 4"))
        click("Второй")
        waitFor("Канал открыт")
        click("Во весь экран")
        click("Кино")
        click("Кино 1")
        waitFor("Сейчас: Кино 1")
        assertEquals(SCREEN_ORIENTATION_SENSOR_LANDSCAPE, rule.activity.requestedOrientation)
        click("Свернуть")
        // Recreating the activity drops its in-memory state, so the check below needs the
        // selection to be restored.
        rule.activityRule.scenario.recreate()
        open(Tab.Tv)
        waitFor("Сейчас: Второй")
    }

    @Test
    fun nextRouteUntilNoneIsLeft() {
        val active = mutableStateOf("a")
        val index = mutableIntStateOf(0)
        val said = mutableListOf<String>()
        // Starts with routes a and b and index 0. The first call switches active to b and returns
        // true without a message. The second has no route after b, so it returns false and hands
        // the last argument to the callback.
        val next = { useNextRoute(listOf("a", "b"), { said += it }, active, index, mutableStateOf("a"), mutableStateOf("x"), "next") }
        assertTrue(next())
        assertFalse(next())
        assertEquals(listOf("b", "next"), listOf(active.value) + said)
    }
}
