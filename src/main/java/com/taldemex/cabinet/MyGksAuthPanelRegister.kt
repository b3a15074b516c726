/*
 * Runs one registration attempt from form state and reports the outcome by writing the message and
 * loading states. Local checks run first and return early without touching loading. Otherwise it
 * registers, takes the token from that reply or from a follow-up login, then reads the profile and
 * passes token, name and phone to onAuthSuccess.
 */
package com.taldemex.cabinet

import androidx.compose.runtime.MutableState
import org.json.JSONObject

internal suspend fun myGksAuthPanelRegister(
    onAuthSuccess: (token: String, displayName: String, phone: String) -> Unit,
    regPassword: MutableState<String>,
    regConfirm: MutableState<String>,
    captchaToken: MutableState<String>,
    captchaAnswer: MutableState<String>,
    message: MutableState<String?>,
    loading: MutableState<Boolean>,
    phone: MutableState<String>,
    email: MutableState<String>,
    firstName: MutableState<String>,
    lastName: MutableState<String>,
) {
    // The first failing rule wins, so a 3-character password that also mismatches its confirmation
    // shows only the length message.
    val validationError = when {
        regPassword.value.length < 6 ->
            "Пароль должен быть не короче 6 символов"

        regPassword.value != regConfirm.value ->
            "Пароли не совпадают"

        captchaToken.value.isBlank() || captchaAnswer.value.isBlank() ->
            "Пройдите проверку"

        else -> null
    }

    if (validationError != null) {
        message.value = validationError
        return
    }

    loading.value = true
    // Clears any earlier error so it is not shown while the request runs.
    message.value = null

    try {
        val json = RuStoreAuthApi.register(
            phone.value,
            email.value,
            firstName.value,
            lastName.value,
            regPassword.value,
            regConfirm.value,
            captchaToken.value,
            captchaAnswer.value,
        )

        // Если регистрация не вернула токен — входим по телефону, а при ошибке по e-mail.
        val authJson: JSONObject = if (ruAuthTokenFrom(json).isBlank()) {
            runCatching {
                RuStoreAuthApi.login(
                    phone.value,
                    regPassword.value,
                )
            }.getOrElse {
                // Runs only if the phone login threw; an exception from this email login goes to
                // the catch below.
                RuStoreAuthApi.login(
                    email.value,
                    regPassword.value,
                )
            }
        } else {
            json
        }

        val token = ruAuthTokenFrom(authJson).ifBlank {
            // The throw lands in the catch, so the user sees this text as the message.
            throw IllegalStateException("Токен не получен")
        }

        val profileJson = runCatching {
            RuStoreAuthApi.me(token)
        }.getOrDefault(authJson)

        val profile = ruProfileFrom(
            profileJson,
            phone.value,
        )

        val displayName = profile.first.ifBlank {
            "${firstName.value} ${lastName.value}".trim()
        }

        val profilePhone = profile.second.ifBlank {
            phone.value
        }

        onAuthSuccess(
            token,
            displayName,
            profilePhone,
        )

        message.value = "Регистрация открыта"
    } catch (e: Exception) {
        message.value =
            e.message ?: "Не удалось зарегистрироваться"
    } finally {
        // Runs after success and after any caught exception, so loading always ends false.
        loading.value = false
    }
}
