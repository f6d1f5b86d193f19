/*
 * Context for protocol-request interceptors; protocolRequest is a var, so an interceptor can swap
 * in a different request.
 */
package http.interceptor

import request.ProtocolRequest
import execution.CallContext
import interceptors.ProtocolRequestInterceptorContext

internal data class HttpProtocolRequestInterceptorContext(
    override val request: Any?,
    override var protocolRequest: ProtocolRequest,
    override val executionContext: CallContext
) : ProtocolRequestInterceptorContext
