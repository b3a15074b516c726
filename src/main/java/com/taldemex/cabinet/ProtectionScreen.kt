/*
 * Shows the protection state from the server and lets the user switch protection modes and test a
 * link. fetchVpnSecurityMode loads the data in an effect keyed on reloadKey, and a fresh
 * VpnModeSelection built from the current states handles each chip tap, including the VPN
 * permission request. The permission result comes back through selectAfterVpn, which runs the
 * latest selection again for the pending mode. VpnLocalLinkCheck tests the typed link against the
 * active mode and may fill reportDialog, shown at the end as an alert.
 */
package com.taldemex.cabinet

import android.app.Activity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.*
import androidx.compose.foundation.layout.*
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import java.text.SimpleDateFormat
import java.util.*
import org.json.JSONObject

@Composable
fun ProtectionScreen(token: String, onMessage: (String) -> Unit) {
    val context = LocalContext.current
    val prefs = appPrefs
    val scope = rememberCoroutineScope()
    val reloadKey = remember { mutableIntStateOf(0) }
    val data = remember { mutableStateOf<JSONObject?>(null) }
    val modeBusy = remember { mutableStateOf(false) }
    val vpnBusy = remember { mutableStateOf(false) }
    val enabled = remember { mutableStateOf(false) }
    // Id of the mode that waits for VPN permission before it can be applied.
    val pendingProtectionAfterVpn = remember { mutableStateOf<String?>(null) }
    // The mode saved on the device, or an empty string when none is saved.
    val localProtectionMode = remember { mutableStateOf(prefs.getString("protection_mode", "").orEmpty()) }
    val localSecurityMode = remember { mutableStateOf("") }
    val pendingSecurityMode = remember { mutableStateOf<String?>(null) }
    val localSecurityTouchedAt = remember { mutableStateOf(0L) }
    val shieldActions = remember { mutableIntStateOf(0) }
    val lastShieldAction = remember { mutableStateOf("") }
    val pendingVpnUrl = remember { mutableStateOf<String?>(null) }
    val pendingVpnName = remember { mutableStateOf("") }
    val modeProgress = remember { mutableStateOf(0f) }
    val modeStage = remember { mutableStateOf("") }
    val localCheckUrl = remember { mutableStateOf("") }
    val reportDialog = remember { mutableStateOf<MyGksReportDialogData?>(null) }
    // Counters kept only in memory; they restart when the screen leaves composition.
    val checkedToday = remember { mutableIntStateOf(0) }
    val blockedToday = remember { mutableIntStateOf(0) }
    // The permission result selects the pending mode again, now that the VPN may be started.
    val selectAfterVpn = remember { arrayOf<(MyGksVpnMode) -> Unit>({}) }
    // vpnBusy is cleared on any result; with no pending mode nothing more happens.
    val vpnPermissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        vpnBusy.value = false
        val pending = pendingProtectionAfterVpn.value ?: return@rememberLauncherForActivityResult
        // A refusal drops the pending mode and shows a message.
        if (result.resultCode == Activity.RESULT_OK) selectAfterVpn[0](MyGksVpnMode.byId(pending))
        else pendingProtectionAfterVpn.value = null.also { onMessage("VPN не разрешён") }
    }
    // The mode chosen here, else the one matching the server's security mode.
    fun visibleModeId(loaded: JSONObject) =
        localProtectionMode.value.ifBlank { MyGksVpnMode.all.firstOrNull { it.securityMode == loaded.optString("security_mode", "off") }?.id ?: "off" }
    // Runs on first composition and after every reloadKey bump.
    LaunchedEffect(reloadKey.intValue) {
        try {
            val loaded = fetchVpnSecurityMode(token)
            data.value = loaded
            // Protection counts as enabled whenever the visible mode is not "off".
            enabled.value = visibleModeId(loaded) != "off"
        } catch (e: Exception) {
            onMessage(e.message ?: "Не удалось загрузить защиту")
        }
    }
    // Until a load succeeds only the loading text is shown; a failed load keeps it there with the
    // error message.
    val loaded = data.value ?: return Text("Загрузка защиты…")
    val securityMode = loaded.optString("security_mode", "off")
    val vpnConfigUrl = loaded.optString("vpn_config_url")
    // E.g. with no saved mode, a server mode "strict" shows "vip" and an unknown server mode shows
    // "off".
    val visibleProtectionModeId = visibleModeId(loaded)
    // byId falls back to the first mode, "off", for an unknown id.
    val activeProtectionMode = MyGksVpnMode.byId(visibleProtectionModeId)
    val protectionScore = loaded.optInt("protection_score")
    // Today's date in the device's time zone, formatted with Locale.US so digits are ASCII.
    val reportDate = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
    // Rebuilt on every recomposition, so each tap uses the values current at that moment.
    val selection = VpnModeSelection(
        loaded.optBoolean("vip"), onMessage, visibleProtectionModeId, context, prefs, loaded.optBoolean("vpn_allowed"),
        securityMode, scope, modeBusy, vpnBusy, enabled, pendingProtectionAfterVpn, localProtectionMode, localSecurityMode,
        pendingSecurityMode, localSecurityTouchedAt, { reloadKey.intValue++ }, token, reportDate, shieldActions,
        lastShieldAction, vpnConfigUrl, loaded.optString("vpn_name"), vpnPermissionLauncher, pendingVpnUrl, pendingVpnName,
        vpnConfigUrl.isNotBlank(), modeProgress, modeStage
    )
    // Refilled on every recomposition, so the permission callback registered earlier always calls
    // the newest selection.
    selectAfterVpn[0] = selection
    Column(Modifier.verticalScroll(rememberScrollState())) {
        Text("Защита: ${if (enabled.value) "включена" else "выключена"}, режим «${activeProtectionMode.title}», сервер: $securityMode")
        Text("Проверено сегодня: ${checkedToday.intValue}, заблокировано: ${blockedToday.intValue}, действий: ${shieldActions.intValue}")
        if (lastShieldAction.value.isNotBlank()) Text(lastShieldAction.value)
        // The progress bar shows only while a mode change is running.
        if (modeBusy.value) LinearProgressIndicator(progress = { modeProgress.value })
        if (modeStage.value.isNotBlank()) Text(modeStage.value)
        Row(Modifier.horizontalScroll(rememberScrollState())) {
            // Chips are marked by the visible mode id, not by the server's mode.
            MyGksVpnMode.all.forEach { mode -> Chip(mode.title, mode.id == visibleProtectionModeId) { selection(mode) } }
        }
        OutlinedTextField(localCheckUrl.value, { localCheckUrl.value = it }, label = { Text("Ссылка для проверки") })
        // The check object is the click handler and gets the counters and dialog state it may
        // update.
        Button(onClick = VpnLocalLinkCheck(
            visibleProtectionModeId, activeProtectionMode, context, protectionScore, onMessage, localCheckUrl,
            reportDialog, enabled, checkedToday, blockedToday
        )) { Text("Проверить") }
    }
    // Both dismissing and the close button clear the dialog state, which hides it.
    reportDialog.value?.let { report ->
        AlertDialog(
            onDismissRequest = { reportDialog.value = null },
            confirmButton = { TextButton(onClick = { reportDialog.value = null }) { Text("Закрыть") } },
            title = { Text("Ссылка заблокирована") },
            text = { Text("${report.host}: правило «${report.rule}», режим «${report.modeTitle}», оценка защиты ${report.score}") },
        )
    }
}
