/*
 * Packages every argument runLocalLinkCheck needs into a no-argument callback, so a UI action can
 * start a local link check. Plain values keep whatever they held when the object was built. The
 * MutableState and MutableIntState fields are shared holders, so the check can read and update UI
 * state such as the counters and the report dialog.
 */
package com.taldemex.cabinet

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

internal class VpnLocalLinkCheck(
    private val visibleProtectionModeId: String,
    private val activeProtectionMode: MyGksVpnMode,
    private val context: Context,
    private val protectionScore: Int,
    private val onMessage: (String) -> Unit,
    private val localCheckUrl: MutableState<String>,
    private val reportDialog: MutableState<MyGksReportDialogData?>,
    private val enabled: MutableState<Boolean>,
    private val checkedToday: MutableIntState,
    private val blockedToday: MutableIntState
) : () -> Unit {
    /**
     * Each call forwards the captured arguments in constructor order.
     */
    override fun invoke() {
        runLocalLinkCheck(
            visibleProtectionModeId,
            activeProtectionMode,
            context,
            protectionScore,
            onMessage,
            localCheckUrl,
            reportDialog,
            enabled,
            checkedToday,
            blockedToday
        )
    }
}
