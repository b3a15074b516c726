/*
 * Lenient JSON readers: missing or wrong-typed keys give empty containers; objects() skips
 * non-object entries.
 */
package com.taldemex.cabinet

import org.json.*

fun JSONObject.obj(key: String): JSONObject = optJSONObject(key) ?: JSONObject()

fun JSONObject.arr(key: String): JSONArray = optJSONArray(key) ?: JSONArray()

fun objects(array: JSONArray): List<JSONObject> = (0 until array.length()).mapNotNull { array.optJSONObject(it) }
