/*
 * Fetches a new captcha and writes its token and question into the caller's states, raising
 * loading for the duration.
 */
package com.taldemex.cabinet

import androidx.compose.runtime.MutableState

// Loads a fresh captcha question; the old answer is cleared.
suspend fun loadDeleteCaptcha(
    authToken: String,
    message: MutableState<String?>,
    loading: MutableState<Boolean>,
    token: MutableState<String>,
    question: MutableState<String>,
    answer: MutableState<String>,
) {
    loading.value = true
    try {
        val captcha = RuStoreAuthApi.captcha()
        token.value = captcha.optString("captcha_token")
        question.value = captcha.optString("question")
        // The answer is cleared only on success; a failure leaves the old token, question and
        // answer.
        answer.value = ""
    } catch (e: Exception) {
        message.value = e.message ?: "Не удалось загрузить проверку"
    } finally {
        // Runs on success and failure alike, so loading is never left raised.
        loading.value = false
    }
}
