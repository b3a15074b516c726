/*
 * Signs in with the login and password states, then fetches the profile and passes token, email
 * and name to onAuthSuccess. The loading and message states report progress and errors.
 */
package com.taldemex.cabinet

import androidx.compose.runtime.MutableState

internal suspend fun myGksLogin(
    onAuthSuccess: (token: String, email: String, name: String) -> Unit,
    loading: MutableState<Boolean>,
    message: MutableState<String?>,
    login: MutableState<String>,
    password: MutableState<String>,
) {
    loading.value = true
    message.value = null
    try {
        val response = RuStoreAuthApi.login(login.value, password.value)
        val token = ruAuthTokenFrom(response)
        // A blank token becomes an exception, so the catch block shows it as the message and
        // onAuthSuccess is skipped.
        if (token.isBlank()) error("Токен не получен")
        // Fall back to the login response when the profile request fails
        val profile = runCatching { RuStoreAuthApi.me(token) }.getOrDefault(response)
        val (email, name) = ruProfileFrom(profile, login.value)
        onAuthSuccess(token, email, name)
        message.value = "My GKS подключен"
    } catch (e: Exception) {
        message.value = e.message ?: "Не удалось войти"
    } finally {
        // Runs after both success and failure, so the loading flag is cleared.
        loading.value = false
    }
}
