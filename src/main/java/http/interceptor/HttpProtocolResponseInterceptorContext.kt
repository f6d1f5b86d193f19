/*
 * Context for protocol-response interceptors: the request and protocol request are read-only, and
 * only protocolResponse is a var, so interceptors may replace it.
 */
package http.interceptor

import request.ProtocolRequest
import response.ProtocolResponse
import execution.CallContext
import interceptors.ProtocolResponseInterceptorContext

internal data class HttpProtocolResponseInterceptorContext(
    override val request: Any?,
    override val protocolRequest: ProtocolRequest,
    override var protocolResponse: ProtocolResponse,
    override val executionContext: CallContext
) : ProtocolResponseInterceptorContext
