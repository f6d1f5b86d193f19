package endpoint

import aws.smithy.kotlin.runtime.collections.emptyAttributes

typealias Headers = aws.smithy.kotlin.runtime.collections.ValuesMap<String>
typealias Attributes = aws.smithy.kotlin.runtime.collections.Attributes
typealias AttributesSource = aws.smithy.kotlin.runtime.collections.Attributes
typealias AttributeKey<T> = aws.smithy.kotlin.runtime.collections.AttributeKey<T>

val AttributesEmpty: Attributes = emptyAttributes()
