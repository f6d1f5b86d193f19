/*
 * Implements several interfaces in one class, with the integer variant choosing the behaviour of
 * the members that have alternatives: collection, builder, executor and cleaner creation. The
 * other members are callbacks: HTTP failure and response handlers, a credentials-response parser,
 * and a character encoder that writes to and advances a shared context. The companion keeps a
 * singly linked timeout queue behind the sentinel Eb.f_2.l, sorted by absolute deadline.
 * scheduleTimeout creates that sentinel on first use, so it must run before awaitTimeout, which
 * dereferences it with !!.
 */
package app.runtime

import android.content.Context
import java.io.IOException
import java.util.ArrayDeque
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Implementation of several callback and factory interfaces; [variant] selects the behaviour of
 * the members that have more than one.
 */
class ServiceFactory(@JvmField val variant: Int) :
    wa.a_2, N9.m_2, n5.g_2, p9.d_2, L4.i_2, mb.f_2, oa.b_2, Ib.c_2 {

    constructor() : this(18) {
        i1.b_2(16)
        val settings = i1.c_2()
        settings.a = i1.a_2.a
        settings.b = i1.a_2.b
        settings.c = 0
    }

    /**
     * Returns a new, empty collection on each call: a ConcurrentHashMap for variant 6 and an
     * ArrayDeque for every other variant.
     */
    override fun C(): Any = when (variant) {
        6 -> ConcurrentHashMap<Any?, Any?>()
        else -> ArrayDeque<Any?>()
    }

    override fun a(map: Map<*, *>?) {}

    /**
     * Variant 10 uses the V4 builder and every other variant uses W4; block configures the builder
     * before it is built and wrapped.
     */
    override fun c(block: (Any?) -> Unit): Any = when (variant) {
        10 -> {
            V4.f_2.d
            val builder = V4.a_2()
            block.invoke(builder)
            V4.f_2(V4.b_2(builder))
        }
        else -> {
            val builder = W4.l_2()
            block.invoke(builder)
            W4.t_2(W4.m_2(builder))
        }
    }

    override fun clear() {}

    override fun d(): Map<*, *>? = null

    override fun e(call: okhttp3.Call, e: IOException) {
        Jb.a_2.a.m()
    }

    /**
     * Closes the response without reading its body.
     */
    override fun f(call: okhttp3.Call, response: mb.M_2) {
        response.close()
    }

    /**
     * A status rejected by A8.O_2.d is passed to g3.l_2.a; a missing payload or a parse result
     * that is not g3.y_2 throws n4.i_2. Otherwise the five parsed fields and the literal
     * "EcsContainer" build the result.
     */
    override suspend fun g(call: I4.s_2): Any {
        val response = call.B
        if (!A8.O_2.d(response.a)) {
            g3.l_2.a(response)
        }
        val payload = A8.M_2.a(response.c)
            ?: throw n4.i_2("HTTP credentials response did not contain a payload", null)
        val parsed = z8.t7_2.a(a5.c_2(payload))
        if (parsed !is g3.y_2) {
            throw n4.i_2("HTTP credentials response was not of expected format", null)
        }
        return app.core.G7_2.a(parsed.a, parsed.b, parsed.c, parsed.d, "EcsContainer", parsed.e)
    }

    override fun get(): Any = when (variant) {
        // Variant 5 creates a new single-thread executor on each call.
        5 -> F.f_2(1, Executors.newSingleThreadExecutor())
        else -> "com.google.android.datatransport.events"
    }

    override fun j(context: oa.c_2) {
        val start = context.d
        val message = context.a
        val length = message.length
        var end = start
        // Measures the run of characters from context.d that pass oa.i_2.f; only a run of two or
        // more takes the packed path.
        while (end < length && oa.i_2.f(message[end])) {
            end++
        }
        if (end - start >= 2) {
            // Two leading digits are packed into a single codeword.
            var first = message[context.d].code
            var second = message[context.d + 1].code
            if (!oa.i_2.f(first.toChar()) || !oa.i_2.f(second.toChar())) {
                throw IllegalArgumentException("not digits: " + first.toChar() + second.toChar())
            }
            // Subtracting 48, the ASCII code of '0', turns each digit into its value. For "47": 7
            // + 4 * 10 + 130 = 177 is written, and context.d moves two places.
            first -= 48
            second -= 48
            context.d((second + first * 10 + 130).toChar())
            context.d += 2
        } else {
            var current = context.a().code
            // Only mode 0 writes the character itself and advances context.d; modes 1 to 5 write a
            // marker and record the mode in context.e without consuming input.
            val mode = oa.i_2.m(message, context.d, 0)
            when (mode) {
                0 -> if (oa.i_2.g(current.toChar())) {
                    context.d('\u00eb')
                    current -= 127
                    context.d(current.toChar())
                    context.d++
                } else {
                    context.d((current + 1).toChar())
                    context.d++
                }
                1 -> {
                    context.d('\u00e6')
                    context.e = 1
                }
                2 -> {
                    context.d('\u00ef')
                    context.e = 2
                }
                3 -> {
                    context.d('\u00ee')
                    context.e = 3
                }
                4 -> {
                    context.d('\u00f0')
                    context.e = 4
                }
                5 -> {
                    context.d('\u00e7')
                    context.e = 5
                }
                else -> throw IllegalStateException("Illegal mode: $mode")
            }
        }
    }

    override fun p(container: C2.b_2): Any = when (variant) {
        11 -> {
            val cleaner = Y9.a_2()
            val cleanup = Y9.j_2(0)
            val queue = cleaner.a
            val references = cleaner.b
            // The cleaner registers its own cleanup reference, and the daemon thread drains queue
            // against references without keeping the process alive.
            references.add(Y9.k(cleaner, queue, references, cleanup))
            // Daemon thread that drains the reference queue.
            val worker = Thread(G.e_2(queue, 22, references), "MlKitCleaner")
            worker.isDaemon = true
            worker.start()
            cleaner
        }
        else -> Y9.i_2(container.d(Context::class.java) as Context)
    }

    override fun put(key: String, value: String) {}

    companion object {
        @JvmStatic
        fun joinPath(segments: List<Any?>, trailingSlash: Boolean): String {
            T4.w_2.c
            return segments.joinToString(
                "/",
                if (segments.isEmpty()) "" else "/",
                if (trailingSlash) "/" else "",
                transform = T4.v_2.B,
            )
        }

        /** Inserts [node] into the timeout queue, ordered by remaining time, starting the watchdog if needed. */
        @JvmStatic
        fun scheduleTimeout(node: Eb.f_2, timeoutNanos: Long, hasDeadline: Boolean) {
            Eb.f_2.h
            // The sentinel is created and the watchdog thread started only once, on the first
            // call.
            if (Eb.f_2.l == null) {
                Eb.f_2.l = Eb.f_2()
                val watchdog: Thread = Eb.c_2("Okio Watchdog")
                watchdog.isDaemon = true
                watchdog.start()
            }
            val now = System.nanoTime()
            if (timeoutNanos != 0L && hasDeadline) {
                // With both a timeout and a deadline, the earlier one wins. For now=100,
                // timeout=50 and node.c()=130, min(50, 30) + 100 gives 130.
                node.g = minOf(timeoutNanos, node.c() - now) + now
            } else if (timeoutNanos != 0L) {
                node.g = timeoutNanos + now
            } else {
                // Having neither a timeout nor a deadline is rejected with AssertionError.
                if (!hasDeadline) {
                    throw AssertionError()
                }
                node.g = node.c()
            }
            val remaining = node.g - now
            var previous = Eb.f_2.l!!
            var next: Eb.f_2?
            while (true) {
                next = previous.f
                // Insertion stops before the first node with strictly more time remaining, so
                // nodes with equal deadlines keep their arrival order.
                if (next == null || remaining < next.g - now) {
                    break
                }
                previous = next
            }
            node.f = next
            previous.f = node
            // A new head changes the earliest deadline, so a waiting awaitTimeout is signalled to
            // recompute its wait.
            if (previous === Eb.f_2.l) {
                Eb.f_2.i.signal()
            }
        }

        /** Removes [node] from the timeout queue. */
        @JvmStatic
        fun cancelScheduledTimeout(node: Eb.f_2) {
            Eb.f_2.h
            var previous = Eb.f_2.l
            // The walk starts at the sentinel, so the sentinel itself is never unlinked. An absent
            // node raises IllegalStateException.
            while (previous != null) {
                val next = previous.f
                if (next === node) {
                    previous.f = node.f
                    node.f = null
                    return
                }
                previous = next
            }
            error("node was not found in the queue")
        }

        /**
         * Waits for the first queued node to time out and removes it. Returns null while waiting,
         * or the queue head once the queue has stayed empty for the idle period.
         */
        @JvmStatic
        @Throws(InterruptedException::class)
        fun awaitTimeout(): Eb.f_2? {
            val first = Eb.f_2.l!!.f
            if (first == null) {
                val startNanos = System.nanoTime()
                Eb.f_2.i.await(Eb.f_2.j, TimeUnit.MILLISECONDS)
                // The sentinel is returned only if the queue is still empty and at least Eb.f_2.k
                // nanoseconds have passed since the wait began. Otherwise null tells the caller to
                // call again.
                return if (Eb.f_2.l!!.f == null && System.nanoTime() - startNanos >= Eb.f_2.k) Eb.f_2.l else null
            }
            val now = System.nanoTime()
            val waitNanos = first.g - now
            if (waitNanos > 0L) {
                Eb.f_2.i.await(waitNanos, TimeUnit.NANOSECONDS)
                // Returns null after waiting even if the deadline has now passed; the next call
                // removes the node.
                return null
            }
            Eb.f_2.l!!.f = first.f
            first.f = null
            // The removed node is marked with state 2 before it is returned.
            first.e = 2
            return first
        }
    }
}
