/*
 * One class serves several unrelated roles chosen at construction: a weak-reference bitmap cache,
 * a capped event stack, an open-addressed hash table, a text scanner, a growable char buffer and a
 * list of longs. data holds the role's backing object, and position is reused as a cursor, count,
 * cap or operation counter. Every constructor sets kind, but only the single-Int constructor and
 * toString branch on it. Each method casts data to the type its role needs, so calling a method
 * meant for another role fails with ClassCastException. get, put, trimMemory and addLimited are
 * synchronized; the other methods take no lock.
 */
package util

import app.camera.ComposeHelpers2
import delivery.DeliverySerializer
import delivery.Digest
import scatter.ScatterDefaults
import scatter.ScatterTable
import app.orders.ContextBlockRunner
import state.EmptyList
import state.ComposeHolder
import app.telemetry.TraceEvent
import android.graphics.Bitmap
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.lang.ref.WeakReference
import pools.CharArrayPools
import pools.PoolLimits
import callbacks.ViewCallback
import cache.CacheEntry
import cache.CacheKey
import cache.CacheValue
import cache.MemoryCache
import collections.ArrayText
import collections.ElementStack
import parsing.TextSink
import options.Snapshot
import options.Mode

public class MultiTypeHolder : ViewCallback, Digest, MemoryCache  {
    @JvmField val kind: Int
    /**
     * Depending on role: cache operations since the last sweep, the event stack's size cap, the
     * long list's used count, the scan cursor into the string, or the char buffer's filled length.
     */
    @JvmField var position: Int = 0
    @JvmField var data: Any? = null

    constructor(position: Int, kind: Int, data: Any?) {
        this.kind = kind
        this.data = data
        this.position = position
    }
    constructor(position: Int, kind: Int, data: Array<Any?>) {
        this.kind = kind
        this.position = position
        this.data = data
    }

    constructor(kind: Int, ignored: Boolean) {
        this.kind = kind
    }

    /**
     * Kind 5 makes an event stack capped at 50, kind 12 an empty cache map with its counter at 0,
     * and any kind other than 5, 9 or 12 a ScatterTable built with 6 and position 300.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            9 -> {
                this.data = Any()
                position = 0
            }
            5 -> {
                position = 50
                data = ElementStack<TraceEvent>()
            }
            12 -> {
                data = LinkedHashMap<CacheKey, ArrayList<CacheEntry>>()
            }
            else -> {
                position = 300
                data = ScatterTable<Int, EmptyList>(6)
            }
        }
    }

    public constructor(text: String) {
        this.kind = 6
        data = text
    }

    constructor(composer: ContextBlockRunner) {
        this.kind = 2
        data = composer
        position = 512
        DeliverySerializer(this)
    }


    companion object {
        @JvmStatic
        public fun createDefault(): MultiTypeHolder = MultiTypeHolder(11, false).also { it.data = Mode.DEFAULT }
    }

    @Synchronized
    override fun get(key: CacheKey): CacheValue? {
        // The entry list is kept largest size first by put, so the first entry whose bitmap is
        // still reachable is the largest live one.
        val arr = (data as LinkedHashMap<CacheKey, ArrayList<CacheEntry>>)[key] ?: return null
        var result: CacheValue? = null
        for (i in 0 until arr.size) {
            val e = arr[i]
            val b = e.ref.get()
            val candidate = if (b != null) CacheValue(b, e.extras) else null
            if (candidate != null) { result = candidate; break }
        }
        // get and put share this counter: positions 0 to 9 pass, the eleventh call sees 10 and
        // sweeps, and evictCleared resets it to 0.
        if (position++ >= 10) { evictCleared() }
        return result
    }

    @Synchronized
    override fun trimMemory(level: Int) {
        // Levels of 10 and above sweep, except exactly 20.
        if (level >= 10 && level != 20) evictCleared()
    }

    override fun dispatch(wire: String) {
        @Suppress("UNCHECKED_CAST")
        ComposeHelpers2.reportFailure(runCatching { (data as () -> Nothing?)() }.exceptionOrNull())
    }

    @Synchronized
    public fun addLimited(x: TraceEvent) {
        (data as ElementStack<TraceEvent>).addLast(x)
        // Oldest events are dropped from the front until the size is back within the cap; with the
        // cap at 50, the 51st add removes the first event.
        while ((data as ElementStack<TraceEvent>).size > position) {
            (data as ElementStack<TraceEvent>).removeFirst()
        }
    }

    @Synchronized
    override fun put(key: CacheKey, bitmap: Bitmap, extras: Map<String, String>, size: Int) {
        val history = data as LinkedHashMap<CacheKey, ArrayList<CacheEntry>>
        val arr = history.getOrPut(key) { ArrayList() }
        val ref = WeakReference(bitmap)
        // The identity hash gives a cheap first test before the weak reference is dereferenced for
        // an identity check.
        val hash = System.identityHashCode(bitmap)
        val en = CacheEntry(hash, ref, extras, size)
        var inserted = false
        for (i in 0 until arr.size) {
            val e = arr[i]
            // Entries larger than the new one are skipped, so it lands before the first entry of
            // equal or smaller size. Sizes [300, 100] plus 200 give [300, 200, 100]; the same
            // bitmap replaces its entry in place.
            if (size < e.size) continue
            val sameBitmap = e.hash == hash && e.ref.get() === bitmap
            if (sameBitmap) arr[i] = en else arr.add(i, en)
            inserted = true
            break
        }
        if (!inserted) {
            arr.add(en)
        }
        if (position++ >= 10) { evictCleared() }
    }

    public fun addUnique(l: Long) {
        // A linear scan of the used prefix turns a duplicate into a no-op.
        for (i in 0 until position) if ((data as LongArray)[i] == l) return
        if (position >= (data as LongArray).size) {
            // Grows to double the length, or at least one past the count: a full array of 4
            // becomes 8, and an empty array becomes 1.
            data = (data as LongArray).copyOf(maxOf(position + 1, (data as LongArray).size * 2))
        }
        (data as LongArray)[position] = l
        if (position >= position) position++
    }

    // Open-addressing insert: probes groups of eight control bytes for the key and
    // otherwise claims an empty slot, growing the table when no slot is left.
    fun insert(key: Float?, value: Int): EmptyList {
        val retVal = EmptyList(key, ComposeHolder.DEFAULT)
        val table = data as ScatterTable<Int, EmptyList>
        // The scrambled hash is split: its low 7 bits become the control byte stored per slot, and
        // the remaining bits choose the starting probe index.
        val h = value.hashCode() * -862048943
        val h2 = h xor (h shl 16)
        val _h = h2 ushr 7
        val h2k = h2 and 0x7f
        val m = table.capacity
        // capacity is used as a bit mask, so every probe index wraps inside the table.
        var i = _h and m
        var step = 0
        while (true) {
            val groups = table.groups
            val word = i shr 3
            val shift = (i and 7) shl 3
            // Eight control bytes are read starting at any byte offset, with the tail taken from
            // the next word. The sign-derived mask zeroes that tail when shift is 0, because a
            // Long shift by 64 would act as a shift by 0.
            val g = (groups[word] ushr shift) or ((-shift.toLong() shr 63) and (groups[word + 1] shl (64 - shift)))
            val pattern = h2k.toLong()
            val x = g xor (pattern * 0x0101010101010101L)
            // Bytes equal to the stored 7-bit pattern become zero after the xor, and this
            // expression sets the high bit of each zero byte. Candidates are still confirmed
            // against keys below.
            var match = x.inv() and (x - 0x0101010101010101L) and 0x8080808080808080UL.toLong()
            while (true) {
                val slot: Int
                if (match != 0L) {
                    // Trailing zero bits divided by 8 give the matching byte's offset within the
                    // group.
                    slot = (i + (match.countTrailingZeroBits() shr 3)) and m
                    if (table.keys[slot] != value) {
                        // Clearing the lowest set bit moves on to the next candidate in the same
                        // group.
                        match = match and (match - 1L)
                        continue
                    }
                } else {
                    // If no byte passes this bit test, probing jumps by a growing step; starting
                    // at 3, the probe visits 11, 27, 51, masked by capacity.
                    if ((g.inv() shl 6 and g and 0x8080808080808080UL.toLong()) == 0L) {
                        step += 8
                        i = (i + step) and m
                        break
                    }
                    var target = table.findInsertSlot(_h)
                    // The table is grown and the slot searched again only when no growth is left
                    // and the chosen control byte is not 254.
                    if (table.growthLeft == 0 && ((table.groups[target shr 3] shr ((target and 7) shl 3)) and 0xffL) != 254L) {
                        val capacity = table.capacity
                        if (capacity > 8 && (table.used * 32L).toULong() <= (capacity * 25L).toULong()) {
                            table.resize(ScatterDefaults.nextCapacity(table.capacity))
                        } else {
                            table.resize(ScatterDefaults.nextCapacity(table.capacity))
                        }
                        target = table.findInsertSlot(_h)
                    }
                    table.used++
                    val growth = table.growthLeft
                    val meta = table.groups
                    val targetWord = target shr 3
                    val current = meta[targetWord]
                    val targetShift = (target and 7) shl 3
                    // growthLeft drops only when the claimed byte was 128, so reusing a slot whose
                    // byte had another value costs no growth.
                    table.growthLeft = growth - (if ((current shr targetShift and 0xffL) != 128L) 0 else 1)
                    meta[targetWord] = ((255L shl targetShift).inv() and current) or (pattern shl targetShift)
                    val cap = table.capacity
                    // The pattern is also written to a mirror byte: with cap 15, target 2 maps to
                    // 11 + 7 = 18, past the end, so reads that wrap see it. Targets of 7 or more
                    // map to themselves.
                    val cloned = ((target - 7) and cap) + (cap and 7)
                    val clonedWord = cloned shr 3
                    val clonedShift = (cloned and 7) shl 3
                    meta[clonedWord] = ((255L shl clonedShift).inv() and meta[clonedWord]) or (pattern shl clonedShift)
                    slot = target
                }
                // A key that is already present reaches here through the match branch, so its
                // value is overwritten.
                table.keys[slot] = value
                table.values[slot] = retVal
                return retVal
            }
        }
    }

    /**
     * Valid only for the instance from createDefault, whose data is a Mode.
     */
    fun buildResult(): Snapshot = Snapshot(position, data as Mode)

    /** Drops cleared bitmap entries and keys that are left without a live entry. */
    fun evictCleared() {
        // Resets the operation counter that get and put use to schedule this sweep.
        position = 0
        val it = (data as LinkedHashMap<CacheKey, ArrayList<CacheEntry>>).values.iterator()
        while (it.hasNext()) {
            val arr = it.next()
            // Lists with at most one entry drop their key when that entry is absent or its bitmap
            // has been collected.
            if(arr.size<=1){
                if (arr.firstOrNull()?.ref?.get()==null) it.remove()
                continue
            }
            // offset accounts for the shift after each removal: in [dead, live, dead], removing
            // index 0 makes step 2 check index 1, leaving [live].
            var offset = 0
            for (i in 0 until arr.size) {
                if (arr[i - offset].ref.get() == null) {
                    arr.removeAt(i - offset)
                    offset++
                }
            }
            if (arr.isEmpty()) it.remove()
        }
    }

    fun ensureCapacity(length: Int, extra: Int) {
        val required = extra + length
        val chars = data as CharArray
        // Growth happens even when the array exactly fits, so at least one spare char remains.
        // With length 10, extra 3 and size 13, the new size is 20 (double the length) rather than
        // 13.
        if (chars.size <= required) {
            val doubled = length * 2
            data = chars.copyOf(if (required < doubled) doubled else required)
        }
    }

    // Returns the delimiter found closest after the current position, with its index.
    fun findNearest(delimiters: Array<String>): Pair<String, Int>? =
        delimiters.map { Pair(it, (data as String).indexOf(it, position)) }
            .filter { it.second != -1 }
            .minByOrNull { it.second }

    // Hands the char buffer back to the shared pool while the pool stays under its limit.
    fun release() {
        val pool = CharArrayPools.shared
        val chars = data as CharArray
        synchronized(pool) {
            val total = pool.charsTotal
            // A buffer is pooled only if the total stays strictly under the limit; otherwise it is
            // simply not added.
            if (chars.size + total < PoolLimits.maxChars) {
                pool.charsTotal = total + chars.size
                pool.arrays.addLast(chars)
            }
        }
    }

    /**
     * The view argument is unused and the result is always true.
     */
    override fun restoreState(view: View): Boolean {
        (data as BottomSheetBehavior<*>).y(position)
        return true
    }

    /**
     * Later elements shift left and the count drops. The old last value stays in the array beyond
     * the count: [a, b, c] with count 3, removing 0, gives [b, c, c] with count 2. An index at or
     * past the count does nothing.
     */
    fun removeAt(index: Int) {
        var i = index
        var last = position
        if (i < last) {
            last--
            while (i < last) {
                val values = data as LongArray
                values[i] = values[i + 1]
                i++
            }
            position--
        }
    }

    /**
     * Throws when no delimiter remains. The consumer runs while position sits on the delimiter,
     * and the delimiter is skipped afterwards: "a,b" with "," yields "a" and ends at 2.
     */
    fun consumeUntil(delimiters: Array<String>, consumer: TextSink) {
        val found = findNearest(delimiters)
            ?: throw IllegalArgumentException("Cannot find any of " + ArrayText.describe(delimiters))
        val delimiter = found.first
        val index = found.second
        val part = (data as String).substring(position, index)
        position = index
        consumer.invoke(part)
        position += delimiter.length
    }

    /**
     * Unlike consumeUntil, the delimiter is not skipped, and when none is found the rest of the
     * text is consumed and position moves to its length.
     */
    fun consumeUntilOrEnd(delimiters: Array<String>, consumer: (String) -> Unit) {
        val found = findNearest(delimiters)
        val text = data as String
        val index = if (found != null) found.second else text.length
        val part = text.substring(position, index)
        position = index
        consumer(part)
    }

    fun append(text: String) {
        val length = text.length
        // An empty string returns before data is cast, so it works for any role.
        if (length == 0) return
        ensureCapacity(position, length)
        val chars = data as CharArray
        // Copies the whole string into the buffer at the current fill position.
        text.toCharArray(chars, position, 0, text.length)
        position += length
    }

    /**
     * Kind 7 shows the filled part of the char buffer; kind 6 shows the text not yet scanned.
     */
    override fun toString(): String = when(kind){
        7 -> String(data as CharArray, 0, position)
        6 -> "Scanner(remainingText='${(data as String).substring(position)}')"
        else -> super.toString()
    }
}
