/*
 * Speaks order events through a voice backend, announcing each event key once and keeping a short
 * backlog of texts. onNewOrder, onWaiterCall and onItemReady pass a key through firstTime. New
 * keys go to enqueueAndSpeak, which queues the text and speaks it unless do-not-disturb is on or
 * the app is in the background. Ready items also go into readyPending. A loop started in init
 * checks them every minute and speaks each nudge text once after five minutes, unless
 * onItemCleared or onOrderClosed removed the item first.
 */
package com.lanmevia.waiter.voice

import android.content.Context
import app.voice.VoiceController
import com.lanmevia.waiter.service.AppForeground
import java.util.ArrayDeque
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AnnouncementController(
    private val appCtx: Context,
    scope: CoroutineScope,
    private val voice: () -> VoiceController,
) {

    data class ReadyItem(val nudgeText: String, val at: Long)

    /**
     * Insertion order matters: trimming in firstTime walks from the front, so the oldest keys go
     * first.
     */
    private val announced = LinkedHashSet<String>()
    private val queue = ArrayDeque<String>()
    private val readyPending = LinkedHashMap<String, ReadyItem>()
    private val nudged = HashSet<String>()

    init {
        scope.launch {
            while (true) {
                delay(NUDGE_TICK_MS)
                val now = System.currentTimeMillis()
                // Works over a copy of the entries. nudged.add returns false for keys already
                // nudged, so each pending item nudges at most once.
                readyPending.entries.toList().forEach { (key, item) ->
                    if (now - item.at >= NUDGE_AFTER_MS && nudged.add(key)) {
                        enqueueAndSpeak(item.nudgeText)
                    }
                }
            }
        }
    }

    private fun dnd(): Boolean = VoiceModePrefs.dnd(appCtx)
    private fun volume(): Float = VoiceModePrefs.volume(appCtx)

    private fun firstTime(key: String): Boolean {
        if (!announced.add(key)) return false
        // Drop the oldest keys once the set grows too large
        if (announced.size > 400) {
            val it = announced.iterator()
            repeat(80) { _ -> if (it.hasNext()) { it.next(); it.remove() } }
        }
        return true
    }

    private fun enqueueAndSpeak(text: String) {
        if (text.isBlank()) return
        queue.addLast(text)
        // Caps the backlog at 12, dropping the oldest. Text is queued before the DND and
        // foreground checks, so speakNext can still play it later.
        while (queue.size > 12) queue.pollFirst()
        if (dnd()) return
        if (!AppForeground.isForeground) return
        voice().volume = volume().coerceIn(0f, 1f)
        voice().announce(text)
    }

    fun repeatLast() {
        val backend = voice()
        val last = backend.lastInput
        if (last != null) backend.announce(last)
    }

    /**
     * Removes and speaks the newest queued text, skipping the DND and foreground checks. With an
     * empty queue it replays the backend's lastInput instead.
     */
    fun speakNext() {
        val item = queue.pollLast()
        if (item == null) {
            val backend = voice()
            val last = backend.lastInput
            if (last != null) backend.announce(last)
            return
        }
        voice().volume = volume().coerceIn(0f, 1f)
        voice().announce(item)
    }

    fun onNewOrder(orderId: String, text: String) {
        if (firstTime("$orderId:new")) enqueueAndSpeak(text)
    }

    fun onWaiterCall(orderId: String, text: String) {
        // The key includes the current epoch second. Repeat calls for one order within the same
        // second are suppressed, but a call a second later is announced again.
        if (firstTime("$orderId:call:${System.currentTimeMillis() / 1000}")) enqueueAndSpeak(text)
    }

    fun onItemReady(orderId: String, lineId: String, readyText: String, nudgeText: String) {
        if (!firstTime("$orderId:$lineId:ready")) return
        // The timestamp starts the five-minute nudge timer checked by the init loop.
        readyPending["$orderId:$lineId:ready"] = ReadyItem(nudgeText, System.currentTimeMillis())
        enqueueAndSpeak(readyText)
    }

    fun onItemCleared(orderId: String, lineId: String) {
        val key = "$orderId:$lineId:ready"
        readyPending.remove(key)
        nudged.remove(key)
    }

    fun onOrderClosed(orderId: String) {
        val prefix = "$orderId:"
        // The trailing colon in the prefix stops order "1" from matching keys of order "12". The
        // announced set is left untouched.
        readyPending.keys.removeAll { it.startsWith(prefix) }
        nudged.removeAll { it.startsWith(prefix) }
    }

    fun clear() {
        announced.clear()
        queue.clear()
        readyPending.clear()
        nudged.clear()
    }

    private companion object {
        /**
         * With a one-minute tick, a nudge fires between five and six minutes after the item became
         * ready.
         */
        const val NUDGE_AFTER_MS = 5 * 60 * 1000L
        const val NUDGE_TICK_MS = 60 * 1000L
    }
}
