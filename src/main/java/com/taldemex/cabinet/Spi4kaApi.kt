/*
 * Maps the cabinet server's endpoints to calls through two private helpers, get and post. These
 * pass the base address, method, path and token to httpJson and return its result as given. Every
 * public call except login takes a session token, and login posts without one. The calls cover the
 * payload, expenses, service types, the VPN security mode, short and social links, ads, and the
 * desk's requests and services.
 */
package com.taldemex.cabinet

import org.json.JSONObject

// The cabinet server; its address is the system property cabinet.api.url.
object Spi4kaApi {
    /**
     * Read again on each call; when the property is unset, loopback port 8080 is used.
     */
    private val base get() = System.getProperty("cabinet.api.url", "http://127.0.0.1:8080")

    private suspend fun get(path: String, token: String) = httpJson(base, "GET", path, token)

    /**
     * The token is nullable so that login can post without a session.
     */
    private suspend fun post(path: String, token: String?, body: JSONObject) = httpJson(base, "POST", path, token, body)

    suspend fun login(login: String, password: String) = post("/api/login", null, json("login" to login, "password" to password))

    suspend fun payload(token: String) = get("/api/payload", token)

    suspend fun expenses(token: String) = get("/api/expenses", token)

    suspend fun serviceTypes(token: String) = get("/api/service-types", token)

    /**
     * The key is put into the query string exactly as passed.
     */
    suspend fun vpnSecurityMode(token: String, key: String) = get("/api/vpn/security-mode?key=$key", token)

    suspend fun setVpnSecurityMode(token: String, key: String, mode: String) =
        post("/api/vpn/security-mode", token, json("key" to key, "security_mode" to mode))

    suspend fun createShortLink(token: String, slug: String, url: String) =
        post("/api/short-links", token, json("slug" to slug, "url" to url))

    suspend fun saveSocialLink(token: String, platform: String, url: String) =
        post("/api/social-links", token, json("platform" to platform, "url" to url))

    suspend fun ads(token: String) = get("/api/ads", token)

    /**
     * The caller's JSON object is itself the request body.
     */
    suspend fun saveAd(token: String, post: JSONObject) = post("/api/ads", token, post)

    /**
     * Deletion is a POST to its own path with the id in the body, the same shape as
     * csDeleteService.
     */
    suspend fun deleteAd(token: String, id: Int) = post("/api/ads/delete", token, json("id" to id))

    /**
     * list becomes the last path segment, so "requests" reads /api/cs/requests.
     */
    suspend fun desk(token: String, list: String) = get("/api/cs/$list", token)

    /**
     * The id is put into the path exactly as passed.
     */
    suspend fun csRequest(token: String, id: String) = get("/api/cs/requests/$id", token)

    /**
     * The id, action, note and reason all go as one body to a single action endpoint.
     */
    suspend fun csRequestAction(token: String, id: String, action: String, note: String, reason: String) =
        post("/api/cs/requests/action", token, json("id" to id, "action" to action, "note" to note, "reason" to reason))

    suspend fun csSaveService(token: String, service: JSONObject) = post("/api/cs/services", token, service)

    suspend fun csDeleteService(token: String, id: Int) = post("/api/cs/services/delete", token, json("id" to id))
}
