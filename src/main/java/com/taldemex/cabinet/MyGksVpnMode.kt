package com.taldemex.cabinet

// A protection mode: the server security mode it sets and the words that its local rules block in a link's host.
data class MyGksVpnMode(
    val id: String,
    val title: String,
    val needsVip: Boolean,
    val needsVpn: Boolean,
    val securityMode: String,
    val blockedWords: List<String>,
) {
    companion object {
        private val basicRules = listOf("phish", "malware", "virus")
        private val familyRules = basicRules + listOf("casino", "adult")
        private val vipRules = familyRules + listOf("tracker", "ads.")
        val all = listOf(
            MyGksVpnMode("off", "Выключена", false, false, "off", emptyList()),
            MyGksVpnMode("basic", "Базовая", false, false, "basic", basicRules),
            MyGksVpnMode("family", "Семейная", false, false, "family", familyRules),
            MyGksVpnMode("vip", "VIP фильтр", true, false, "strict", vipRules),
            MyGksVpnMode("vpn", "VPN щит", false, true, "vpn", vipRules),
        )

        fun byId(id: String) = all.firstOrNull { it.id == id } ?: all.first()
    }
}

// What the report dialog shows about a blocked link.
data class MyGksReportDialogData(val url: String, val host: String, val modeTitle: String, val rule: String, val score: Int)
