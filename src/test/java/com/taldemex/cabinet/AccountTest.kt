/*
 * Drives the account tab through the UI against StubServer. It registers with the sum captcha and
 * then deletes the account, signs in with a user put straight into StubServer.users, and checks
 * each registration refusal. The captcha helper reads the question from the screen, because the
 * server picks two new random digits for each question.
 */
package com.taldemex.cabinet

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.*
import com.taldemex.cabinet.stubs.StubServer
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.junit.Test

class AccountTest : AppTest() {
    private fun captchaAnswer(): String {
        // Takes the first text of the node showing the question. For "3 + 5 = ?" it answers "8".
        // The !! fails the test if the text has no "a + b" part.
        val question = waitFor("= ?").fetchSemanticsNode().config[SemanticsProperties.Text].first().text
        return Regex("(\\d+) \\+ (\\d+)").find(question)!!.destructured.let { (a, b) -> "${a.toInt() + b.toInt()}" }
    }

    /**
     * The answer is passed as a function so that it is computed only when the last field is
     * filled, after all the other fields are set.
     */
    private fun register(password: String, repeat: String, answer: () -> String) {
        listOf("Телефон" to "+79991234567", "Email" to "anna@example.org", "Имя" to "Анна", "Фамилия" to "Петрова")
            .forEach { (label, text) -> node(hasText(label) and hasSetTextAction()).performTextReplacement(text) }
        // Uses replacement rather than type, so that a later call to register overwrites the
        // previous attempt's text instead of appending to it.
        node(hasText("Пароль") and hasSetTextAction()).performTextReplacement(password)
        node(hasText("Повтор") and hasSetTextAction()).performTextReplacement(repeat)
        node(hasText("Ответ") and hasSetTextAction()).performTextReplacement(answer())
        click("Зарегистрироваться")
    }

    @Test
    fun registerThenDeleteAccount() {
        open(Tab.Account)
        click("Регистрация")
        register("secret1", "secret1", ::captchaAnswer)
        waitFor("Регистрация открыта")
        waitFor("Вы вошли: Анна Петрова, +79991234567")
        click("Конфиденциальность")
        type("Пароль аккаунта", "secret1")
        type("Введите УДАЛИТЬ", "УДАЛИТЬ")
        // The delete form asks a new captcha question, so its answer is read from the screen again
        // here.
        type("Ответ", captchaAnswer())
        click("Удаление аккаунта")
        waitFor("Аккаунт удален")
        waitFor("Телефон или логин My GKS")
        // Also checks the server side: the phone must be gone from StubServer.users, not only from
        // the screen.
        assertTrue(StubServer.users.none { it.getString("phone") == "+79991234567" })
    }

    @Test
    fun loginShowsUserAndSignsOut() {
        // Seeds the user straight into the server's list, so sign-in works without registering.
        // The email is then used as the login.
        StubServer.users += JSONObject("""{"phone":"+79990001122","email":"ivan@example.org","first_name":"Иван","last_name":"Ли","password":"pass123"}""")
        open(Tab.Account)
        type("Телефон или логин My GKS", "ivan@example.org")
        type("Пароль", "pass123")
        click("Войти в My GKS")
        waitFor("Вы вошли: Иван Ли, +79990001122")
        click("Выйти")
        waitFor("Телефон или логин My GKS")
    }

    @Test
    fun registrationRefusals() {
        open(Tab.Account)
        click("Регистрация")
        // Each attempt replaces all fields and trips one rule in turn: under 6 characters, a
        // password mismatch, an empty answer, then a wrong answer. "100" can never be right,
        // because the server adds two different digits from 1 to 9, which gives at most 17.
        register("12345", "12345") { "1" }
        waitFor("не короче 6 символов")
        register("secret1", "secret2") { "1" }
        waitFor("Пароли не совпадают")
        register("secret1", "secret1") { "" }
        waitFor("Пройдите проверку")
        register("secret1", "secret1") { "100" }
        waitFor("Неверный ответ проверки")
    }
}
