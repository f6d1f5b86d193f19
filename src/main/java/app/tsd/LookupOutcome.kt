package app.tsd

/** Результат поиска товара по скану: товар, неизвестный код, несколько товаров, метка или ошибка. */
sealed interface LookupOutcome
