package app.lan

import app.journal.sync.getBytes
import app.journal.sync.getInt
import app.journal.sync.getString
import crypto.GcmSession
import encoding.toBase64
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import java.io.IOException
import java.security.MessageDigest
import java.security.SecureRandom

/**
 * Handshake frame exchange for the LAN feed. Frames are JSON objects; all binary fields ride as
 * base64.
 */
internal object HandshakeProtocol {
    private val codec = Json { ignoreUnknownKeys = true }

    /** Label for the client-to-server session cipher. */
    @JvmField
    val C2S_LABEL: ByteArray = "sampleapp-lan/v1 c2s".toByteArray(Charsets.UTF_8)

    /** Label for the server-to-client session cipher. */
    @JvmField
    val S2C_LABEL: ByteArray = "sampleapp-lan/v1 s2c".toByteArray(Charsets.UTF_8)

    // ---- low-level frame exchange ---------------------------------------------------------------

    /** Serialises [obj] to JSON and writes it to [socket] as one frame. */
    suspend fun sendFrame(socket: LanSocket, obj: JsonObject) {
        val text = obj.toString()
        socket.sendFrame(text.toByteArray(Charsets.UTF_8))
    }

    /**
     * Reads the next frame and parses it as a [JsonObject], or null when the stream ends before a
     * frame arrives. A frame over [maxFrameBytes] bytes, or one that is not a JSON object, throws
     * [IllegalArgumentException].
     */
    suspend fun readFrame(socket: LanSocket, maxFrameBytes: Int): JsonObject? {
        // readFrameBlock blocks, so it runs on the IO dispatcher; its null (stream ended) becomes
        // this function's null.
        val line = withContext(Dispatchers.IO) {
            HandshakeProtocolBlocks.readFrameBlock(socket)
        } ?: return null
        // The cap is checked only after the whole frame has been read, and it counts UTF-8 bytes,
        // not characters.
        require(line.size <= maxFrameBytes) { "handshake frame too large" }
        val parsed = codec.parseToJsonElement(line.toString(Charsets.UTF_8))
        return parsed as? JsonObject
            ?: throw IllegalArgumentException("handshake frame is not an object")
    }

    // ---- server-side: send a deny and close -----------------------------------------------------

    /** Sends `{t:"deny", code}` and closes the socket. Returns [LanFeedFailed] for the caller. */
    suspend fun denyHandshake(socket: LanSocket, code: String): LanFeedFailed {
        // A failed deny send is ignored so the socket is still closed and the failure still
        // returned.
        runCatching {
            sendFrame(
                socket,
                buildJsonObject {
                    put("t", "deny")
                    put("code", code)
                },
            )
        }
        socket.close()
        return LanFeedFailed(code)
    }

    // ---- server-side: read the client `hello` --------------------------------------------------

    /**
     * Reads the client `hello` frame and validates its envelope `t` field. Returns the parsed
     * [JsonObject] when valid, or null (with the socket closed) on any failure.
     */
    suspend fun receiveHello(socket: LanSocket): JsonObject? {
        val hello = try {
            // The hello carries the key-id list, so it gets a larger cap than the 4 KiB used for
            // later frames.
            readFrame(socket, maxFrameBytes = 16 * 1024)
        } catch (e: IOException) {
            socket.close()
            return null
        } catch (e: IllegalArgumentException) {
            socket.close()
            return null
        }
        // A missing `t` also fails this check, so any non-hello frame closes the socket.
        if (hello == null || hello.getString("t") != "hello") {
            socket.close()
            return null
        }
        return hello
    }

    // ---- client-side handshake -----------------------------------------------------------------

    /**
     * Drives the client side of the two-pass handshake. On success, returns [LanFeedOk] with the
     * established [LanFeedStore]. On any failure, closes the socket and returns [LanFeedFailed].
     */
    suspend fun clientHandshake(
        socket: LanSocket,
        ring: KeyRing,
        random: SecureRandom,
    ): LanFeedResult {
        return try {
            // A fresh 32-byte nonce per attempt; the server rejects any other length.
            val nc = ByteArray(32).also { random.nextBytes(it) }
            val hello = buildJsonObject {
                put("t", "hello")
                put("v", 1)
                // Offers every ring key; the server reads at most the first 8 ids.
                put("kids", JsonArray(ring.keys.map { JsonPrimitive(it.id) }))
                put("nc", nc.toBase64())
            }
            sendFrame(socket, hello)

            val reply = readFrame(socket, maxFrameBytes = 4 * 1024)
            clientRespond(socket, ring, nc, reply)
        } catch (e: IOException) {
            LanFeedFailed("closed")
        } catch (e: IllegalArgumentException) {
            LanFeedFailed("protocol")
        }.also { if (it is LanFeedFailed) socket.close() }
    }

    private suspend fun clientRespond(
        socket: LanSocket,
        ring: KeyRing,
        nc: ByteArray,
        reply: JsonObject?,
    ): LanFeedResult {
        if (reply == null) {
            return LanFeedFailed("closed")
        }
        when (reply.getString("t")) {
            "deny" -> {
                val code = reply.getString("code") ?: "protocol"
                return LanFeedFailed(code)
            }
            "challenge" -> Unit
            else -> return LanFeedFailed("protocol")
        }

        val v = getInt("v", reply)
        if (v == null || v != 1) return LanFeedFailed("protocol")

        // A missing kid and a kid absent from our ring both report unknown_key.
        val kid = reply.getString("kid") ?: return LanFeedFailed("unknown_key")
        val entry = ring.findKey(kid) ?: return LanFeedFailed("unknown_key")

        val ns = getBytes("ns", reply)
        if (ns == null || ns.size != 32) return LanFeedFailed("protocol")
        // The length of ps is not checked; MessageDigest.isEqual returns false when lengths
        // differ.
        val ps = getBytes("ps", reply) ?: return LanFeedFailed("protocol")

        // Hashing the key id with both nonces ties the proofs to this exchange, so proofs from
        // another session do not match.
        val th = Hkdf.transcriptHash(entry.id, nc, ns)
        val expectedPs = Hkdf.serverKey(entry.bytes, th)

        // MessageDigest.isEqual does not stop at the first differing byte.
        if (!MessageDigest.isEqual(ps, expectedPs)) {
            return LanFeedFailed("bad_proof")
        }

        // Server passed: send our proof.
        val proofMsg = Hkdf.clientKey(entry.bytes, th)
        sendFrame(
            socket,
            buildJsonObject {
                put("t", "proof")
                put("pc", proofMsg.toBase64())
            },
        )

        // ks.first is the client-to-server key and ks.second the server-to-client key;
        // serverHandshake pairs them the other way round, and both sides must agree.
        val ks = Hkdf.deriveSessionKeys(entry.bytes, th)
        val feed = LanFeedStore(
            socket = socket,
            kid = entry.id,
            sendSession = GcmSession(ks.first, C2S_LABEL),
            recvSession = GcmSession(ks.second, S2C_LABEL),
            recvSeq = 1,
        )
        return LanFeedOk(feed)
    }

    // ---- server-side handshake -----------------------------------------------------------------

    /**
     * Drives the server side of the two-pass handshake after [hello] has already been parsed.
     * On success, returns [LanFeedOk]. When no offered key is known, sends a deny; every failure
     * returns [LanFeedFailed].
     */
    suspend fun serverHandshake(
        socket: LanSocket,
        ring: KeyRing,
        hello: JsonObject,
        random: SecureRandom,
    ): LanFeedResult {
        // Validate hello envelope.
        if (hello.getString("t") != "hello") return LanFeedFailed("protocol")
        val v = getInt("v", hello)
        if (v == null || v != 1) return LanFeedFailed("protocol")

        val nc = getBytes("nc", hello)
        if (nc == null || nc.size != 32) return LanFeedFailed("protocol")

        val kidsArr = hello["kids"] as? JsonArray
        // Non-string entries are dropped, and the cap of 8 applies before de-duplication, so
        // repeated ids count toward it. A missing array yields an empty set, which leads to a
        // deny.
        val kids = kidsArr?.mapNotNull { (it as? JsonPrimitive)?.content }?.take(8)?.toSet() ?: emptySet()

        // Find first matching key in ring.
        val matchedKey = ring.keys.firstOrNull { it.id in kids }

        if (matchedKey == null) {
            // This function does not close the socket; serverHandshakeSafe does.
            runCatching {
                sendFrame(
                    socket,
                    buildJsonObject {
                        put("t", "deny")
                        put("code", "unknown_key")
                    },
                )
            }
            return LanFeedFailed("unknown_key")
        }

        // Generate server nonce.
        val ns = ByteArray(32).also { random.nextBytes(it) }
        val th = Hkdf.transcriptHash(matchedKey.id, nc, ns)
        // The server proves knowledge of the key first; the client proves only after checking ps.
        val ps = Hkdf.serverKey(matchedKey.bytes, th)

        // Send challenge.
        sendFrame(
            socket,
            buildJsonObject {
                put("t", "challenge")
                put("v", 1)
                put("kid", matchedKey.id)
                put("ns", ns.toBase64())
                put("ps", ps.toBase64())
            },
        )

        val proof = readFrame(socket, maxFrameBytes = 4 * 1024) ?: return LanFeedFailed("closed")
        if (proof.getString("t") != "proof") return LanFeedFailed("protocol")

        // A pc of the wrong length simply fails the isEqual check.
        val pc = getBytes("pc", proof) ?: return LanFeedFailed("protocol")
        val expectedPc = Hkdf.clientKey(matchedKey.bytes, th)

        if (!MessageDigest.isEqual(pc, expectedPc)) {
            return LanFeedFailed("bad_proof")
        }

        val ks = Hkdf.deriveSessionKeys(matchedKey.bytes, th)
        val feed = LanFeedStore(
            socket = socket,
            kid = matchedKey.id,
            sendSession = GcmSession(ks.second, S2C_LABEL),
            recvSession = GcmSession(ks.first, C2S_LABEL),
            recvSeq = 1,
        )
        return LanFeedOk(feed)
    }

    /** Post-hello server handshake with transport cleanup on failure. */
    suspend fun serverHandshakeSafe(
        socket: LanSocket,
        ring: KeyRing,
        hello: JsonObject,
        random: SecureRandom,
    ): LanFeedResult {
        val result = try {
            // serverHandshake returns some failures and throws others (read errors, bad JSON,
            // oversized frames); both kinds end up here.
            serverHandshake(socket, ring, hello, random)
        } catch (e: IOException) {
            LanFeedFailed("closed")
        } catch (e: IllegalArgumentException) {
            LanFeedFailed("protocol")
        }
        // Every failure closes the socket, including the unknown_key deny.
        if (result is LanFeedFailed) {
            socket.close()
        }
        return result
    }
}
