package app.orders

/** A [PaymentStore] wrapper that checks the writer's trust before privileged writes. */
internal class PrivilegedWriter(private val hub: PaymentHolder) : PaymentStore {
    override suspend fun put(key: String, payload: String, channel: String, caption: String): String? {
        // force = true resolves the owner on every write. Any exception here becomes null.
        val verdict = runCatching { hub.cachedClient.resolveOwner(forceRefresh = true) }.getOrNull()
        // A failed lookup is rejected the same way as a denied one, before cachedPolicy sees the
        // write.
        if (verdict == null || !verdict.allowsPrivilegedWrite) throw PaymentIOException("writer_untrusted")
        return hub.cachedPolicy.put(key, payload, channel, caption)
    }
}
