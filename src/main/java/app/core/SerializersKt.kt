package app.core

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable

/** Сериализатор списка с элементами [elementSerializer]. */
public fun <T> listSerializer(elementSerializer: KSerializer<T>): KSerializer<List<T>> = ListSerializer(elementSerializer)

/** Nullable-версия сериализатора; уже nullable возвращается как есть. */
@Suppress("UNCHECKED_CAST")
public fun KSerializer<*>.makeNullable(): KSerializer<*> =
    if (descriptor.isNullable) this else (this as KSerializer<Any>).nullable

/** The same as [makeNullable] on [serializer], for callers that pass the serializer. */
@JvmName("makeNullableOf")
public fun makeNullable(serializer: KSerializer<*>): KSerializer<*> = serializer.makeNullable()
