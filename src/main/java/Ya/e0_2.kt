// Minified name of kotlinx.coroutines' private StartedWhileSubscribed: its two timings, [a] the stop
// timeout and [b] the replay expiration, in milliseconds. The library class cannot be named, so this
// holds what SubscriptionRoutine.emitPhases reads.
package Ya

class e0_2(val a: Long, val b: Long)
