/*
 * Renders one lazy-list row for index, using one of two layouts chosen by kind. Kind 0 reads
 * entries as (code, label) pairs, and any other kind reads them as CdnCategory values. Both
 * layouts mark the row checked when its key equals selectedKey and hand D0_2.c a click action that
 * reports the key to onSelect. Before drawing, both widen the changed bit flags using checks on
 * scope and index, and both can skip the row body through V.
 */
package app.orders.ui2

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import app.labels.TextLabel
import app.menu.CategoryLabel
import app.pos.CdnCategory
import app.widgets.SelectCallback
import q0.*

class ListItemContent(
    val entries: List<Any?>,
    val selectedKey: String?,
    val onSelect: (String?) -> Unit,
    val kind: Int,
) : Function4<LazyItemScope, Int, Composer?, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer?, changed: Int) {
        when (kind) {
            0 -> {
                val currentComposer = composer as q0.p_2
                // When changed has no bits in 0xE, 4 or 2 is ORed in depending on h(scope).
                // Likewise, bits 0x70 get 32 or 16 from f(index). Starting from changed 0 with
                // both checks false, this gives 18.
                val flags = if ((changed and 0xE) == 0) {
                    changed or if (currentComposer.h(scope)) 4 else 2
                } else {
                    changed
                }
                val finalFlags = if ((changed and 0x70) == 0) {
                    flags or if (currentComposer.f(index)) 32 else 16
                } else {
                    flags
                }
                // The body is skipped only when the masked flags equal exactly 146 and H() holds.
                // Since 18 and 0x2DB is 18, a first call starting from 0 always runs the body.
                if ((finalFlags and 0x2DB) == 146 && currentComposer.H()) {
                    currentComposer.V()
                } else {
                    val pair = entries[index] as Pair<String?, String?>
                    currentComposer.a0(296521411)
                    val code = pair.first
                    val label = pair.second
                    val checked = selectedKey == code
                    currentComposer.a0(1395041076)
                    val invalid = currentComposer.h(onSelect) or currentComposer.h(code)
                    var onClick = currentComposer.Q()
                    // The SelectCallback stored in the composer is reused unless h reports that
                    // onSelect or code changed, or the stored value equals q0.l_2.a. In either of
                    // those cases a new callback is created and saved with m0.
                    if (invalid || onClick == q0.l_2.a) {
                        onClick = SelectCallback(onSelect, code, 5)
                        currentComposer.m0(onClick)
                    }
                    currentComposer.u(false)
                    app.dispatch2.D0_2.c(
                        checked,
                        onClick as () -> Unit,
                        y0.f_2.b(currentComposer, 1596804197, TextLabel(label, 13)),
                        null, false, null, null, null, null, null, null, null,
                        currentComposer, 384, 0, 4088
                    )
                    currentComposer.u(false)
                }
            }
            else -> {
                val currentComposer = composer as q0.p_2
                val flags = if ((changed and 0xE) == 0) {
                    changed or if (currentComposer.h(scope)) 4 else 2
                } else {
                    changed
                }
                val finalFlags = if ((changed and 0x70) == 0) {
                    flags or if (currentComposer.f(index)) 32 else 16
                } else {
                    flags
                }
                if ((finalFlags and 0x2DB) == 146 && currentComposer.H()) {
                    currentComposer.V()
                } else {
                    val cat = entries[index] as CdnCategory
                    currentComposer.a0(1441731424)
                    val id = cat.id
                    val key = selectedKey
                    app.dispatch2.D0_2.c(
                        key == id,
                        ActionLambda(onSelect, key, cat, 21),
                        y0.f_2.b(currentComposer, -1361182495, CategoryLabel(cat, 1)),
                        X0.M_2.A(C0.l_2.A, "pos-cat-" + cat.id),
                        false, null, null, null, null, null, null, null,
                        currentComposer, 384, 0, 4080
                    )
                    currentComposer.u(false)
                }
            }
        }
    }
}
