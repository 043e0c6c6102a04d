// Stand-in for the app's own backend (https://app-api.scanapp.example/), which can't be reached from here: a small
// HTTP server on 127.0.0.1 that answers the three calls of api/SMJLApiService.kt from its own data. It lists the
// agreement pages (and serves them), answers the update config with the version it holds (and serves the APK it
// names), and keeps the feedback it is sent. The app reaches it when the system property spirit.api.url holds
// its url() (see api/SMJLApiConstants.kt).
package stub.backend

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

class BackendServer(port: Int = 0) {
    private val gson = Gson()
    private val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)

    /** The newest version the update config offers; "" offers none. */
    @Volatile
    var latestVersion = ""

    /** Feedback received, as the JSON objects sent. */
    val feedbacks = CopyOnWriteArrayList<JsonObject>()

    private val pages = linkedMapOf(1 to "privacy" to "隐私政策", 2 to "user" to "用户服务协议", 7 to "sdk" to "第三方SDK目录", 8 to "detailed" to "个人信息收集清单")

    fun url(): String = "http://127.0.0.1:${server.address.port}/"

    fun start(): BackendServer {
        server.createContext("/ntyyap/agmbrv/protocol/config/getConfig.json") { ex ->
            ok(ex, pages.keys.map { (type, name) -> mapOf("protocolType" to type, "protocolUrl" to "${url()}agreement/$name.html") })
        }
        server.createContext("/agreement/") { ex ->
            val name = ex.requestURI.path.removePrefix("/agreement/").removeSuffix(".html")
            val title = pages.entries.firstOrNull { it.key.second == name }?.value
            if (title == null) send(ex, 404, "text/plain", "no such page") else
                send(ex, 200, "text/html; charset=utf-8", "<html><head><title>$title</title></head><body><h1>$title</h1></body></html>")
        }
        server.createContext("/ntyyap/agmbrv/configInfo/list.json") { ex ->
            val request = gson.fromJson(ex.requestBody.reader(), JsonObject::class.java)
            val offer = latestVersion
            val configValue = if (offer.isEmpty()) "" else gson.toJson(mapOf("downloadUrl" to "${url()}download/app.apk",
                "versionId" to offer, "versionBody" to "新版本 $offer", "mustUpdate" to "0"))
            ok(ex, mapOf("configKey" to request?.get("configKey")?.asString, "configValue" to configValue, "status" to 1))
        }
        server.createContext("/download/app.apk") { ex -> send(ex, 200, "application/vnd.android.package-archive", "PK-apk-" + latestVersion) }
        server.createContext("/ntyyap/agmbrv/feedback/add.json") { ex ->
            val feedback = gson.fromJson(ex.requestBody.reader(), JsonObject::class.java)
            if (feedback == null || feedback.get("content")?.asString.isNullOrEmpty()) {
                send(ex, 200, "application/json", gson.toJson(mapOf("code" to 400, "message" to "content is empty")))
            } else {
                feedbacks.add(feedback)
                ok(ex, "ok")
            }
        }
        server.start()
        return this
    }

    fun stop() = server.stop(0)

    private fun ok(ex: HttpExchange, data: Any?) =
        send(ex, 200, "application/json", gson.toJson(mapOf("code" to 200, "message" to "ok", "data" to data)))

    private fun send(ex: HttpExchange, status: Int, type: String, body: String) {
        val bytes = body.toByteArray()
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }
}
