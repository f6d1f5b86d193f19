package courier.storage

/** Позиция курьера без заказа: сервер получает `kind:"presence"`. */
internal data object PreviewKey : AiSpec
