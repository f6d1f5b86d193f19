@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_TYPEALIAS_EXPANDED_TYPE")
// Minified name of kotlinx.coroutines.internal.ScopeCoroutine.
package ab

typealias r_2 = kotlinx.coroutines.internal.ScopeCoroutine<Any?>
