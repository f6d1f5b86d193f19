package app.picking

/** Для элементов с id из [ids]: попытка +1 и текст ошибки [error]. */
fun markFailedAttempt(ids: HashSet<String>, error: String): (PickingStoreState) -> PickingStoreState = { st ->
    st.copy(
        outbox = st.outbox.map { item ->
            if (item.id in ids) item.copy(attempts = item.attempts + 1, lastError = error) else item
        },
    )
}

/** Для элементов с id из [ids] проставляет [tag]. */
fun tagItems(ids: HashSet<String>, tag: String): (PickingStoreState) -> PickingStoreState = { st ->
    st.copy(
        outbox = st.outbox.map { item ->
            if (item.id in ids) item.copy(batchKey = tag) else item
        },
    )
}
