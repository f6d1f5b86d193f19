/*
 * Supplies two composable bodies as three-argument functions, chosen by a kind fixed at
 * construction. SETUP draws TaskScreenRoot for a SessionState. ITEM_CONTENT draws a 24-unit spacer
 * as a lazy list item, or skips its group when Compose allows.
 */
package app.stock

import androidx.compose.foundation.layout.c_2
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.core.SpacerComposable
import app.core.TaskScreenRoot
import app.obveren.SessionState

class RenderFunctions private constructor(private val kind: Int) : Function3<Any?, Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        when (kind) {
            0 -> {
                val ctx = p1 as SessionState
                val m = p2 as Composer
                (p3 as Number).toInt()
                TaskScreenRoot(
                    ctx,
                    m,
                    8
                )
            }

            else -> {
                p1 as LazyItemScope
                val m = p2 as Composer
                val intValue = (p3 as Number).toInt()
                // When the flags masked with 0x51 equal exactly 16 and the composer is skipping,
                // the existing group is kept and the spacer is not emitted again.
                if ((intValue and 0x51) == 16 && m.skipping) {
                    m.skipToGroupEnd()
                } else {
                    SpacerComposable(
                        c_2.f(
                            Modifier,
                            24f
                        ), m
                    )
                }
            }
        }
    }

    companion object {
        /**
         * Any kind other than 0 takes the item branch, and these two are the only instances the
         * private constructor allows.
         */
        val SETUP = RenderFunctions(0)
        val ITEM_CONTENT = RenderFunctions(1)
    }
}
