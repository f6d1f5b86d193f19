@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_TYPEALIAS_EXPANDED_TYPE")

// Minified names of kotlinx.coroutines.channels.
package Xa

typealias a_2 = kotlinx.coroutines.channels.BufferOverflow
typealias v_2<E> = kotlinx.coroutines.channels.ReceiveChannel<E>

/** kotlinx.coroutines' internal channel classes, which the `Channel(...)` factory builds. */
typealias f_2 = kotlinx.coroutines.channels.BufferedChannel<Any?>
typealias q_2 = kotlinx.coroutines.channels.ConflatedBufferedChannel<Any?>
