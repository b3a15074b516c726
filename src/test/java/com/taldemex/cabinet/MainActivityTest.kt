package com.taldemex.cabinet

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Test

class MainActivityTest : AppTest() {
    @Test
    fun startsOnCalculatorAndMenuListsEveryTab() {
        rule.onNodeWithText("Поиск").assertIsDisplayed()
        rule.onNodeWithContentDescription("Меню").performClick()
        Tab.entries.forEach { rule.onNode(hasText(it.title) and hasClickAction()).assertIsDisplayed() }
    }
}
