/*
 * Switches the protection mode. It checks the busy flags and access, starts or stops the VPN
 * service, and saves and applies the mode locally. Then, in a coroutine, it reports the mode's
 * security setting to the cabinet server. Local state is written before the server call so the
 * screen shows the new mode at once, while pendingSecurityMode holds the value in flight until the
 * call ends. When VPN permission is needed, the call stops right after launching the system
 * prompt.
 */
package com.taldemex.cabinet

import android.content.*
import android.net.VpnService
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.*
import kotlinx.coroutines.*

/**
 * Refuses a mode the account may not use; a VPN mode first asks the system's VPN permission and
 * is applied again from the permission result, with pendingProtectionAfterVpn set.
 */
internal fun selectProtectionMode(
    vipProtectionAccess: Boolean,
    onMessage: (String) -> Unit,
    visibleProtectionModeId: String,
    context: Context,
    prefs: SharedPreferences,
    vpnAccessAllowed: Boolean,
    securityMode: String,
    scope: CoroutineScope,
    modeBusy: MutableState<Boolean>,
    vpnBusy: MutableState<Boolean>,
    enabled: MutableState<Boolean>,
    pendingProtectionAfterVpn: MutableState<String?>,
    localProtectionMode: MutableState<String>,
    localSecurityMode: MutableState<String>,
    pendingSecurityMode: MutableState<String?>,
    localSecurityTouchedAt: MutableState<Long>,
    reload: () -> Unit,
    token: String,
    reportDate: String,
    shieldActions: MutableIntState,
    lastShieldAction: MutableState<String>,
    vpnConfigUrl: String,
    vpnName: String,
    vpnPermissionLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    pendingVpnUrl: MutableState<String?>,
    pendingVpnName: MutableState<String>,
    hasVpnConfig: Boolean,
    modeProgress: MutableState<Float>,
    modeStage: MutableState<String>,
    mode: MyGksVpnMode,
) {
    // While a change is in progress the call does nothing, so repeated taps cannot start two
    // server requests or two permission prompts.
    if (modeBusy.value || vpnBusy.value) return
    if (mode.needsVip && !vipProtectionAccess) return onMessage("Режим «${mode.title}» доступен только с VIP")
    // A VPN mode needs both account access and a config; if either is missing, the call stops
    // before touching the service.
    if (mode.needsVpn && !(vpnAccessAllowed && hasVpnConfig)) return onMessage("VPN недоступен: нет доступа или конфигурации")
    val vpnIntent = Intent(context, CabinetVpnService::class.java)
    if (mode.needsVpn) {
        // When this mode is already pending, permission was just asked for, so prepare is skipped
        // and the service starts.
        if (pendingProtectionAfterVpn.value != mode.id) {
            // prepare returns null once the user has granted VPN permission, and in that case the
            // service starts straight away.
            val permission = VpnService.prepare(context)
            if (permission != null) {
                // The URL and name are stored so the re-entry starts the service with the config
                // chosen when the prompt opened; vpnBusy blocks other selections while the prompt
                // is open.
                pendingProtectionAfterVpn.value = mode.id
                pendingVpnUrl.value = vpnConfigUrl
                pendingVpnName.value = vpnName
                vpnBusy.value = true
                return vpnPermissionLauncher.launch(permission)
            }
        }
        pendingProtectionAfterVpn.value = null
        // A stored URL wins over the current one, and a blank stored name falls back to vpnName.
        context.startService(vpnIntent.putExtra("url", pendingVpnUrl.value ?: vpnConfigUrl).putExtra("name", pendingVpnName.value.ifBlank { vpnName }))
    } else {
        // Any mode that does not need a VPN stops the service, whether or not it was running.
        context.stopService(vpnIntent)
    }
    prefs.edit().putString("protection_mode", mode.id).apply()
    localProtectionMode.value = mode.id
    // Protection counts as on for every mode whose security mode is anything but "off".
    enabled.value = mode.securityMode != "off"
    shieldActions.intValue += 1
    lastShieldAction.value = "$reportDate: ${mode.title}"
    localSecurityMode.value = mode.securityMode
    localSecurityTouchedAt.value = System.currentTimeMillis()
    pendingSecurityMode.value = mode.securityMode
    modeBusy.value = true
    // Progress starts at 0.3 and reaches 1 only on success; on failure it stays at 0.3 and the
    // stage text is cleared.
    modeProgress.value = 0.3f
    modeStage.value = "Передаю режим на сервер"
    scope.launch {
        try {
            // The server receives only the mode's security setting under a fixed key, not the mode
            // id.
            Spi4kaApi.setVpnSecurityMode(token, "millo_vpn", mode.securityMode)
            modeProgress.value = 1f
            modeStage.value = "Режим применён"
            onMessage("Режим «${mode.title}» включён")
        } catch (e: Exception) {
            modeStage.value = ""
            onMessage(e.message ?: "Не удалось сменить режим")
        } finally {
            pendingSecurityMode.value = null
            modeBusy.value = false
            reload()
        }
    }
}
