/*
 * Puts one of several cleanup actions behind the single dispose method of D_2. kind selects the
 * action and target holds the object it acts on, which is cast only when dispose runs. A
 * mismatched kind and target therefore fails at dispose time, not at construction. The secondary
 * constructor fixes kind to 7 and keeps only the reference holder, dropping its scope argument.
 */
package app.audio.flow

import A8.y3_2
import X0.n0_2
import android.media.session.MediaSession
import android.view.View
import androidx.lifecycle.b0_2
import app.audio.session.SessionHandle
import app.voice.SessionRegistry
import app.ui.orders.B_2
import j0.J
import java.util.concurrent.ExecutorService
import kotlin.jvm.internal.Ref
import app.dispatch2.W2_2
import q0.D_2
import q0.E_2

/**
 * Each kind from 0 to 11 has its own action, and any other value is handled as the popup case.
 */
class DisposableAction(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
) : D_2 {

    constructor(scope: E_2, ref: Ref.ObjectRef<*>) : this(7, ref)

    override fun dispose() {
        when (kind) {
            // Drops the handle; if it was the active one, its media session is released.
            0 -> {
                val session = target as SessionHandle
                val registry = session.registry as SessionRegistry
                // Holding the registry lock makes the removal, the active-handle check and the
                // change callback one step for any thread that also locks the registry.
                synchronized(registry) {
                    // removeAll is true only if the handle was still listed, so disposing the same
                    // handle a second time does nothing, including no onHandlesChanged call.
                    if (registry.handles.removeAll { it == session }) {
                        if (registry.active === session) {
                            registry.active = null
                            val mediaSession = session.mediaSession as MediaSession?
                            if (mediaSession != null) {
                                // Cleared before release so the handle stops referring to the
                                // session. runCatching then swallows any exception from
                                // deactivating or releasing it.
                                session.mediaSession = null
                                runCatching {
                                    mediaSession.isActive = false
                                    mediaSession.release()
                                }
                            }
                        }
                        registry.onHandlesChanged()
                    }
                }
            }

            1 -> (target as n0_2).a.invoke()
            2 -> (target as d0.t_2).d = null
            3 -> {
                val attached = target as B_2
                // a() is read once and c() is called that many times; a count of zero or less
                // means no call.
                repeat(attached.a()) { attached.c() }
            }

            4 -> (target as f.a_2).a?.b()
                ?: error("Launcher has not been initialized")

            5 -> {
                val registry = target as f.e_2
                for (pending in registry.b) pending.cancel()
            }

            6 -> (target as J).l()
            7 -> runCatching {
                ((target as Ref.ObjectRef<*>).element as O.e_2?)?.d()
            }

            8 -> (target as ExecutorService).shutdown()
            9 -> {
                val window = target as W2_2
                window.c()
                b0_2.n(window, null)
                y3_2.c(window, null)
                window.m0.viewTreeObserver.removeOnGlobalLayoutListener(window)
                window.o0.removeViewImmediate(window)
            }

            10 -> (target as View).keepScreenOn = false
            11 -> {
                val dialog = target as u1.p_2
                dialog.dismiss()
                dialog.Q.c()
            }

            else -> {
                val popup = target as u1.s_2
                popup.c()
                b0_2.n(popup, null)
                popup.p0.removeViewImmediate(popup)
            }
        }
    }
}
