/*
 * Builds the app shell: a menu that switches tabs, a single message line and the current tab's
 * screen. The saved token drives loading: whenever it changes and is not null, loadCabinet fills
 * payload, expenses and service types. Screens report through onMessage, which writes the shared
 * message line. Tabs after Calc and Account show the login form until a token exists.
 */
package com.taldemex.cabinet

import androidx.compose.foundation.layout.*
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.*
import androidx.compose.ui.semantics.*
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import org.json.JSONObject

// The app shell: a menu of the tabs, one message line, and the current tab's screen.
@Composable
fun MobicombPhonesApp() {
    val prefs = appPrefs
    val tab = remember { mutableStateOf(Tab.Calc) }
    // Null when no token was saved, which keeps the login form in place of the signed-in tabs.
    val token = remember { mutableStateOf(prefs.getString("token", null)) }
    val message = remember { mutableStateOf<String?>(null) }
    val payload = remember { mutableStateOf<JSONObject?>(null) }
    val expenses = remember { mutableStateOf<JSONObject?>(null) }
    val serviceTypes = remember { mutableStateOf(emptyList<JSONObject>()) }
    val menuOpen = remember { mutableStateOf(false) }
    // Remembered so every screen receives the same lambda instance.
    val onMessage: (String) -> Unit = remember { { message.value = it } }
    // Runs again on every token change, e.g. right after the login form sets one; a null token
    // loads nothing.
    LaunchedEffect(token.value) {
        token.value?.let { loadCabinet(it, prefs, payload, expenses, serviceTypes, onMessage) }
    }
    MaterialTheme {
        Surface(Modifier.fillMaxSize()) {
            Column(Modifier.padding(8.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Box {
                        IconButton(onClick = { menuOpen.value = true }, Modifier.semantics { contentDescription = "Меню" }, content = hamburgerIcon)
                        DropdownMenu(menuOpen.value, { menuOpen.value = false }) {
                            Tab.entries.forEach { entry ->
                                DropdownMenuItem(text = { Text(entry.title) }, onClick = { tab.value = entry; menuOpen.value = false })
                            }
                        }
                    }
                    Text(tab.value.title, fontWeight = FontWeight.Black)
                }
                message.value?.let { Text(it, Modifier.padding(vertical = 4.dp)) }
                val currentToken = token.value
                // An empty object until loading succeeds, so Board gets client id 0 and Links an
                // empty domain before that.
                val data = payload.value ?: JSONObject()
                // Branch order matters: Calc and Account open without a token, and every later tab
                // needs one.
                when {
                    tab.value == Tab.Calc -> CalcScreen(onMessage)
                    tab.value == Tab.Account -> AccountScreen(message)
                    // The form gets the states it fills after a login, including token and tab.
                    currentToken == null -> CabinetLoginForm(prefs, message, payload, expenses, serviceTypes, tab, token)
                    // Receives the nullable values as they are, before or after loading.
                    tab.value == Tab.Cabinet -> CabinetScreen(payload.value, expenses.value, serviceTypes.value)
                    tab.value == Tab.Tv -> TvScreen(data.obj("player"), onMessage)
                    tab.value == Tab.Protection -> ProtectionScreen(currentToken, onMessage)
                    tab.value == Tab.Board -> BoardScreen(currentToken, data.obj("client").optInt("id"), onMessage)
                    tab.value == Tab.Links -> LinksScreen(currentToken, data.optString("short_link_domain"), onMessage)
                    else -> DeskScreen(currentToken, onMessage)
                }
            }
        }
    }
}
