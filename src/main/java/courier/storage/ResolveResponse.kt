package courier.storage

/** Чем оказался ключ объекта: своим ([OwnKey]), чужим ([ForeignKey]) или входящим ([IngestKey]). */
internal sealed interface ResolveResponse
