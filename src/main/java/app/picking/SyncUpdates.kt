package app.picking

/** Для элементов с id из [ids]: попытка +1 и текст ошибки [error]. */
fun markFailedAttempt(ids: HashSet<String>, error: String): (SyncState) -> SyncState = { st ->
    st.copy(
        items = st.items.map { item ->
            if (item.id in ids) item.copy(attempts = item.attempts + 1, lastError = error) else item
        },
    )
}

/** Для элементов с id из [ids] проставляет [tag]. */
fun tagItems(ids: HashSet<String>, tag: String): (SyncState) -> SyncState = { st ->
    st.copy(
        items = st.items.map { item ->
            if (item.id in ids) item.copy(tag = tag) else item
        },
    )
}
