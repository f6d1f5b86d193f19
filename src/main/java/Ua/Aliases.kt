// Minified name of kotlin.time.Duration, for Java callers that hold its raw value.
package Ua

import kotlin.time.Duration

/** Duration: [n] is its text ("1m 30s"). */
object a_2 {
    @JvmStatic
    @JvmName("n")
    fun n(duration: Duration): String = duration.toString()
}
