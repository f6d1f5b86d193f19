/*
 * renderLayout emits a layout node for a modifier and child content through the composer, skips
 * the body when the change flags and impl.H() allow it, and afterwards registers a lambda built
 * from the same arguments on the returned scope. awaitJobCompletion looks up a job in the call's
 * coroutine context and returns if there is none. Otherwise it logs an error and closes the call
 * when W() is false, then calls N() in every case.
 */
package app.camera

import app.core.Logging
import app.http.LogMessage
import app.server.ApplicationCall
import q0.*

// Emits a layout node for [children] with [modifier], driving the composer directly.
fun renderLayout(
    modifier: C0.o_2,
    children: y0.a_2,
    composer: q0.m_2,
    changed: Int
) {
    val impl = composer as q0.p_2
    impl.b0(-2105228848)
    // The bits under 0xe describe modifier and those under 0x70 describe children; if the caller
    // left a slot at zero, it is filled with 4 or 2 (32 or 16) from the composer's comparison.
    var dirty = if ((changed and 0xe) == 0) {
        (if (impl.h(modifier)) 4 else 2) or changed
    } else {
        changed
    }
    if ((changed and 0x70) == 0) {
        dirty = dirty or (if (impl.j(children)) 32 else 16)
    }
    // 0x5b masked to 18 means both slots hold the 2/16 codes and no other masked bit is set.
    if ((dirty and 0x5b) == 18 && impl.H()) {
        impl.V()
    } else {
        val measurePolicy = j0.E_2.a
        impl.a0(-1323940314)
        val keyHash = impl.P
        val locals = impl.q()
        val constructor = W0.j_2.b
        val materializer = U0.b0_2.i(modifier)
        val contentChanged =
            (((((dirty shl 3) and 0x70) or (((dirty shr 3) and 0xe) or 0x180)) shl 9) and 0x1c00) or 6
        if (impl.a !is q0.d_2) {
            q0.q_2.J()
            throw NullPointerException()
        }
        impl.d0()
        if (impl.O) {
            impl.p(constructor)
        } else {
            impl.p0()
        }
        q0.q_2.X(W0.j_2.f, measurePolicy, impl)
        q0.q_2.X(W0.j_2.e, locals, impl)
        val setKeyHash = W0.j_2.g
        // The key hash is written when a node is being inserted or when the stored value differs.
        if (impl.O || impl.Q() != keyHash) {
            ComposeNodes.updateKeyHash(keyHash, impl, keyHash, setKeyHash)
        }
        ComposeNodes.applyMaterializer(0, materializer, q0.x0_2(impl), impl, 2058660585)
        h0.j_2.z((contentChanged shr 9) and 0xe, children, impl, false, true)
        impl.u(false)
    }
    val scope = impl.y()
    if (scope != null) {
        scope.d = j0.F_2(modifier, children, changed, 0)
    }
}

suspend fun awaitJobCompletion(call: ApplicationCall) {
    val job = call.coroutineContext.q0(Va.z_2.B) as? Va.t_2 ?: return
    (job as Va.j0_2).s0()
    val support = job as Va.o0_2
    if (!support.W()) {
        // The name comes from ApplicationCall's class, so the exception fires only if that
        // simpleName is null.
        val name = ApplicationCall::class.simpleName
            ?: throw IllegalArgumentException("logger<T> cannot be used on an anonymous object")
        Logging.logger(call.coroutineContext, name).e(null, LogMessage(0))
        call.close()
    }
    support.N()
}
