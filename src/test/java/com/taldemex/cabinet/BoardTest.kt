/*
 * Checks the board tab as the demo client. A post is created, edited and deleted by its author,
 * and a category chip filters the seeded posts.
 */
package com.taldemex.cabinet

import androidx.compose.ui.test.*
import org.junit.Test

class BoardTest : AppTest() {
    @Test
    fun postEditAndDeleteOwnPost() {
        login(Tab.Board)
        click("Новое объявление")
        type("Категория", "Ремонт")
        type("Заголовок", "Починю ноутбук")
        type("Текст", "Быстро")
        click("Сохранить")
        click("Изменить")
        node(hasText("Заголовок") and hasSetTextAction()).performTextReplacement("Починю телефон")
        click("Сохранить")
        waitFor("Починю телефон")
        click("Удалить")
        waitFor("Объявление удалено")
        rule.onNodeWithText("Починю телефон").assertDoesNotExist()
        rule.onNodeWithText("Ремонт").assertDoesNotExist()
    }

    @Test
    fun categoryChipShowsOnlyItsPosts() {
        login(Tab.Board)
        click("Техника")
        waitFor("Продам роутер")
        // In StubServer the seeded "Настрою Wi-Fi" post has category "Услуги", so it must be
        // hidden while "Техника" is chosen.
        rule.onNodeWithText("Настрою Wi-Fi").assertDoesNotExist()
    }
}
