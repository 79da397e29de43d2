// Stand-in for the app's HTTP API server, which cannot be had here: a small working server on
// this machine's loopback. It answers from weather.json beside it (agreement pages, weather and
// air quality per city, the version config), issues and checks SMS codes, hands out guest and
// user tokens, and keeps the feedback it receives. Each SMS code it issues is printed on its
// console, standing in for the SMS delivery.
package server

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

const val DEFAULT_PORT = 18089

class ApiServer(dataDir: File = File("stubs/server"), port: Int = DEFAULT_PORT) {
    private val gson = Gson()
    private val data = JsonParser.parseString(File(dataDir, "weather.json").readText()).asJsonObject
    private val random = SecureRandom()
    private val tokens = ConcurrentHashMap.newKeySet<String>()

    /** The SMS codes issued and not yet used, by phone. */
    val smsCodes = ConcurrentHashMap<String, String>()

    /** The version config served under "version_message_info". */
    var versionConfig: JsonObject = data.getAsJsonObject("config")

    /** Every feedback request received, in order. */
    val feedback = CopyOnWriteArrayList<JsonObject>()

    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
        createContext("/agreements") { reply(it, ok(agreements(it))) }
        createContext("/pages/") { page(it) }
        createContext("/weather") { reply(it, weather(form(it))) }
        createContext("/airQuality") { reply(it, airQuality(form(it))) }
        createContext("/sms") { reply(it, sms(it.requestHeaders.getFirst("deviceId"), form(it))) }
        createContext("/login") { reply(it, login(form(it))) }
        createContext("/guestLogin") { reply(it, guestLogin(it.requestHeaders.getFirst("deviceId"))) }
        createContext("/config") { reply(it, config(json(it))) }
        createContext("/feedback") { reply(it, feedback(json(it))) }
    }

    fun start() = apply { http.start() }

    fun stop() = http.stop(0)

    private fun agreements(exchange: HttpExchange): JsonArray {
        val base = "http://${exchange.requestHeaders.getFirst("Host")}/pages/"
        val list = JsonArray()
        for (item in data.getAsJsonArray("agreements")) {
            val agreement = item.asJsonObject
            list.add(JsonObject().apply {
                add("protocolType", agreement["protocolType"])
                addProperty("protocolUrl", base + agreement["page"].asString + ".html")
            })
        }
        return list
    }

    private fun page(exchange: HttpExchange) {
        val name = exchange.requestURI.path.removePrefix("/pages/").removeSuffix(".html")
        val agreement = data.getAsJsonArray("agreements").map { it.asJsonObject }.firstOrNull { it["page"].asString == name }
        val body = agreement?.let { "<html><body><h1>${it["title"].asString}</h1></body></html>" }
        send(exchange, if (body == null) 404 else 200, "text/html; charset=utf-8", body ?: "not found")
    }

    /** The city whose fields equal every non-empty one of province, city and area. */
    private fun findCity(province: String?, city: String?, area: String?): JsonObject? {
        val wanted = listOf("province" to province, "city" to city, "district" to area).filter { !it.second.isNullOrBlank() }
        if (wanted.isEmpty()) return null
        return data.getAsJsonArray("cities").map { it.asJsonObject }
            .firstOrNull { entry -> wanted.all { (field, value) -> entry[field].asString == value!!.trim() } }
    }

    private fun weather(params: Map<String, String>): JsonObject {
        val city = findCity(params["province"], params["city"], params["area"]) ?: return error(404, "未找到该城市的天气")
        val provider = city["weatherProvider"].asString
        val payload = city[if (provider == "hf") "hfData" else "mojiData"].deepCopy().asJsonObject
        // "hf" life indices are issued for the day they are asked for.
        val now = OffsetDateTime.now(ZoneOffset.ofHours(8)).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX"))
        payload.getAsJsonArray("indices")?.forEach { it.asJsonObject.addProperty("localDateTime", now) }
        return ok(JsonObject().apply {
            addProperty("weatherProvider", provider)
            add(if (provider == "hf") "hfData" else "mojiData", payload)
        })
    }

    /** Air quality of the city that the query names at any level, from its "moji" aqi or its "hf"
     * air quality, in the "moji" shape; no data for another. */
    private fun airQuality(params: Map<String, String>): JsonObject {
        val query = params["city"]?.trim().orEmpty()
        val city = data.getAsJsonArray("cities").map { it.asJsonObject }.firstOrNull { entry ->
            query.isNotEmpty() && listOf("province", "city", "district").any { entry[it].asString == query }
        }
        val aqi = city?.getAsJsonObject("mojiData")?.get("aqi")
            ?: city?.getAsJsonObject("hfData")?.getAsJsonObject("airquality")?.let {
                JsonObject().apply { add("value", it["index"]); add("rank", it["category"]) }
            } ?: return ok(null)
        return ok(JsonObject().apply { add("mojiData", JsonObject().apply { add("aqi", aqi) }) })
    }

    private fun sms(deviceId: String?, params: Map<String, String>): JsonObject {
        val phone = params["phone"].orEmpty()
        if (!phone.matches(Regex("1\\d{10}"))) return error(400, "手机号码格式不正确")
        if (deviceId.isNullOrEmpty()) return error(400, "缺少设备标识")
        smsCodes[phone] = String.format("%04d", random.nextInt(10000))
        // Stands in for the SMS delivery: the code is told on this server's console.
        println("SMS code for $phone: ${smsCodes[phone]}")
        return ok(gson.toJsonTree("验证码已发送"))
    }

    private fun login(params: Map<String, String>): JsonObject {
        val phone = params["phone"].orEmpty()
        if (params["token"].let { it == null || it !in tokens }) return error(401, "token过期，请重新获取")
        if (smsCodes[phone] == null || smsCodes[phone] != params["code"]) return error(400, "验证码错误")
        smsCodes.remove(phone)
        val token = "user-" + UUID.randomUUID()
        tokens.add(token)
        return ok(JsonObject().apply {
            addProperty("token", token)
            addProperty("phone", phone)
        })
    }

    private fun guestLogin(deviceId: String?): JsonObject {
        if (deviceId.isNullOrEmpty()) return error(400, "缺少设备标识")
        val token = "guest-" + UUID.randomUUID()
        tokens.add(token)
        return ok(JsonObject().apply { addProperty("token", token) })
    }

    private fun config(request: JsonObject): JsonObject {
        if (request["configKey"]?.asString != "version_message_info") return error(404, "没有该配置")
        return ok(JsonObject().apply {
            addProperty("configValue", gson.toJson(versionConfig))
            addProperty("status", 1)
        })
    }

    private fun feedback(request: JsonObject): JsonObject {
        if (request["content"]?.asString.isNullOrBlank() || request["contactInformation"]?.asString.isNullOrBlank()) {
            return error(400, "反馈内容或者联系人不能为空")
        }
        feedback.add(request)
        return ok(gson.toJsonTree("提交成功，感谢您的反馈"))
    }

    private fun ok(body: JsonElement?) = JsonObject().apply {
        addProperty("code", 200)
        addProperty("msg", "success")
        add("data", body)
    }

    private fun error(code: Int, message: String) = JsonObject().apply {
        addProperty("code", code)
        addProperty("msg", message)
    }

    private fun form(exchange: HttpExchange): Map<String, String> =
        exchange.requestBody.readBytes().toString(Charsets.UTF_8).split('&').filter { it.contains('=') }.associate {
            val (key, value) = it.split('=', limit = 2)
            URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        }

    private fun json(exchange: HttpExchange): JsonObject =
        JsonParser.parseString(exchange.requestBody.readBytes().toString(Charsets.UTF_8)).asJsonObject

    private fun reply(exchange: HttpExchange, body: JsonObject) =
        send(exchange, 200, "application/json; charset=utf-8", gson.toJson(body))

    private fun send(exchange: HttpExchange, status: Int, type: String, body: String) {
        val bytes = body.toByteArray()
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}

fun main(args: Array<String>) {
    ApiServer(port = args.firstOrNull()?.toInt() ?: DEFAULT_PORT).start()
    println("API stand-in listening on http://127.0.0.1:${args.firstOrNull() ?: DEFAULT_PORT}/")
}
