package response

typealias ProtocolResponse = aws.smithy.kotlin.runtime.http.response.HttpResponse
