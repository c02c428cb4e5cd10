/*
 * Sends text and a target language as a JSON POST to a translation endpoint and returns the
 * translated field, or null on a non-2xx status, missing body, blank result or any exception.
 */
package com.normebex.gameslibraryall

import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject

suspend fun translateWithWorker(text: String, target: String): String? = try {
    // The endpoint can be overridden with the translate.url system property.
    val url = URL(System.getProperty("translate.url", "https://translate-worker.example"))
    val conn = url.openConnection() as HttpURLConnection
    conn.requestMethod = "POST"
    conn.connectTimeout = 30000
    conn.readTimeout = 30000
    conn.doOutput = true
    conn.doInput = true
    conn.setRequestProperty("Content-Type", "application/json; charset=utf-8")
    conn.setRequestProperty("Accept", "application/json")

    val payload = JSONObject()
        .put("text", text)
        .put("target_lang", target)

    conn.outputStream.use { os ->
        os.write(payload.toString().toByteArray(Charsets.UTF_8))
    }

    val code = conn.responseCode
    val stream = if (code in 200..299) conn.inputStream else conn.errorStream
    val resp = stream?.bufferedReader()?.use { it.readText() } ?: return null
    if (code in 200..299) {
        val json = JSONObject(resp)
        // A missing or blank translated field gives null.
        val translated = json.optString("translated")
        translated.takeIf { it.isNotBlank() }
    } else null
} catch (e: Exception) {
    e.printStackTrace()
    null
}
