/*
 * When readFlag(ready) passes, marks loading, posts to receiving/bases through the HTTP client
 * with INVOICE_PHOTO_PARSER, and maps the result onto the caller's states: Ok sets the bases and
 * clears the error, and the other handled results set error text only.
 */
package app.receiving

import androidx.compose.runtime.MutableState
import app.core.readFlag
import app.tsd.ForbiddenResult
import app.tsd.NetworkError
import app.tsd.NoOpSyncListener
import app.tsd.Ok

// Если флаг установлен, загружает базы приёмки и записывает результат
// или текст ошибки в состояния вызывающего.
private suspend fun ReceivingBasesLoader (source: InvoiceRecognitionApi,
    ready: MutableState<Boolean>, loading: MutableState<Boolean>,
    basesReady: MutableState<PhotoInvoiceState?>, basesError: MutableState<String?>) {

    if (readFlag (ready))
    {loading. value = true ;val store = source as HttpInvoiceRecognitionApi; val postValue = ( store.client.postJsonWithHeaders ("receiving/bases", store.jsonBody(), mapOf(),
                ResultMapper.INVOICE_PHOTO_PARSER)); when (postValue)
                {is Ok-> { basesReady.value= postValue.value as PhotoInvoiceState;basesError.value= null }
                is ForbiddenResult-> {
                    // Error branches leave basesReady holding whatever value it had before.
                    basesError.value= postValue.error}
                is NetworkError-> {basesError.value= postValue.error }
                    else -> if  (postValue == NoOpSyncListener) {basesError.value= "unauthorized" }}
          // Runs after every when branch, so loading returns to false even when an unmatched
          // result changes neither state.
          ; loading.value= false}
}
