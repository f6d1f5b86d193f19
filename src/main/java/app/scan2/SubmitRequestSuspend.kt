/*
 * Builds a NewProductDraft from the form fields, sends it with the optional photo bytes through
 * the loader's submit, then clears the submitting flag and reacts to the outcome type. Success
 * reports OK and calls onComplete; a taken barcode or a denial reports BLOCKED and shows a
 * message; an empty list or a failure with a reason only sets the message.
 */
package app.scan2

import androidx.compose.runtime.MutableState
import app.scan.ScanStatus
import app.obveren.SessionState
import app.strings.StringBundle

/**
 * Sends the edited product with its optional photo, then reports the outcome
 * to the session and through the error line.
 */
suspend fun submitRequest(
  settings: InspectorContext,
  quantity: Double,
  client: SessionState,
  messages: StringBundle,
  onComplete: (DoneResult) -> Unit,
  nameField: MutableState<String>,
  brandField: MutableState<String>,
  categoryField: MutableState<String>,
  unitField: MutableState<String>,
  imageBytes: MutableState<ByteArray?>,
  submitting: MutableState<Boolean>,
  errorMessage: MutableState<String?>,
) {
  val api = settings.loader
  // Name and unit are trimmed, brand is passed untouched, and a blank category or unit becomes
  // null; category is not trimmed, so " Food " is sent with its spaces.
  val name = nameField.value.trim()
  val brand = brandField.value
  val category = categoryField.value.takeUnless { it.isBlank() }
  val unit = unitField.value.trim().takeUnless { it.isBlank() }
  val draft = NewProductDraft(name, brand, quantity, category, unit)
  val result = api.submit(draft, imageBytes.value)
  // Cleared before the outcome is examined, so every returned outcome, including those the when
  // below ignores, ends the submitting state.
  submitting.value = false
  // Any outcome type not listed here leaves errorMessage as it was.
  when (val outcome = result.outcome) {
    is DoneResult -> {
      client.onStatus(ScanStatus.OK)
      // A photo upload error does not undo success: its message is shown and onComplete still
      // runs.
      result.photoError?.let {
        errorMessage.value = StringBundle.format(messages.photoFailed, "reason" to it)
      }
      onComplete(outcome)
    }
    is TakenResult -> {
      client.onStatus(ScanStatus.BLOCKED)
      errorMessage.value = StringBundle.format(messages.barcodeTakenTemplate, "name" to outcome.name)
    }
    is DeniedResult -> {
      client.onStatus(ScanStatus.BLOCKED)
      // Only the code operation_disabled picks collectDisabled; every other denial code shows
      // collectForbidden.
      errorMessage.value = when (outcome.code) {
        "operation_disabled" -> messages.collectDisabled
        else -> messages.collectForbidden
      }
    }
    // Matched by equality with the single EmptyListener instance rather than by type.
    EmptyListener.INSTANCE -> {
      errorMessage.value = messages.emptyListMessage
    }
    is ReasonFailed -> {
      errorMessage.value = StringBundle.format(messages.failedWithReason, "reason" to outcome.reason)
    }
    else -> {}
  }
}
