package com.lanmevia.waiter.shift

import android.util.Log
import app.auth.AuthRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * HTTP client for the staff-shift endpoints. Every call carries the staff token of the session's
 * API client as a Bearer header and resolves against its base URL.
 */
class ShiftApi(private val sessions: AuthRepository) {

    private val http: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15L, TimeUnit.SECONDS)
        .readTimeout(30L, TimeUnit.SECONDS)
        .build()

    /** Adds the staff token and returns the parsed JSON object body; non-2xx throws [ShiftApiException]. */
    private suspend fun call(method: String, path: String, body: JsonObject?): JsonObject = withContext(Dispatchers.IO) {
        // A failed or blank token lookup is reported as 401 "not_signed_in" before any request is
        // sent.
        val api = sessions.getApiClient()
        val token = runCatching { api.bearerToken() }.getOrNull()?.ifBlank { null }
        if (token == null) throw ShiftApiException(401, null, "not_signed_in")

        // Paths begin with '/', so a trailing slash on the base URL is dropped to avoid "//" in
        // the URL.
        val origin = api.baseUrl.trimEnd('/')
        val req = Request.Builder().url("$origin$path").header("Authorization", "Bearer $token")
        if (method == "POST") {
            // A POST with a null body still sends an empty JSON object "{}".
            req.post(
                SHIFT_JSON.encodeToString(JsonObject.serializer(), body ?: JsonObject(emptyMap()))
                    .toRequestBody("application/json".toMediaType())
            )
        } else {
            req.get()
        }

        // Network I/O is synchronous; run it on the IO dispatcher and surface as a typed exception.
        val resp = try {
            http.newCall(req.build()).execute()
        } catch (e: IOException) {
            // network / no-connectivity — surfaced with status 0
            throw ShiftApiException(0, null, "network: ${e.message}")
        }

        resp.use {
            val status = it.code
            val text = it.body?.string().orEmpty()
            // An empty, unparsable or non-object body becomes null here instead of failing; an
            // error status still throws with that status.
            val json = runCatching { SHIFT_JSON.parseToJsonElement(text) as? JsonObject }.getOrNull()
            if (!it.isSuccessful) {
                Log.w("ShiftApi", "$method $path $status ${text.take(300)}")
                throw ShiftApiException(status, json, "HTTP $status")
            }
            // A successful response with no object body yields an empty object, which callers then
            // decode.
            json ?: JsonObject(emptyMap())
        }
    }

    /** POST `/admin/staff/shifts/clock` — returns the resulting shift. Retries up to two more times
     *  on retryable statuses, with a growing delay. */
    suspend fun clock(
        action: ClockAction,
        date: String,
        geo: ClockGeo?,
        proof: TerminalProof?,
    ): StaffShift? {
        val body = buildJsonObject {
            put("action", action.wire)
            put("date", date)
            put("requestId", UUID.randomUUID().toString()) // same id on every retry of this request
            if (geo != null)
                putJsonObject("geo") { put("lat", geo.lat); put("lon", geo.lon); geo.accuracy?.let { put("accuracy", it) } }
            if (proof != null)
                putJsonObject("terminal") {
                    put("id", proof.id)
                    val nonce = proof.nonce
                    if (nonce != null) put("nonce", nonce) else proof.code?.let { put("code", it) }
                }
        }
        // attempt counts retries only: at most three calls in total, waiting 400 ms after the
        // first failure and 800 ms after the second.
        var attempt = 0
        while (true) {
            try {
                val out = call("POST", "/admin/staff/shifts/clock", body)
                return SHIFT_JSON.decodeFromJsonElement(ShiftEnvelope.serializer(), out).shift
            } catch (e: ShiftApiException) {
                if (attempt >= 2 || !ShiftLogic.isRetryable(e.status)) throw e
                attempt++
                delay(attempt * 400L)
            }
        }
    }

    /** GET `/admin/staff/settings` → the effective clock-in policy, falling back to the settings one. */
    internal suspend fun clockPolicy(): ClockPolicyDto? {
        val out = call("GET", "/admin/staff/settings", null)
        val env = SHIFT_JSON.decodeFromJsonElement(StaffSettingsEnvelope.serializer(), out)
        // The effective policy wins over the settings one; null when the response has neither.
        return env.effective ?: env.settings
    }

    /** GET `/admin/staff/shifts?month=` — shift history for a month. */
    suspend fun listShifts(month: String): List<StaffShift> {
        val out = call("GET", "/admin/staff/shifts?month=$month", null)
        return SHIFT_JSON.decodeFromJsonElement(ShiftsEnvelope.serializer(), out).shifts
    }
}
