/*
 * Checks that the app opens on the calculator, with its "Поиск" field shown, and that the menu
 * offers a clickable entry for every Tab.
 */
package com.taldemex.cabinet

import androidx.compose.ui.test.*
import org.junit.Test

class MainActivityTest : AppTest() {
    @Test
    fun startsOnCalculatorAndMenuListsEveryTab() {
        rule.onNodeWithText("Поиск").assertIsDisplayed()
        rule.onNodeWithContentDescription("Меню").performClick()
        Tab.entries.forEach { rule.onNode(hasText(it.title) and hasClickAction()).assertIsDisplayed() }
    }
}
