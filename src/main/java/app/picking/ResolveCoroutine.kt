package app.picking

import kotlinx.serialization.json.JsonObject

/** Отправляет действие `resolve` с новым id операции и переданным телом. */
internal suspend fun InvoiceActions.resolve(decisions: JsonObject) =
    api.postPick("resolve", newId(), decisions)
