/*
 * Performs JSON requests to the server and runs actions whose outcome is shown as one message.
 * httpJson switches to the IO dispatcher, so callers may suspend from the main thread; report
 * catches any Exception and passes either the action's result or the error text to onMessage.
 */
package com.taldemex.cabinet

import java.net.*
import kotlinx.coroutines.*
import org.json.JSONObject

// One JSON request off the main thread; a non-2xx answer throws with the server's error text.
internal suspend fun httpJson(base: String, method: String, path: String, token: String? = null, body: JSONObject? = null): JSONObject =
    withContext(Dispatchers.IO) {
        val connection = URL(base + path).openConnection() as HttpURLConnection
        connection.requestMethod = method
        connection.connectTimeout = 15_000
        connection.readTimeout = 15_000
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
        // The header is sent only when a token is given.
        token?.let { connection.setRequestProperty("Authorization", "Bearer $it") }
        if (body != null) {
            connection.doOutput = true
            // Kotlin's toByteArray encodes as UTF-8, matching the content type.
            connection.outputStream.use { it.write(body.toString().toByteArray()) }
        }
        val ok = connection.responseCode in 200..299
        // errorStream can be null; the chain then yields an empty string.
        val text = (if (ok) connection.inputStream else connection.errorStream)?.bufferedReader()?.use { it.readText() }.orEmpty()
        // An empty or non-JSON body becomes an empty object, so a 2xx reply without a body returns
        // {}.
        val json = runCatching { JSONObject(text) }.getOrDefault(JSONObject())
        // Without an "error" field, a 500 reply throws "Ошибка сервера 500".
        if (!ok) throw Exception(json.optString("error").ifBlank { "Ошибка сервера ${connection.responseCode}" })
        json
    }

/**
 * In org.json, putting a null value removes the key, so null pairs are left out.
 */
internal fun json(vararg pairs: Pair<String, Any?>) = JSONObject().apply { pairs.forEach { (k, v) -> put(k, v) } }

// Runs a server action and shows what it says, or the error's text.
internal fun CoroutineScope.report(onMessage: (String) -> Unit, action: suspend () -> String) = launch {
    onMessage(try { action() } catch (e: Exception) { e.message ?: "Ошибка" })
}
