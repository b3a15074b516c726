/*
 * Runs the protection screen's local link check. It refuses when protection is off or the input is
 * blank, then counts the attempt. Next it extracts the lowercase host and matches it against the
 * active mode's blocked words, updating today's counters and the dialog state the caller owns.
 */
package com.taldemex.cabinet

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.*

// Checks the typed link against the active mode's local rules; a blocked link opens the report dialog.
internal fun runLocalLinkCheck(
    visibleProtectionModeId: String,
    activeProtectionMode: MyGksVpnMode,
    context: Context,
    protectionScore: Int,
    onMessage: (String) -> Unit,
    localCheckUrl: MutableState<String>,
    reportDialog: MutableState<MyGksReportDialogData?>,
    enabled: MutableState<Boolean>,
    checkedToday: MutableIntState,
    blockedToday: MutableIntState,
) {
    val url = localCheckUrl.value.trim()
    if (!enabled.value || visibleProtectionModeId == "off") return onMessage("Защита выключена")
    if (url.isBlank()) return onMessage("Введите ссылку для проверки")
    // The attempt is counted before parsing, so a link that yields an empty host still counts as
    // checked.
    checkedToday.intValue += 1
    val host = Uri.parse(if ("://" in url) url else "http://$url").host.orEmpty().lowercase()
    // Matching is by substring, so the word "bet" also blocks "alphabet.org"; the first word that
    // matches is the rule reported.
    val rule = activeProtectionMode.blockedWords.firstOrNull { it in host }
        ?: return onMessage("Ссылка безопасна: $host")
    blockedToday.intValue += 1
    reportDialog.value = MyGksReportDialogData(url, host, activeProtectionMode.title, rule, protectionScore)
    onMessage("Ссылка заблокирована")
}
