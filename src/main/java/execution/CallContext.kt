package execution

typealias CallContext = aws.smithy.kotlin.runtime.operation.ExecutionContext
