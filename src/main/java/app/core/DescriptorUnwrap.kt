@file:JvmName("DescriptorUnwrap")
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package app.core

import kotlinx.serialization.internal.SerialDescriptorForNullable
import kotlin.reflect.KClass
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.capturedKClass

// Follows wrapping descriptors inward; any other descriptor yields its captured class, if any
fun SerialDescriptor.unwrapInnerDescriptor(): KClass<*>? =
    if (this is SerialDescriptorForNullable) original.unwrapInnerDescriptor() else capturedKClass
