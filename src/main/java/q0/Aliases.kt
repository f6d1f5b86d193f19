// Minified names (one build's dictionary) of the Compose runtime, mapped to the library.
package q0

import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ScopeUpdateScope
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.SnapshotMutationPolicy
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy

typealias W_2<T> = MutableState<T>
typealias e0_2<T> = MutableState<T>
typealias R0_2<T> = State<T>
typealias m_2 = Composer
typealias p_2 = Composer
typealias d_2 = Applier<*>
typealias E_2 = DisposableEffectScope
typealias D_2 = DisposableEffectResult
typealias x0_2 = SkippableUpdater<Any?>

/** Composer.Companion: [a] is Composer.Empty. */
object l_2 {
    val a: Any get() = Composer.Empty
}

/** [L] is structuralEqualityPolicy(). */
object P_2 {
    val L: SnapshotMutationPolicy<Any?> = structuralEqualityPolicy()
}

/** Runtime helpers: Updater.set, invalidApplier, updateChangedFlags, mutableStateOf. */
object q_2 {
    fun <T, V> X(block: T.(V) -> Unit, value: V, composer: Composer) = Updater<T>(composer).set(value, block)

    @Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
    fun J() = androidx.compose.runtime.invalidApplier()

    @Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
    fun Z(flags: Int): Int = androidx.compose.runtime.updateChangedFlags(flags)

    @Suppress("UNCHECKED_CAST")
    fun <T> P(value: T, policy: SnapshotMutationPolicy<*>): MutableState<T> =
        mutableStateOf(value, policy as SnapshotMutationPolicy<T>)
}

// ComposerImpl members under their minified names (import q0.* where a composer is cast to p_2).
fun Composer.H(): Boolean = skipping
fun Composer.V() = skipToGroupEnd()
fun Composer.a0(key: Int) = startReplaceableGroup(key)
fun Composer.b0(key: Int): Composer = startRestartGroup(key)
fun Composer.y(): ScopeUpdateScope? = endRestartGroup()
fun Composer.u(isNode: Boolean) = if (isNode) endNode() else endReplaceableGroup()
fun Composer.Q(): Any? = rememberedValue()
fun Composer.m0(value: Any?) = updateRememberedValue(value)
fun Composer.h(value: Any?): Boolean = changed(value)
fun Composer.f(value: Int): Boolean = changed(value)
fun Composer.d(value: Double): Boolean = changed(value)
fun Composer.g(value: Long): Boolean = changed(value)
fun Composer.i(value: Boolean): Boolean = changed(value)
fun Composer.j(value: Any?): Boolean = changedInstance(value)
fun <T> Composer.n(local: CompositionLocal<T>): T = consume(local)
fun Composer.d0() = startNode()
fun <T> Composer.p(factory: () -> T) = createNode(factory)
fun Composer.p0() = useNode()
fun Composer.q(): CompositionLocalMap = currentCompositionLocalMap
val Composer.O: Boolean get() = inserting
val Composer.P: Int get() = compoundKeyHash
val Composer.a: Applier<*> get() = applier
