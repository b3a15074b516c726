/*
 * Signs into the cabinet tab and checks three things: the loaded payload, expenses and service
 * type; the server's error text for a wrong password; and that text shared to the activity before
 * sign-in ends up in the calculator search.
 */
package com.taldemex.cabinet

import android.content.Intent
import androidx.compose.ui.test.*
import androidx.test.platform.app.InstrumentationRegistry
import org.junit.Test

class CabinetTest : AppTest() {
    @Test
    fun loginLoadsPayloadExpensesAndServiceTypes() {
        login(Tab.Cabinet)
        waitFor("Клиент: Иван Демо")
        // 590 is the amount StubServer gives for the "Абонентская плата" expense item.
        waitFor("Абонентская плата: 590 ₽")
        waitFor("Услуга: Домашний интернет")
    }

    @Test
    fun wrongPasswordShowsServerMessage() {
        login(Tab.Cabinet, password = "wrong")
        waitFor("Неверный логин или пароль")
    }

    @Test
    fun sharedTextOpensCalculatorSearchAfterLogin() {
        val shared = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Redmi")
        // The share intent is delivered on the UI thread before login. The test expects its text
        // to set the search only once login completes.
        rule.runOnUiThread { InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(rule.activity, shared) }
        login(Tab.Cabinet)
        waitFor("Redmi Note 13")
        rule.onNode(hasText("Поиск") and hasSetTextAction()).assert(hasText("Redmi"))
        rule.onNodeWithText("Galaxy A55").assertDoesNotExist()
    }
}
