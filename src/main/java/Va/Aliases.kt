// Minified names of kotlinx.coroutines.
package Va

typealias C_2 = kotlinx.coroutines.CoroutineScope
typealias t_2 = kotlinx.coroutines.Job
typealias h0_2 = kotlinx.coroutines.Job
