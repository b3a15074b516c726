package com.taldemex.cabinet

import org.json.JSONObject

fun ruAuthTokenFrom(json: JSONObject): String = json.optString("access_token")

// Display name and phone of the signed-in user; the phone falls back to the one given.
fun ruProfileFrom(json: JSONObject, phone: String): Pair<String, String> {
    val user = json.optJSONObject("user") ?: json
    val name = "${user.optString("first_name")} ${user.optString("last_name")}".trim()
    return name to user.optString("phone").ifBlank { phone }
}
