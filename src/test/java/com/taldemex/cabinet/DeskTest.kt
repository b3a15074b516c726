/*
 * Works the staff desk as the demo client. It picks a client and its request, checks that a reject
 * without a reason is refused, approves the request in StubServer.requests, and takes a service
 * through create, edit and delete.
 */
package com.taldemex.cabinet

import androidx.compose.ui.test.*
import com.taldemex.cabinet.stubs.StubServer
import org.junit.Assert.assertEquals
import org.junit.Test

class DeskTest : AppTest() {
    @Test
    fun selectedRequestIsApprovedAndRejectNeedsReason() {
        login(Tab.Desk)
        click("Пётр Гость · +79004445566")
        click("№2 Сменить тариф — Новая")
        // No reason is sent, so StubServer throws 422 before changing any status. The request is
        // still "Новая" for the approve step.
        click("Отклонить")
        waitFor("Укажите причину отказа")
        click("Одобрить")
        waitFor("Заявка №2: Одобрена")
        waitFor("№2 Сменить тариф — Одобрена")
        assertEquals("Одобрена", StubServer.requests.first { it.getInt("id") == 2 }.getString("status"))
    }

    @Test
    fun serviceIsCreatedEditedAndDeleted() {
        login(Tab.Desk)
        type("Название", "Роуминг")
        type("Статус услуги", "Черновик")
        click("Сохранить")
        click("Роуминг — Черновик")
        click("Изменить")
        node(hasText("Статус услуги") and hasSetTextAction()).performTextReplacement("Активна")
        click("Сохранить")
        click("Роуминг — Активна")
        click("Удалить услугу")
        waitFor("Услуга удалена")
        // Waits for zero matches, since waitFor only waits for a node to appear, not to go away.
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Роуминг — Активна").fetchSemanticsNodes().isEmpty() }
    }
}
