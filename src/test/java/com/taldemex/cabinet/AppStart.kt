package com.taldemex.cabinet

import androidx.compose.ui.semantics.*
import androidx.compose.ui.test.onRoot
import kotlin.system.exitProcess
import org.junit.Test
import org.junit.runner.JUnitCore

// The app's start outside the tests: the stub server on a free loopback port, MainActivity under
// Robolectric, and the texts that its first screen shows.
class AppStart : AppTest() {
    @Test
    fun start() {
        fun texts(node: androidx.compose.ui.semantics.SemanticsNode): List<String> =
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
                node.config.getOrNull(SemanticsProperties.EditableText).let { listOfNotNull(it?.text) } + node.children.flatMap(::texts)
        println("Cabinet on ${System.getProperty("cabinet.api.url")}:")
        texts(rule.onRoot(useUnmergedTree = true).fetchSemanticsNode()).forEach(::println)
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>): Unit = exitProcess(if (JUnitCore.runClasses(AppStart::class.java).wasSuccessful()) 0 else 1)
    }
}
