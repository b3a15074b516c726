/*
 * Calls Spi4kaApi.vpnSecurityMode with the token and the fixed "millo_vpn" argument, returning its
 * JSON.
 */
package com.taldemex.cabinet

import org.json.JSONObject

internal suspend fun fetchVpnSecurityMode(token: String): JSONObject {
    return Spi4kaApi.vpnSecurityMode(token, "millo_vpn")
}
