/*
 * Sends positive-amount draft entries one at a time through a caller-supplied suspend function,
 * stopping at the first failed or throwing send. Returns the sent entries, the entries still left,
 * and the first error. The left-over list is rebuilt from the input by key, so any entry that
 * shares a key with a sent one is dropped too.
 */
package app.pos

import app.orders2.SignalResult
import kotlin.coroutines.cancellation.CancellationException

class DraftSender {
    /**
     * Send [drafts] sequentially, stopping at the first failure.
     * Returns sent entries, remaining entries, and an optional error.
     */
    suspend fun sendDrafts(
        drafts: List<DraftEntry>,
        sendline: ItemAppendCoroutine,
    ): DraftSendOutcome {
        val toSend = filterPositive(drafts)
        val sent = ArrayList<DraftEntry>()
        var error: String? = null
        for (e in toSend) {
            val r = try {
                sendline(e)
            } catch (ce: CancellationException) {
                // Cancellation is rethrown so the calling coroutine still stops; otherwise the
                // catch-all below would swallow it.
                throw ce
            } catch (t: Throwable) {
                // Any other thrown exception becomes a failed result, so it ends the loop like any other
                // failure.
                SignalResult(status = "failed", success = false, error = t.message ?: t.toString())
            }
            if (r.success) {
                sent.add(e)
            } else {
                // A failure with no error text still reports "failed", so the error is non-null
                // whenever the loop stopped early.
                error = r.error ?: "failed"
                break
            }
        }
        // Example: amounts 5, 0, 3 where the first send fails gives sent [] and remaining [5, 3];
        // the zero-amount entry lands in neither list.
        val remaining = excludeSent(filterPositive(drafts), sent)
        return DraftSendOutcome(sent, remaining, error)
    }

    companion object {
        val primary = DraftSender()
        val secondary = DraftSender()

        /** [sendDrafts] of [batches] through [onBatch], in the form the table sync calls it. */
        suspend fun sendDrafts(batches: List<DraftEntry>, onBatch: ItemAppendCoroutine): DraftSendOutcome =
            primary.sendDrafts(batches, onBatch)

        fun filterPositive(lines: List<DraftEntry>): ArrayList<DraftEntry> {
            val out = ArrayList<DraftEntry>()
            for (d in lines) {
                if (d.amount > 0.0) out.add(d)
            }
            return out
        }

        fun excludeSent(lines: List<DraftEntry>, sent: ArrayList<DraftEntry>): ArrayList<DraftEntry> {
            val keySet = sent.mapTo(HashSet()) { it.key }
            val out = ArrayList<DraftEntry>()
            for (d in lines) {
                if (d.key !in keySet) out.add(d)
            }
            return out
        }

        fun buildMenuUrls(cdnBase: String, domainPrefix: String, locale: String): List<String> {
            // Keeps only the language part, so both "pt-BR" and "pt_br" become "pt".
            val candidates = (locale.lowercase().substringBefore('-').substringBefore('_')).let { normalized ->
                listOf(
                    "$cdnBase/$domainPrefix/menu_$normalized.json",
                    "$cdnBase/$domainPrefix/$normalized.json",
                    "$cdnBase/$domainPrefix/menu_en.json",
                    "$cdnBase/$domainPrefix/en.json",
                )
            }
            // For an "en" locale the first two URLs equal the last two, so only two are returned.
            return candidates.distinct()
        }
    }
}
