/*
 * Serves as the base of the UI tests. It starts StubServer, then lets the compose rule launch
 * MainActivity under Robolectric. Its helpers find nodes by text and wait up to ten seconds for
 * them to appear.
 */
package com.taldemex.cabinet

import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import com.taldemex.cabinet.stubs.StubServer
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// MainActivity on the stub server, with the steps a user takes.
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    /**
     * Runs in the constructor before the rule property below is initialised, so the cabinet.*.url
     * properties are set before MainActivity starts. Within one JVM, later calls return the
     * running server's url.
     */
    init {
        StubServer.start()
    }

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    fun open(tab: Tab) {
        rule.onNodeWithContentDescription("Меню").performClick()
        click(tab.title)
    }

    // The one node that matches, once it shows.
    fun node(matcher: SemanticsMatcher): SemanticsNodeInteraction {
        // waitUntil throws after 10 s if nothing matches. Actions on the returned node then fail
        // if more than one node matches.
        rule.waitUntil(10_000) { rule.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }
        return rule.onNode(matcher)
    }

    fun click(text: String) = node(hasText(text) and hasClickAction()).performClick()

    fun type(label: String, text: String) = node(hasText(label) and hasSetTextAction()).performTextInput(text)

    /**
     * Matches a substring, so callers can wait for part of a longer message.
     */
    fun waitFor(text: String) = node(hasText(text, substring = true))

    fun login(tab: Tab, login: String = "demo", password: String = "demo123") {
        open(tab)
        type("Логин", login)
        type("Пароль кабинета", password)
        click("Войти")
    }
}
