package app.lan

import java.security.SecureRandom
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

/**
 * One LAN sync session of this station ([self]) over the key [ring], its sockets closing with
 * [store]'s session: [random] is the source its handshakes draw their nonces from.
 */
class SyncSession(private val self: LanIdent, private val ring: RingSession, private val store: LanSessionStore) {
    val random: SecureRandom = SecureRandom()

    /** Guards [syncing]. */
    val syncLock = Mutex()

    /** True while a sync with a peer runs; set and cleared under [syncLock]. */
    @Volatile
    var syncing = false

    /** The order documents the peers sent. */
    val documents = DocumentTracker()

    /**
     * Syncs with the peer of [advert]: connects, runs the client handshake, swaps idents unless
     * [docOnly], then takes the peer's doc frames into [documents] until the peer ends the stream.
     */
    suspend fun syncDocument(advert: LanAdvert, docOnly: Boolean) {
        val socket = withContext(Dispatchers.IO) { sessionRoutine(advert.host, advert.port, store) }
        try {
            val feed = (ring.discover(socket, random) as? LanFeedOk)?.feed ?: return
            if (!docOnly) ResolveDeviceRoutine(feed, this, ring).run()
            while (true) {
                val frame = feed.load() ?: break
                documents.handleFrame(frame, System.currentTimeMillis())
            }
        } finally {
            socket.close()
        }
    }

    /**
     * This station's ident frame, in the fields parseIdentNode reads, with the key tag [ring] signs
     * with now; [side] is sent as the frame's `side`.
     */
    fun buildPayload(ring: RingSession, side: Boolean): JsonObject = buildJsonObject {
        put("t", "ident")
        put("nodeId", self.nodeId)
        put("surface", self.surface)
        put("tier", self.tier)
        put("sinceMs", self.sinceMs)
        put("leader", self.leader)
        self.logId?.let { put("logId", it) }
        self.grant?.let { put("grant", it) }
        self.chain?.let { chain ->
            putJsonObject("chain") {
                put("root", chain.root)
                put("issuance", chain.issuance)
                put("child", chain.child)
            }
        }
        putJsonArray("caps") { self.caps.forEach { add(it) } }
        put("side", side)
        put("tag", ring.currentTag)
    }

    /**
     * Connects to the peer at [host]:[port] through [routine], runs the client handshake and swaps
     * idents; the peer's ident, or null when the handshake fails or [timeoutMs] passes first.
     */
    internal suspend fun queryPeers(host: String, port: Int, routine: SubscriptionRoutine, timeoutMs: Int): SessionHello? =
        withTimeoutOrNull(timeoutMs.toLong()) {
            val socket = routine.runSession(host, port) as LanSocket
            try {
                val feed = (ring.discover(socket, random) as? LanFeedOk)?.feed ?: return@withTimeoutOrNull null
                ResolveDeviceRoutine(feed, this@SyncSession, ring).run() as LanIdent?
            } finally {
                socket.close()
            }
        }
}
