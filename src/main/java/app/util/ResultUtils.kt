package app.util

/** A suspend call's returned value boxed as a `kotlin.Result` ([value]: the success value or its failure), as compiled frames return it. */
class ResultUtils(@JvmField val value: Any?)
