// Stand-in for the app's own backend (https://app-api.scanapp.example/), which can't be reached from here: a small
// HTTP server on 127.0.0.1 that answers the calls of api/SMJLApiService.kt from its own data (the picture translation too). It lists the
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

    /** The offer's mustUpdate: "false" lets the user decline it, anything else forces it. */
    @Volatile
    var mustUpdate = "true"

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
                "versionId" to offer, "versionBody" to "新版本 $offer", "mustUpdate" to mustUpdate))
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
        // Picture translation (api/SMJLApiService.getTranslation, reached here through spirit.api.url): a plain
        // stand-in for the cloud service, answering in its reply format with the uploaded picture as the pasted image.
        server.createContext("/file/2.0/mt/pictrans/v1") { ex ->
            val parts = multipart(ex)
            val image = parts["image"]
            val reply = when {
                ex.requestURI.query?.contains("access_token=") != true -> mapOf("error_code" to 110, "error_msg" to "Access token invalid")
                image == null || image.isEmpty() -> mapOf("error_code" to 69001, "error_msg" to "image is empty")
                else -> mapOf("error_code" to 0, "error_msg" to "success", "data" to mapOf("content" to emptyList<Any>(),
                    "from" to parts["from"]?.let { String(it) }, "to" to parts["to"]?.let { String(it) }, "sumSrc" to "", "sumDst" to "",
                    "pasteImg" to java.util.Base64.getEncoder().encodeToString(image)))
            }
            send(ex, 200, "application/json", gson.toJson(reply))
        }
        server.start()
        return this
    }

    fun stop() = server.stop(0)

    /** The parts of a multipart/form-data request body, by name. */
    private fun multipart(ex: HttpExchange): Map<String, ByteArray> {
        val boundary = ex.requestHeaders.getFirst("Content-Type")?.substringAfter("boundary=", "") ?: ""
        val body = String(ex.requestBody.readBytes(), Charsets.ISO_8859_1)
        if (boundary.isEmpty()) return emptyMap()
        return body.split("--$boundary").mapNotNull { part ->
            val name = Regex("name=\"([^\"]*)\"").find(part.substringBefore("\r\n\r\n"))?.groupValues?.get(1) ?: return@mapNotNull null
            name to part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
        }.toMap()
    }

    private fun ok(ex: HttpExchange, data: Any?) =
        send(ex, 200, "application/json", gson.toJson(mapOf("code" to 200, "message" to "ok", "data" to data)))

    private fun send(ex: HttpExchange, status: Int, type: String, body: String) {
        val bytes = body.toByteArray()
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }
}
