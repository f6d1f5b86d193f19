@file:JvmName("DescriptorUnwrap")

package app.core

import app.serial.InnerDescriptor
import kotlin.reflect.KClass
import kotlinx.serialization.descriptors.SerialDescriptor

// Follows wrapping descriptors inward; any other descriptor yields null
fun SerialDescriptor.unwrapInnerDescriptor(): KClass<*>? =
    if (this is InnerDescriptor) inner.unwrapInnerDescriptor() else null
