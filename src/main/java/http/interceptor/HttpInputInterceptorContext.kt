/*
 * Holds the request, which is a var so an interceptor can replace it, and the call context.
 */
package http.interceptor

import execution.CallContext
import interceptors.InputInterceptorContext

internal data class HttpInputInterceptorContext(
    override var request: Any?,
    override val executionContext: CallContext
) : InputInterceptorContext
