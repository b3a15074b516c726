/*
 * Sends the profile deletion call with the entered password, confirmation and captcha, and reports
 * progress through loading and the outcome through message. On success a fixed text is shown and
 * onAccountDeleted runs. On failure the exception text, or a fixed fallback, is shown, and a new
 * captcha is requested if a token was held.
 */
package com.taldemex.cabinet

import androidx.compose.runtime.MutableState

suspend fun deleteAccountRequest(
    authToken: String,
    onAccountDeleted: () -> Unit,
    loading: MutableState<Boolean>,
    message: MutableState<String?>,
    deletePassword: MutableState<String>,
    deleteConfirm: MutableState<String>,
    deleteCaptchaToken: MutableState<String>,
    deleteCaptchaAnswer: MutableState<String>,
    deleteCaptchaQuestion: MutableState<String>,
) {
    // Clearing message first hides text from an earlier attempt.
    loading.value = true
    message.value = null
    try {
        RuStoreAuthApi.deleteProfile(
            token = authToken,
            currentPassword = deletePassword.value,
            confirm = deleteConfirm.value,
            captchaToken = deleteCaptchaToken.value,
            captchaAnswer = deleteCaptchaAnswer.value,
        )
        message.value = "Запрос выполнен. Аккаунт удален."
        onAccountDeleted()
    } catch (exception: Exception) {
        message.value = exception.message ?: "Не удалось отправить запрос."
        // A used captcha is no longer valid, so fetch a fresh one.
        if (deleteCaptchaToken.value.isNotBlank()) loadDeleteCaptcha(
            authToken,
            message,
            loading,
            deleteCaptchaToken,
            deleteCaptchaQuestion,
            deleteCaptchaAnswer
        )
    } finally {
        // Runs in finally, so loading drops after success and failure alike.
        loading.value = false
    }
}
