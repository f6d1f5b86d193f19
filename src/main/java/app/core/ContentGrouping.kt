/*
 * Assembles a lazily laid out, scrollable panel and counts grouped elements. contentPanel
 * remembers an item provider, semantics state, measure policy and beyond-bounds state, each keyed
 * on its own inputs. It then chains semantics, clipping, beyond-bounds, overscroll and scrolling
 * modifiers around one orientation and hands them to LazyLayoutHost.lazyLayout. eachCount tallies
 * keys in a single pass.
 */
package app.core

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clipScrollableContainer
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.overscroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.referentialEqualityPolicy
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import kotlin.jvm.internal.Ref

object ContentGrouping {
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    fun contentPanel(
        modifier: Modifier,
        panelState: b0.A_2,
        columnScope: a0.Z_2,
        autoCollapse: Boolean,
        isExpanded: Boolean,
        header: FlingBehavior,
        content: Boolean,
        beyondBoundsCount: Int,
        horizontalAlignment: C0.c_2? = null,
        verticalArrangement: a0.i_2? = null,
        verticalAlignment: C0.f_2? = null,
        horizontalArrangement: a0.g_2? = null,
        itemContent: Function1<*, Unit>,
    ) {
        // Holding the lambda in updated state lets the derived states below see a new itemContent
        // without the provider being rebuilt.
        val latestContent = rememberUpdatedState(itemContent)
        val itemProvider = remember(panelState) {
            val itemScope = b0.b_2()
            itemScope.a = mutableIntStateOf(Int.MAX_VALUE)
            itemScope.b = mutableIntStateOf(Int.MAX_VALUE)
            // The referential policy treats every newly produced object as a change, even when it
            // equals the previous one.
            val intervalContent = derivedStateOf(referentialEqualityPolicy(), b0.k(latestContent, 0))
            val providerState = derivedStateOf(referentialEqualityPolicy(), E7.q_2(intervalContent, panelState, itemScope, 6))
            // Yields the getter of providerState, so each call reads the current derived value
            // instead of a snapshot.
            providerState::value
        }
        val semanticState = remember(panelState, isExpanded) { b0.c_2(panelState, isExpanded) }
        val coroutineScope = rememberCoroutineScope()
        // Reassigned on every recomposition, but rememberCoroutineScope keeps returning the same
        // scope while this call stays in the composition.
        panelState.y = coroutineScope
        val measurePolicy = remember(
            panelState, columnScope, autoCollapse, isExpanded,
            horizontalAlignment, verticalAlignment, horizontalArrangement, verticalArrangement
        ) {
            b0.o_2(
                panelState, isExpanded, columnScope, autoCollapse, itemProvider,
                verticalArrangement, horizontalArrangement, beyondBoundsCount, horizontalAlignment, verticalAlignment
            )
        }
        val overscrollEffect = ScrollableDefaults.overscrollEffect()
        // One orientation feeds semantics, clipping, beyond-bounds and scrolling so they all
        // agree: isExpanded gives vertical, otherwise horizontal.
        val orientation = if (isExpanded) Orientation.Vertical else Orientation.Horizontal
        val semanticsModifier = LazySemantics.semanticsModifier(
            modifier.then(panelState.o).then(panelState.p), itemProvider, semanticState, orientation, content, autoCollapse
        )
        val clippedModifier = semanticsModifier.clipScrollableContainer(orientation)
        val beyondBoundsState = remember(panelState, beyondBoundsCount) { b0.d_2(panelState, beyondBoundsCount) }
        val layoutDirection = LocalLayoutDirection.current
        // The same overscrollEffect goes to overscroll and to scrollable, so the drawn effect is
        // the one the gestures drive.
        LazyLayoutHost.lazyLayout(
            itemProvider,
            BeyondBoundsLayout.beyondBoundsModifier(
                clippedModifier, beyondBoundsState, panelState.r, autoCollapse, layoutDirection, orientation, content
            )
                .overscroll(overscrollEffect)
                .scrollable(
                    panelState,
                    orientation,
                    overscrollEffect,
                    content,
                    // Horizontal scrolling runs the other way in right-to-left layouts.
                    if (LocalLayoutDirection.current == LayoutDirection.Rtl && orientation != Orientation.Vertical) autoCollapse else !autoCollapse,
                    header,
                    panelState.f
                ),
            panelState.x,
            measurePolicy
        )
    }

    /** Counts the elements that fall under each key of the grouping. */
    fun <T, K> Grouping<T, K>.eachCount(): Map<K, Int> {
        // Values are typed Any so the map can hold IntRef counters while counting and Int results
        // afterwards, and then be returned without a copy; keys keep first-seen order.
        val counts = LinkedHashMap<K, Any>()
        val iterator = sourceIterator()
        while (iterator.hasNext()) {
            val key = keyOf(iterator.next())
            // A key's first element creates a counter and later ones reuse it, so keys a, b, a end
            // as a=2, b=1.
            val counter = (counts[key] ?: Ref.IntRef()) as Ref.IntRef
            counter.element++
            counts[key] = counter
        }
        for (entry in counts.entries) {
            entry.setValue((entry.value as Ref.IntRef).element)
        }
        // After the loop every value is an Int, which makes the cast hold; an empty source gives
        // an empty map.
        @Suppress("UNCHECKED_CAST")
        return counts as MutableMap<K, Int>
    }
}
