/*
 * An enum whose two constants are functions of a SessionState, a Composer and an Int; each ignores
 * the Int and forwards the state and composer to a different lookup call.
 */
package app.scan2

import app.obveren.SessionState

enum class FlushAction : (SessionState, androidx.compose.runtime.Composer, Int) -> Unit {
    STORE {
        override fun invoke(ctx: SessionState, composer: androidx.compose.runtime.Composer, i: Int) {
            lookupFallbackContentCall(ctx, composer, 8)
        }
    },
    RESTORE {
        override fun invoke(ctx: SessionState, composer: androidx.compose.runtime.Composer, i: Int) {
            lookupContentCall(ctx, composer, 8)
        }
    },
}
