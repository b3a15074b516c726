/*
 * Provides the cabinet sign-in form, a loader that fills payload, expenses and service types, and
 * a read-only view of them. The form hands all the shared states to performLogin. loadCabinet
 * reads each JSON block from preferences when one is stored, and otherwise fetches it and stores
 * it.
 */
package com.taldemex.cabinet

import android.content.SharedPreferences
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.PasswordVisualTransformation
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

@Composable
fun CabinetLoginForm(
    prefs: SharedPreferences,
    message: MutableState<String?>,
    payload: MutableState<JSONObject?>,
    expenses: MutableState<JSONObject?>,
    serviceTypes: MutableState<List<JSONObject>>,
    tab: MutableState<Tab>,
    token: MutableState<String?>,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val login = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    val loading = remember { mutableStateOf(false) }
    Column {
        Text("Вход в кабинет")
        OutlinedTextField(login.value, { login.value = it }, label = { Text("Логин") })
        OutlinedTextField(
            password.value, { password.value = it }, label = { Text("Пароль кабинета") },
            visualTransformation = PasswordVisualTransformation()
        )
        Button(enabled = !loading.value, onClick = {
            scope.launch {
                // The login is trimmed, but the password is passed exactly as typed.
                performLogin(login.value.trim(), password.value, prefs, context, loading, message, payload, expenses, serviceTypes, tab, token)
            }
        }) { Text("Войти") }
    }
}

// Loads the account's payload, expenses and service types, each from its cache when it has one.
suspend fun loadCabinet(
    token: String,
    prefs: SharedPreferences,
    payload: MutableState<JSONObject?>,
    expenses: MutableState<JSONObject?>,
    serviceTypes: MutableState<List<JSONObject>>,
    onMessage: (String) -> Unit,
) {
    // Parses the stored string when one exists; otherwise it calls load and saves the resulting
    // JSON text under key. Within this function a stored entry therefore always wins over a fetch.
    suspend fun cached(key: String, load: suspend () -> JSONObject): JSONObject =
        prefs.getString(key, null)?.let(::JSONObject)
            ?: load().also { prefs.edit().putString(key, it.toString()).apply() }
    // One try covers all three loads. For example, if expenses throws, payload keeps its new
    // value, serviceTypes is left unchanged and onMessage gets the error.
    try {
        payload.value = cached("cache_payload_v1") { Spi4kaApi.payload(token) }
        expenses.value = cached("cache_expenses_v1") { Spi4kaApi.expenses(token) }
        serviceTypes.value = objects(cached("cache_service_types_v1") { Spi4kaApi.serviceTypes(token) }.arr("service_types"))
    } catch (e: Exception) {
        onMessage(e.message ?: "Не удалось загрузить кабинет")
    }
}

@Composable
fun CabinetScreen(payload: JSONObject?, expenses: JSONObject?, serviceTypes: List<JSONObject>) {
    Column {
        val client = payload?.obj("client")
        // A payload without a client object, including a null payload, shows the loading text.
        if (client == null) Text("Загрузка…") else {
            Text("Клиент: ${client.optString("name")}")
            Text("Баланс: ${client.optInt("balance")} ₽")
        }
        // A missing expenses object or items array yields an empty list, so no rows appear; optInt
        // gives 0 for a missing amount.
        objects(expenses?.arr("items") ?: JSONArray()).forEach { Text("${it.optString("title")}: ${it.optInt("amount")} ₽") }
        expenses?.let { Text("Расходы всего: ${it.optInt("total")} ₽") }
        serviceTypes.forEach { Text("Услуга: ${it.optString("title")}") }
    }
}
