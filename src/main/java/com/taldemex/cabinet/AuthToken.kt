/*
 * Pulls the token field from a response, giving an empty string when the field is absent.
 */
package com.taldemex.cabinet

import org.json.JSONObject

fun authTokenFrom(response: JSONObject): String = response.optString("token")
