/*
 * Builds two objects. execute links a configuration and a scheduler to each other and lets the
 * resolver override the stored class. createDelayedSyncRequest builds a delayed request for
 * SyncWorker with fixed constraints.
 */
package app.core

import com.lanmevia.sync.work.SyncWorker
import java.util.LinkedHashSet
import java.util.concurrent.TimeUnit

object SyncRequests {
    fun execute(resolver: v1.i_2): v1.k {
        val config   = v1.h_2().apply { c = v1.l_2() }
        val scheduler = v1.k(config)
        // The configuration and the scheduler refer to each other, so this link can only be set
        // after the scheduler is constructed.
        config.b     = scheduler
        config.a     = resolver.javaClass
        try {
            // A null result keeps the resolver's own class.
            resolver.n(config)?.let { config.a = it }
        } catch (e: Exception) {
            // A failure in the resolver does not propagate. It is handed to the scheduler, and
            // config.a keeps the resolver's class.
            scheduler.B.j(e)
        }
        return scheduler
    }

    fun createDelayedSyncRequest(delayMillis: Long): Q2.x_2 {
        val builder = A8.i_2(SyncWorker::class.java)
        // Requires a connected network, no other constraints
        val constraints = Q2.e_2(Q2.v_2.CONNECTED, false, false, false, false, -1L, -1L, LinkedHashSet<Any>().toSet())
        (builder.C as Z2.o_2).j = constraints
        // The delay is read in milliseconds.
        builder.b0(delayMillis, TimeUnit.MILLISECONDS)
        builder.p("example-sync")
        return builder.y()
    }
}
