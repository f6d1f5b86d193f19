package request

typealias ProtocolRequest = aws.smithy.kotlin.runtime.http.request.HttpRequest
