package call

typealias ApplicationCall = aws.smithy.kotlin.runtime.http.HttpCall
