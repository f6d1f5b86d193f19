package app.quavilio

/**
 * Точка предъявила сертификат, отличный от закреплённого; [presented] — предъявленный отпечаток, если известен.
 */
data class CertChanged(val presented: String?) : ApiResult
