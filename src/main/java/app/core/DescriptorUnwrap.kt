@file:JvmName("DescriptorUnwrap")
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package app.core

import kotlinx.serialization.internal.SerialDescriptorForNullable
import kotlin.reflect.KClass
import kotlinx.serialization.descriptors.SerialDescriptor

// Follows wrapping descriptors inward; any other descriptor yields null
fun SerialDescriptor.unwrapInnerDescriptor(): KClass<*>? =
    if (this is SerialDescriptorForNullable) original.unwrapInnerDescriptor() else null
