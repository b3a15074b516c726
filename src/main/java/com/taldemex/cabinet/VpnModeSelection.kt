/*
 * Wraps selectProtectionMode as a one-argument callback that takes the chosen MyGksVpnMode. The
 * constructor holds the screen's plain values: access flags, token, VPN config URL and name,
 * report date and current mode ids. It also holds the mutable Compose states, coroutine scope,
 * SharedPreferences and VPN permission launcher that selectProtectionMode receives. Plain vals
 * keep the values they had at construction, so an instance built earlier still passes those
 * values. The state holders are shared, so busy flags, progress, stage and pending values written
 * through them reach the UI that reads them.
 */
package com.taldemex.cabinet

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class VpnModeSelection(
    private val vipProtectionAccess: Boolean,
    private val onMessage: (String) -> Unit,
    private val visibleProtectionModeId: String,
    private val context: Context,
    private val prefs: SharedPreferences,
    private val vpnAccessAllowed: Boolean,
    private val securityMode: String,
    private val scope: CoroutineScope,
    private val modeBusy: MutableState<Boolean>,
    private val vpnBusy: MutableState<Boolean>,
    private val enabled: MutableState<Boolean>,
    private val pendingProtectionAfterVpn: MutableState<String?>,
    private val localProtectionMode: MutableState<String>,
    private val localSecurityMode: MutableState<String>,
    private val pendingSecurityMode: MutableState<String?>,
    private val localSecurityTouchedAt: MutableState<Long>,
    private val reload: () -> Unit,
    private val token: String,
    private val reportDate: String,
    private val shieldActions: MutableIntState,
    private val lastShieldAction: MutableState<String>,
    private val vpnConfigUrl: String,
    private val vpnName: String,
    private val vpnPermissionLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val pendingVpnUrl: MutableState<String?>,
    private val pendingVpnName: MutableState<String>,
    private val hasVpnConfig: Boolean,
    private val modeProgress: MutableState<Float>,
    private val modeStage: MutableState<String>
) : (MyGksVpnMode) -> Unit {
    /**
     * The selected mode goes in as the last argument; all the others follow constructor order,
     * which must match selectProtectionMode's parameter list.
     */
    override fun invoke(mode: MyGksVpnMode) {
        selectProtectionMode(
            vipProtectionAccess,
            onMessage,
            visibleProtectionModeId,
            context,
            prefs,
            vpnAccessAllowed,
            securityMode,
            scope,
            modeBusy,
            vpnBusy,
            enabled,
            pendingProtectionAfterVpn,
            localProtectionMode,
            localSecurityMode,
            pendingSecurityMode,
            localSecurityTouchedAt,
            reload,
            token,
            reportDate,
            shieldActions,
            lastShieldAction,
            vpnConfigUrl,
            vpnName,
            vpnPermissionLauncher,
            pendingVpnUrl,
            pendingVpnName,
            hasVpnConfig,
            modeProgress,
            modeStage,
            mode
        )
    }
}
