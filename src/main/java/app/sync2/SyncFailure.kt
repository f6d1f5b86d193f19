package app.sync2

import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * The result of a command request that failed with this throwable: a connection that was never
 * made is [NotDeliveredResult]; otherwise the request may have reached the server ([LostResult]).
 */
fun Throwable.toSyncFailure(): CommandResult {
    val detail = message ?: javaClass.simpleName
    return when {
        this is UnknownHostException || this is ConnectException || this is NoRouteToHostException -> NotDeliveredResult(detail)
        this is SocketTimeoutException && detail.contains("connect", ignoreCase = true) -> NotDeliveredResult(detail)
        else -> LostResult(detail)
    }
}
