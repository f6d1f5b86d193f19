// Minified names of kotlinx.coroutines.channels.
package Xa

typealias a_2 = kotlinx.coroutines.channels.BufferOverflow
typealias v_2<E> = kotlinx.coroutines.channels.ReceiveChannel<E>
