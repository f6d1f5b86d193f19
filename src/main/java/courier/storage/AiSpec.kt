package courier.storage

/** Источник позиции курьера; [TrackKey] — трек заказа. */
internal sealed interface AiSpec
