package app.logging

// R8's names of the org.slf4j.Logger methods the SLF4J adapters call ([Gb.b_2]).

/** trace(msg, t). */
internal fun Gb.b_2.f(msg: String, e: Throwable) = trace(msg, e)

/** trace(msg). */
internal fun Gb.b_2.i(msg: String) = trace(msg)

/** debug(msg, t). */
internal fun Gb.b_2.g(msg: String, e: Throwable) = debug(msg, e)

/** isTraceEnabled. */
internal fun Gb.b_2.n(): Boolean = isTraceEnabled

/** isDebugEnabled. */
internal fun Gb.b_2.d(): Boolean = isDebugEnabled

/** isInfoEnabled. */
internal fun Gb.b_2.m(): Boolean = isInfoEnabled

/** isWarnEnabled. */
internal fun Gb.b_2.b(): Boolean = isWarnEnabled

/** isErrorEnabled. */
internal fun Gb.b_2.j(): Boolean = isErrorEnabled
