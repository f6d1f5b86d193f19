/*
 * Wraps one of several small deferred actions as a zero-argument function: the constructor
 * captures a variant number, a flag, an argument and a target, and invoke casts argument and
 * target to what that variant needs. Any number outside 0 to 5 takes the last branch. Variant 3
 * returns true; the rest return Unit.
 */
package app.voice

import app.callwaiter.CallWaiterCategory
import app.ping.VoicePingResult
import app.ws.WsClient
import java.io.IOException
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

class DeferredAction(
    val variant: Int,
    val flag: Boolean,
    val argument: Any?,
    val target: Any?,
) : Lambda<Any>(0), () -> Any {

    override fun invoke(): Any {
        return when (variant) {
            0 -> {
                val text = argument as String
                (target as VoiceController).applyState(text, flag)
                Unit
            }
            1 -> {
                // Nothing runs unless flag is set.
                if (flag) {
                    val registry = target as G2.f_2
                    registry.a.h(argument as String)
                }
                Unit
            }
            2 -> {
                (argument as q0.W_2<Any?>).value = null
                (target as WsClient).publishDirection(flag)
                Unit
            }
            3 -> {
                val showKeyboard = !flag
                val state = target as h0.t0_2
                // When state.b() is false the argument's a() runs regardless of flag; otherwise
                // ShowKeyboard is sent only if flag is false, state.c is non-null and the
                // controller's b reference holds a value.
                if (!state.b()) {
                    (argument as G0.o_2).a()
                } else if (showKeyboard) {
                    val inputSession = state.c
                    if (inputSession != null) {
                        val keyboardController = (inputSession as X0.l0).a
                        if (keyboardController.b.get() != null) {
                            keyboardController.a.a(k1.y_2.ShowKeyboard)
                        }
                    }
                }
                true
            }
            4 -> {
                val reader = target as F3.h_2
                val clearPrevious = flag
                var settings = argument as ub.C_2
                val newPeerSettings = Ref.ObjectRef<ub.C_2>()
                val connection = reader.C as ub.p_2
                val delta: Long
                val streamsToNotify: Array<ub.y_2>?
                synchronized(connection.x0) {
                    synchronized(connection) {
                        val previousPeerSettings = connection.s0
                        // Unless clearPrevious is set, the previous and new settings are merged
                        // into a fresh object, previous first and new second.
                        if (!clearPrevious) {
                            val combined = ub.C_2()
                            combined.b(previousPeerSettings)
                            combined.b(settings)
                            settings = combined
                        }
                        newPeerSettings.element = settings
                        // For example, a() of 65535 before and 100000 after gives a delta of
                        // 34465; streams are collected only when the delta is non-zero and the map
                        // is not empty.
                        delta = settings.a().toLong() - previousPeerSettings.a()
                        streamsToNotify = if (delta != 0L && !connection.C.isEmpty()) {
                            connection.C.values.toTypedArray()
                        } else {
                            null
                        }
                        connection.s0 = newPeerSettings.element
                        qb.c_2.c(
                            connection.j0,
                            connection.H + " onSettings",
                            0L,
                            o6.j_2(connection, 16, newPeerSettings),
                            6,
                        )
                    }
                    // An IOException from this write goes to connection.i instead of propagating
                    // to the caller.
                    try {
                        connection.x0.b(newPeerSettings.element)
                    } catch (e: IOException) {
                        connection.i(e)
                    }
                }
                // Each stream's e is adjusted under that stream's own monitor, outside the
                // connection locks, and waiting threads are woken only when the delta is positive.
                if (streamsToNotify != null) {
                    for (stream in streamsToNotify) {
                        synchronized(stream) {
                            stream.e += delta
                            if (delta > 0L) {
                                (stream as java.lang.Object).notifyAll()
                            }
                        }
                    }
                }
                Unit
            }
            5 -> {
                val category = argument as CallWaiterCategory
                val selectedIds = target as MutableList<Any?>
                // A true flag removes the first matching id; a false flag appends it, so repeated
                // false calls can add duplicates.
                if (flag) {
                    selectedIds.remove(category.id)
                } else {
                    selectedIds.add(category.id)
                }
                Unit
            }
            else -> {
                // Stores the inverse of flag under the app id, replacing any earlier value for
                // that id.
                val appId = (argument as VoicePingResult).app.id
                val enabled = !flag
                (target as MutableMap<Any?, Any?>).put(appId, enabled)
                Unit
            }
        }
    }
}
