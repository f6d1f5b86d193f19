/*
 * Looks up the navigation controller's view model and offers parsers that chain on Result. Each
 * parser uses mapCatching, so a failure already in the Result passes through unchanged and any
 * exception thrown while parsing becomes a failed Result.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_FUNCTION_RETURN_TYPE")

package app.core

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavControllerViewModel
import aws.smithy.kotlin.runtime.time.Instant
import aws.smithy.kotlin.runtime.time.TimestampFormat

object ParsingHelpers {
    // ---- Navigation view model lookup ----

    fun obtainViewModel(owner: ViewModelStore): NavControllerViewModel {
        val factory = ViewModelProvider.NewInstanceFactory()
        val modelClass = NavControllerViewModel::class
        // Built in the form of ViewModelProvider's default key, so repeated calls on one store
        // return the same instance.
        val key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + (modelClass.qualifiedName
            ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels"))
        val vm = ViewModelProvider(
            store = owner, factory = factory, defaultCreationExtras = CreationExtras.Empty
        )[key, modelClass]
        return vm
    }

    // ---- Number / Date parsing with Result ----

    fun Result<String>.parseBoolean(): Result<Boolean> = mapCatching(String::toBoolean)
    /**
     * Unlike toBoolean above, toInt throws on non-numeric text, and that exception ends up as a
     * failed Result.
     */
    fun Result<String>.parseInt(): Result<Int> = mapCatching(String::toInt)

    fun Result<String>.parseDate(fmt: TimestampFormat): Result<Instant> = mapCatching {
        // All three ISO 8601 variants share one parser.
        when (fmt) {
            TimestampFormat.ISO_8601,
            TimestampFormat.ISO_8601_CONDENSED, TimestampFormat.ISO_8601_CONDENSED_DATE ->
                Instant.fromIso8601(it)
            TimestampFormat.EPOCH_SECONDS -> Instant.fromEpochSeconds(it)
            TimestampFormat.RFC_5322 -> Instant.fromRfc5322(it)
        }
    }
}
