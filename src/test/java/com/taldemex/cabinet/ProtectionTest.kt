/*
 * Tests the protection tab. A chosen mode is stored on the client in StubServer, and modes the
 * guest lacks are refused. VPN mode starts CabinetVpnService after the permission screen returns
 * OK, and the link check counts checked and blocked links.
 */
package com.taldemex.cabinet

import android.app.Activity
import android.content.Intent
import com.taldemex.cabinet.stubs.StubServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVpnService

class ProtectionTest : AppTest() {
    @Test
    fun chosenModeIsSentToServer() {
        login(Tab.Protection)
        click("Семейная")
        waitFor("Режим «Семейная» включён")
        waitFor("действий: 1")
        // clients[0] is the demo client that the default login uses; its mode starts as "basic".
        assertEquals("family", StubServer.clients[0].getString("security_mode"))
    }

    @Test
    fun modesWithoutAccessAreRefused() {
        // In StubServer the guest has both vip and vpn_allowed set to false.
        login(Tab.Protection, "guest", "guest123")
        click("VIP фильтр")
        waitFor("доступен только с VIP")
        click("VPN щит")
        waitFor("VPN недоступен")
    }

    @Test
    fun vpnModeStartsAfterPermission() {
        val permission = Intent("android.net.vpn.PERMISSION")
        // With a non-null prepare result, VpnService.prepare returns this intent, as it does when
        // VPN permission has not been granted yet. The app must then start the intent for a
        // result.
        ShadowVpnService.setPrepareResult(permission)
        login(Tab.Protection)
        click("VPN щит")
        val activity = shadowOf(rule.activity)
        // Answers the permission activity with RESULT_OK, as if the user accepted. This runs once
        // the UI is idle, so the request has already been started.
        rule.runOnIdle { activity.receiveResult(activity.nextStartedActivityForResult.intent, Activity.RESULT_OK, null) }
        waitFor("Режим «VPN щит» включён")
        assertEquals(CabinetVpnService::class.java.name, shadowOf(rule.activity.application).nextStartedService.component!!.className)
    }

    @Test
    fun linkCheckCountsAndBlocks() {
        login(Tab.Protection)
        click("Проверить")
        waitFor("Введите ссылку")
        type("Ссылка для проверки", "example.org")
        click("Проверить")
        waitFor("Ссылка безопасна: example.org")
        type("Ссылка для проверки", ".phish.example")
        click("Проверить")
        waitFor("правило «phish»")
        // Two links were checked, and only the one matching the "phish" rule counts as blocked.
        waitFor("Проверено сегодня: 2, заблокировано: 1")
    }
}
