// Minified names of kotlinx.coroutines.internal: c_2 is the ContextScope behind rememberCoroutineScope.
package ab

typealias c_2 = kotlinx.coroutines.CoroutineScope
