/*
 * Signs in through Spi4kaApi and, on a non-blank token, clears cached data and playback state and
 * stores the token and mode before publishing the token. Any failure becomes the shown message.
 */
package com.taldemex.cabinet

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import org.json.JSONObject

internal suspend fun performLogin(
  login: String,
  password: String,
  prefs: SharedPreferences,
  context: Context,
  loading: MutableState<Boolean>,
  message: MutableState<String?>,
  payload: MutableState<JSONObject?>,
  expenses: MutableState<JSONObject?>,
  serviceTypes: MutableState<List<JSONObject>>,
  tab: MutableState<Tab>,
  token: MutableState<String?>
) {
  loading.value = true
  message.value = null
  try {
    val response = Spi4kaApi.login(login, password)
    val newToken = authTokenFrom(response)
    // A blank token makes error() throw, so it reaches the same catch as request failures.
    if (newToken.isNotBlank()) {
      prefs
        .edit()
        .remove("cache_payload_v1")
        .remove("cache_expenses_v1")
        .remove("cache_service_types_v1")
        .putString("token", newToken)
        .putString("app_mode", "mobile")
        .apply()
      context.clearPlaybackState()
      payload.value = null
      expenses.value = null
      serviceTypes.value = emptyList()
      if (ShoppingWishShare.hasPending(context)) {
        tab.value = Tab.Calc
      }
      // Set last, so whatever observes the token sees the already cleared payload, expenses,
      // service types and chosen tab.
      token.value = newToken
    } else {
      error("Токен не получен")
    }
  } catch (error: Exception) {
    message.value = error.message ?: "Не удалось войти"
  } finally {
    // Runs on success and failure alike, so the loading flag is always reset.
    loading.value = false
  }
}
