/*
 * Gives interceptors the request, the Result-wrapped response and the ApplicationCall, and exposes
 * the call's protocol request and response.
 */
package http.interceptor

import call.ApplicationCall
import request.ProtocolRequest
import response.ProtocolResponse
import execution.CallContext
import interceptors.InputOutputInterceptorContext

internal data class HttpInputOutputInterceptorContext(
    override val request: Any?,
    override val response: Result<Any?>,
    val call: ApplicationCall,
    override val executionContext: CallContext
) : InputOutputInterceptorContext {

    /**
     * Read from the call once at construction, not on each access.
     */
    override val protocolRequest: ProtocolRequest = call.request

    override val protocolResponse: ProtocolResponse = call.response

}
