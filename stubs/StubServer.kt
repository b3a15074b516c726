// Stand-in for the three servers the app talks to, run by the start and the tests on a free loopback
// port: the cabinet server (/api), the My GKS sign-in service (/auth, a plain stand-in with a real
// captcha check) and the store's public API (/store); it also serves the TV streams (/stream).
// It keeps what it is sent in memory and answers from it.
package com.taldemex.cabinet.stubs

import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.time.LocalDate
import java.util.UUID
import kotlin.math.sin
import org.json.*

private const val PLAYER = """{"categories":[
 {"title":"Новости","channels":[{"name":"Первый","url":"/stream/broken","fallback_url":"/stream/first.wav"},{"name":"Второй","url":"/stream/second.wav"}]},
 {"title":"Кино","channels":[{"name":"Кино 1","url":"/stream/movie.wav"}]}]}"""

class Fail(val code: Int, message: String) : Exception(message)

object StubServer {
    var url = ""
    val clients = listOf(
        JSONObject("""{"id":1,"login":"demo","password":"demo123","name":"Иван Демо","phone":"+79001112233","balance":420,"vip":false,"vpn_allowed":true,"security_mode":"basic"}"""),
        JSONObject("""{"id":2,"login":"guest","password":"guest123","name":"Пётр Гость","phone":"+79004445566","balance":90,"vip":false,"vpn_allowed":false,"security_mode":"off"}"""),
    )
    private val sessions = mutableMapOf<String, JSONObject>()
    val shortLinks = mutableMapOf<String, JSONObject>()
    val socialLinks = mutableListOf<JSONObject>()
    val posts = mutableListOf(JSONObject("""{"id":1,"client_id":2,"author":"Пётр Гость","category":"Техника","title":"Продам роутер","text":"Почти новый"}"""),
        JSONObject("""{"id":2,"client_id":2,"author":"Пётр Гость","category":"Услуги","title":"Настрою Wi-Fi","text":"Недорого"}"""))
    val requests = mutableListOf(
        JSONObject("""{"id":1,"client_id":1,"client_name":"Иван Демо","title":"Подключить интернет","status":"Новая","can_edit":true,"note":""}"""),
        JSONObject("""{"id":2,"client_id":2,"client_name":"Пётр Гость","title":"Сменить тариф","status":"Новая","can_edit":true,"note":""}"""),
    )
    val services = mutableListOf(JSONObject("""{"id":1,"title":"Домашний интернет","subtitle":"100 Мбит/с","status":"Активна"}"""))
    val users = mutableListOf<JSONObject>()
    private val userTokens = mutableMapOf<String, JSONObject>()
    private val captchas = mutableMapOf<String, Int>()
    val consultations = mutableListOf<JSONObject>()
    private val ratings = mutableMapOf<String, JSONObject>()
    private var nextId = 100

    @Synchronized
    fun start(): String {
        if (url.isNotEmpty()) return url
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
            val text = exchange.requestBody.bufferedReader().readText()
            val (code, answer) = try {
                synchronized(this) { 200 to handle(exchange.requestMethod, exchange.requestURI.path, token, JSONObject(text.ifBlank { "{}" })) }
            } catch (e: Fail) {
                e.code to JSONObject().put("error", e.message)
            }
            val bytes = answer as? ByteArray ?: answer.toString().toByteArray()
            exchange.responseHeaders.add("Content-Type", if (answer is ByteArray) "audio/wav" else "application/json; charset=utf-8")
            exchange.sendResponseHeaders(code, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        url = "http://127.0.0.1:${server.address.port}"
        listOf("api", "auth", "store").forEach { System.setProperty("cabinet.$it.url", url) }
        return url
    }

    private fun client(token: String?) = sessions[token] ?: throw Fail(401, "Нужен вход в кабинет")

    private fun user(token: String?) = userTokens[token] ?: throw Fail(401, "Нужен вход в My GKS")

    private fun need(ok: Boolean, message: String) { if (!ok) throw Fail(422, message) }

    private fun find(list: List<JSONObject>, id: Int) = list.firstOrNull { it.optInt("id") == id } ?: throw Fail(404, "Не найдено: $id")

    private fun own(post: JSONObject, me: JSONObject) = post.also { if (it.optInt("client_id") != me.optInt("id")) throw Fail(403, "Это чужое объявление") }

    private fun checkCaptcha(body: JSONObject) =
        need(captchas.remove(body.optString("captcha_token"))?.toString() == body.optString("captcha_answer").trim(), "Неверный ответ проверки")

    private fun signIn(user: JSONObject): JSONObject {
        val token = UUID.randomUUID().toString()
        userTokens[token] = user
        return JSONObject().put("access_token", token).put("user", publicUser(user))
    }

    private fun publicUser(user: JSONObject) = JSONObject(user.toString()).apply { remove("password") }

    private fun save(list: MutableList<JSONObject>, body: JSONObject, extra: JSONObject.() -> Unit = {}): JSONObject {
        val item = if (body.has("id")) find(list, body.getInt("id")) else JSONObject().put("id", nextId++).also { list += it }
        body.keys().forEach { item.put(it, body.get(it)) }
        return item.apply(extra)
    }

    private fun handle(method: String, path: String, token: String?, body: JSONObject): Any = when ("$method $path") {
        "POST /api/login" -> clients.firstOrNull { it.optString("login") == body.optString("login") && it.optString("password") == body.optString("password") }
            ?.let { c -> JSONObject().put("token", UUID.randomUUID().toString().also { sessions[it] = c }) }
            ?: throw Fail(401, "Неверный логин или пароль")
        "GET /api/payload" -> client(token).let { c ->
            JSONObject().put("client", JSONObject().put("id", c.getInt("id")).put("name", c.getString("name")).put("balance", c.getInt("balance")))
                .put("short_link_domain", "go.cabinet.local").put("player", JSONObject(PLAYER).put("stream_base", url))
        }
        "GET /api/expenses" -> client(token).let { c ->
            val items = listOf("Абонентская плата" to 590, "Интернет" to 350)
            JSONObject().put("items", JSONArray(items.map { JSONObject().put("title", it.first).put("amount", it.second) })).put("total", items.sumOf { it.second })
        }
        "GET /api/service-types" -> client(token).let { JSONObject().put("service_types", JSONArray(listOf("Мобильная связь", "Домашний интернет").map { JSONObject().put("title", it) })) }
        "GET /api/vpn/security-mode" -> client(token).let { c ->
            val mode = c.getString("security_mode")
            JSONObject().put("security_mode", mode).put("vip", c.getBoolean("vip")).put("vpn_allowed", c.getBoolean("vpn_allowed"))
                .put("vpn_config_url", if (c.getBoolean("vpn_allowed")) "$url/vpn/${c.getInt("id")}.conf" else "").put("vpn_name", "Кабинет VPN")
                .put("protection_score", listOf("off", "basic", "family", "strict", "vpn").indexOf(mode) * 25)
        }
        "POST /api/vpn/security-mode" -> client(token).put("security_mode", body.getString("security_mode"))
        "POST /api/short-links" -> client(token).let { c ->
            val slug = body.optString("slug").trim()
            need(slug.isNotEmpty() && body.optString("url").startsWith("http"), "Укажите адрес и ссылку http(s)")
            if (slug in shortLinks) throw Fail(409, "Адрес «$slug» уже занят")
            val link = JSONObject().put("slug", slug).put("url", body.getString("url")).put("client_id", c.getInt("id")).put("expires_at", LocalDate.now().plusDays(30).toString())
            shortLinks[slug] = link
            JSONObject().put("short_link", link)
        }
        "POST /api/social-links" -> client(token).let { c ->
            need(body.optString("url").isNotBlank(), "Укажите ссылку")
            socialLinks += JSONObject(body.toString()).put("client_id", c.getInt("id"))
            JSONObject().put("social_links", JSONArray(socialLinks.filter { it.getInt("client_id") == c.getInt("id") }))
        }
        "GET /api/ads" -> client(token).let { JSONObject().put("posts", JSONArray(posts)) }
        "POST /api/ads" -> client(token).let { c ->
            need(body.optString("title").isNotBlank() && body.optString("category").isNotBlank(), "Укажите категорию и заголовок")
            if (body.has("id")) own(find(posts, body.getInt("id")), c)
            save(posts, body) { put("client_id", c.getInt("id")).put("author", c.getString("name")) }
        }
        "POST /api/ads/delete" -> posts.remove(own(find(posts, body.optInt("id")), client(token))).let { JSONObject() }
        "GET /api/cs/clients" -> client(token).let { JSONObject().put("clients", JSONArray(clients.map { JSONObject().put("id", it.getInt("id")).put("name", it.getString("name")).put("phone", it.getString("phone")) })) }
        "GET /api/cs/requests" -> client(token).let { JSONObject().put("requests", JSONArray(requests)) }
        "POST /api/cs/requests/action" -> client(token).let {
            val request = find(requests, body.optString("id").toIntOrNull() ?: 0)
            need(body.optString("action") != "reject" || body.optString("reason").isNotBlank(), "Укажите причину отказа")
            when (body.optString("action")) {
                "approve" -> request.put("status", "Одобрена")
                "reject" -> request.put("status", "Отклонена").put("reason", body.getString("reason"))
                "close" -> request.put("status", "Закрыта").put("can_edit", false)
                "delete" -> requests.remove(request)
                else -> throw Fail(422, "Неизвестное действие")
            }
            if (body.optString("note").isNotBlank()) request.put("note", body.getString("note"))
            JSONObject().put("request", request)
        }
        "GET /api/cs/services" -> client(token).let { JSONObject().put("services", JSONArray(services)).put("total", services.size) }
        "POST /api/cs/services" -> client(token).let {
            need(body.optString("title").isNotBlank(), "Укажите название услуги")
            JSONObject().put("service", save(services, body))
        }
        "POST /api/cs/services/delete" -> client(token).let { services.remove(find(services, body.optInt("id"))); JSONObject() }
        "GET /auth/captcha" -> {
            val (a, b) = (1..9).shuffled().take(2)
            val id = UUID.randomUUID().toString()
            captchas[id] = a + b
            JSONObject().put("captcha_token", id).put("question", "$a + $b = ?")
        }
        "POST /auth/register" -> {
            need(body.optString("password").length >= 6 && body.optString("password") == body.optString("password_confirmation"), "Пароль не подходит")
            checkCaptcha(body)
            if (users.any { it.getString("phone") == body.optString("phone") }) throw Fail(409, "Телефон уже зарегистрирован")
            val user = JSONObject()
            listOf("phone", "email", "first_name", "last_name", "password").forEach { user.put(it, body.optString(it).trim()) }
            users += user
            signIn(user)
        }
        "POST /auth/login" -> users.firstOrNull {
            body.optString("login") in listOf(it.getString("phone"), it.getString("email")) && it.getString("password") == body.optString("password")
        }?.let(::signIn) ?: throw Fail(401, "Неверный логин или пароль My GKS")
        "GET /auth/me" -> JSONObject().put("user", publicUser(user(token)))
        "POST /auth/profile/delete" -> user(token).let { u ->
            if (u.getString("password") != body.optString("current_password")) throw Fail(403, "Неверный пароль")
            need(body.optString("confirm") == "УДАЛИТЬ", "Для удаления введите УДАЛИТЬ")
            checkCaptcha(body)
            users.remove(u)
            userTokens.values.removeAll { it === u }
            JSONObject().put("deleted", true)
        }
        "POST /store/consultations" -> {
            need(body.optString("name").isNotBlank() && body.optString("phone").isNotBlank(), "Укажите имя и телефон")
            consultations += body
            JSONObject().put("message", "Заявка №${consultations.size} принята, перезвоним")
        }
        "GET /stream/broken" -> throw Fail(503, "Маршрут недоступен")
        else -> when {
            method == "GET" && path.startsWith("/stream/") && path.endsWith(".wav") -> wav()
            method == "POST" && path.startsWith("/store/phones/") && path.endsWith("/social") -> {
                val device = path.split("/")[3]
                need(body.optInt("rating") in 1..5, "Оценка от 1 до 5")
                ratings["$device ${body.optString("social_key")}"] = JSONObject(body.toString())
                val votes = ratings.filterKeys { it.startsWith("$device ") }.values
                JSONObject().put("my_rating", body.getInt("rating")).put("my_recommended", body.optBoolean("recommended"))
                    .put("ratings", votes.size).put("average", votes.map { it.getInt("rating") }.average())
                    .put("recommended", votes.count { it.optBoolean("recommended") })
            }
            else -> throw Fail(404, "Нет такого адреса: $path")
        }
    }

    // One second of a 440 Hz tone, 8 kHz mono 16-bit PCM.
    private fun wav(): ByteArray {
        val rate = 8000
        val out = ByteArrayOutputStream()
        fun le(value: Int, bytes: Int) = repeat(bytes) { out.write(value shr (8 * it) and 0xFF) }
        out.write("RIFF".toByteArray()); le(36 + rate * 2, 4); out.write("WAVEfmt ".toByteArray())
        le(16, 4); le(1, 2); le(1, 2); le(rate, 4); le(rate * 2, 4); le(2, 2); le(16, 2)
        out.write("data".toByteArray()); le(rate * 2, 4)
        repeat(rate) { le((sin(2 * Math.PI * 440 * it / rate) * 8000).toInt(), 2) }
        return out.toByteArray()
    }
}
