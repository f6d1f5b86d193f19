package interceptors

import aws.smithy.kotlin.runtime.client.RequestInterceptorContext
import aws.smithy.kotlin.runtime.client.ResponseInterceptorContext
import aws.smithy.kotlin.runtime.http.request.HttpRequest
import aws.smithy.kotlin.runtime.http.response.HttpResponse

typealias InputInterceptorContext = RequestInterceptorContext<Any?>
typealias ProtocolRequestInterceptorContext = aws.smithy.kotlin.runtime.client.ProtocolRequestInterceptorContext<Any?, HttpRequest>
typealias ProtocolResponseInterceptorContext =
    aws.smithy.kotlin.runtime.client.ProtocolResponseInterceptorContext<Any?, HttpRequest, HttpResponse>
typealias InputOutputInterceptorContext = ResponseInterceptorContext<Any?, Any?, HttpRequest, HttpResponse>
