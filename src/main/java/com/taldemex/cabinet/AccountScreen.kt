/*
 * Shows one of three modes, chosen on each composition: the signed-in account view, the
 * registration form or the sign-in form. The session token lives both in preferences and in a
 * remembered state. onAuthSuccess writes preferences and then sets the state, and onSignOut
 * removes them and then clears it. The when block picks the mode from that state before it checks
 * the registering flag. Network work goes to suspend helpers launched in the screen's coroutine
 * scope, and each helper receives the shared field states and the loading and message states. A
 * captcha is fetched whenever the registration form or the privacy section is opened.
 */
package com.taldemex.cabinet

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.*
import androidx.compose.foundation.layout.*
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.PasswordVisualTransformation
import kotlinx.coroutines.launch

/**
 * Opened through ACTION_VIEW from the privacy section, as is DeletionUrl below.
 */
private const val PolicyUrl = "https://mygks.ru/privacy"
private const val DeletionUrl = "https://mygks.ru/account/delete"

@Composable
private fun Field(state: MutableState<String>, label: @Composable () -> Unit, secret: Boolean = false) {
    OutlinedTextField(
        state.value, { state.value = it }, label = label,
        visualTransformation = if (secret) PasswordVisualTransformation() else androidx.compose.ui.text.input.VisualTransformation.None
    )
}

// The My GKS account: sign-in or registration, then who is signed in, privacy and account deletion.
@Composable
fun AccountScreen(message: MutableState<String?>) {
    val context = LocalContext.current
    val prefs = appPrefs
    val scope = rememberCoroutineScope()
    // Read from preferences only on first composition; after that, onAuthSuccess and onSignOut
    // keep the state and the stored token in step.
    val session = remember { mutableStateOf(prefs.getString("mygks_token", null)) }
    val loading = remember { mutableStateOf(false) }
    val registering = remember { mutableStateOf(false) }
    val privacyOpen = remember { mutableStateOf(false) }
    val login = remember { mutableStateOf("") }
    // Shared by sign-in, registration and the deletion form, as is confirm, so text typed in one
    // mode carries over to the others until onAuthSuccess clears both.
    val password = remember { mutableStateOf("") }
    val phone = remember { mutableStateOf("") }
    val email = remember { mutableStateOf("") }
    val firstName = remember { mutableStateOf("") }
    val lastName = remember { mutableStateOf("") }
    val confirm = remember { mutableStateOf("") }
    val captchaToken = remember { mutableStateOf("") }
    val captchaQuestion = remember { mutableStateOf("") }
    val captchaAnswer = remember { mutableStateOf("") }
    // Preferences are written before session changes, so the recomposition this triggers already
    // reads the new name and phone. Clearing registering makes a later sign-out land on the
    // sign-in form.
    val onAuthSuccess: (String, String, String) -> Unit = { token, name, userPhone ->
        prefs.edit().putString("mygks_token", token).putString("mygks_name", name).putString("mygks_phone", userPhone).apply()
        session.value = token
        password.value = ""
        confirm.value = ""
        registering.value = false
    }
    // Closing privacyOpen means the deletion section starts hidden after the next sign-in.
    val onSignOut = {
        prefs.edit().remove("mygks_token").remove("mygks_name").remove("mygks_phone").apply()
        session.value = null
        privacyOpen.value = false
    }
    // Passes the signed-in token, or an empty string on the registration form, where no session
    // exists.
    val newCaptcha = { scope.launch { loadDeleteCaptcha(session.value.orEmpty(), message, loading, captchaToken, captchaQuestion, captchaAnswer) } }
    val captcha: @Composable () -> Unit = {
        Text("Проверка: ${captchaQuestion.value}")
        Field(captchaAnswer, answerLabel)
    }
    Column(Modifier.verticalScroll(rememberScrollState())) {
        // Copied to a local val so the first branch can use it as non-null, including inside the
        // delete button's coroutine.
        val authToken = session.value
        when {
            authToken != null -> {
                Text("Вы вошли: ${prefs.getString("mygks_name", "")}, ${prefs.getString("mygks_phone", "")}")
                Row {
                    Button(onClick = onSignOut, content = exitButton)
                    // Toggles the section and fetches a captcha only when this click opens it;
                    // closing fetches nothing.
                    OutlinedButton(onClick = { privacyOpen.value = !privacyOpen.value; if (privacyOpen.value) newCaptcha() }, content = confidentialityText)
                }
                if (privacyOpen.value) {
                    Row {
                        OutlinedButton(onClick = { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(PolicyUrl))) }, content = openPolicyButton)
                        OutlinedButton(onClick = { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(DeletionUrl))) }, content = deletePageLabel)
                    }
                    OutlinedButton(onClick = {
                        context.startActivity(
                            Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:privacy@mygks.ru"))
                                .putExtra(Intent.EXTRA_SUBJECT, "Удаление данных")
                        )
                    }, content = emailRequestButton)
                    Field(password, accountPasswordLabel, secret = true)
                    Field(confirm, enterDeleteLabel)
                    captcha()
                    Row {
                        OutlinedButton(onClick = { newCaptcha() }, content = updateButton)
                        // Disabled while loading is true. The click itself does not change
                        // loading; it passes loading to deleteAccountRequest together with
                        // onSignOut.
                        Button(enabled = !loading.value, onClick = {
                            scope.launch {
                                deleteAccountRequest(authToken, onSignOut, loading, message, password, confirm, captchaToken, captchaAnswer, captchaQuestion)
                            }
                        }, content = deleteAccountButton)
                    }
                }
            }
            registering.value -> {
                Field(phone, phoneLabel4)
                Field(email, emailLabel2)
                Field(firstName, nameLabel3)
                Field(lastName, surnameLabel)
                Field(password, passwordLabel2, secret = true)
                Field(confirm, repeatLabel, secret = true)
                captcha()
                Row {
                    OutlinedButton(onClick = { newCaptcha() }, content = updateButton2)
                    OutlinedButton(onClick = { registering.value = false }, content = toLoginButton)
                }
                Button(enabled = !loading.value, onClick = {
                    scope.launch {
                        myGksAuthPanelRegister(onAuthSuccess, password, confirm, captchaToken, captchaAnswer, message, loading, phone, email, firstName, lastName)
                    }
                }) { Text("Зарегистрироваться") }
            }
            else -> {
                Field(login, phoneOrLoginLabel)
                Field(password, passwordLabel, secret = true)
                Row {
                    Button(enabled = !loading.value, onClick = {
                        scope.launch { myGksLogin(onAuthSuccess, loading, message, login, password) }
                    }) { Text("Войти в My GKS") }
                    // Switches to registration and fetches its captcha in the same click.
                    OutlinedButton(onClick = { registering.value = true; newCaptcha() }, content = registrationButton)
                }
            }
        }
    }
}
