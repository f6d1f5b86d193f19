package app.pricing

/** Texts of the price check (shelf-price audit and price labels); placeholders in braces are filled by [format]. */
data class MessageBundle(
    val title: String = "Price check",
    val camera: String = "Camera",
    val statusNotice: String = "Offline: checks are kept on the device and sent later",
    val reasonTemplate: String = "Not accepted: {reason}",
    val currentPrice: String = "System price: {price}",
    val noCurrentPrice: String = "No system price",
    val overridePrice: String = "Price set by hand: {price}",
    val newPriceLabel: String = "Shelf price",
    val setLabel: String = "Set",
    val newCheckLabel: String = "New check",
    val itemsCount: String = "Checked: {n}",
    val shelfLine: String = "shelf {shelf} · system {system}",
    val laterTitle: String = "Labels to print: {n}",
    val printLaterLabel: String = "Print",
    val dropLaterLabel: String = "Clear",
    val printedCount: String = "Labels sent to print: {n}",
    val noPrinter: String = "No printer set up: labels kept for later",
    val printLabel: String = "Print labels for wrong prices",
    val applyLabel: String = "Finish check",
    val invalidNumber: String = "Enter a price, e.g. 12.50",
    val savedLocally: String = "Saved on the device, will be sent later",
    val appliedSummary: String = "Check sent: {n} products",
    val applyFailed: String = "Not sent: {reason}",
    val ambiguousCode: String = "Several products have this code: {names}",
    val unknownCode: String = "Unknown code {code}",
    val unsupportedCode: String = "This code is not a product",
    val primaryAction: String = "OK",
    val secondaryAction: String = "Later",
    val cancelAction: String = "Cancel",
    val closeAction: String = "Close",
    val retryAction: String = "Retry",
    val confirmAction: String = "Confirm",
    val submitAction: String = "Send",
    val dismissAction: String = "Dismiss",
    val pendingHint: String = "Nothing is waiting to be sent",
    val historyHint: String = "No checks sent yet",
    val countButtonLabel: String = "Labels: {n}",    // {n}
    val outlinedCountButtonLabel: String = "Print later: {n}",    // {n}
    val countAllButtonLabel: String = "Print all: {n}",    // {n}
) {
    companion object {
        val RUSSIAN = MessageBundle(
            "Проверка цен", "Камера", "Нет связи: проверки сохраняются на устройстве и уйдут позже", "Не принято: {reason}",
            "Цена в системе: {price}", "В системе цены нет", "Цена задана вручную: {price}", "Цена на полке", "Записать",
            "Новая проверка", "Проверено: {n}", "полка {shelf} · система {system}", "Ценники к печати: {n}", "Печать",
            "Очистить", "Отправлено на печать: {n}", "Принтер не настроен: ценники отложены", "Печатать ценники для неверных цен",
            "Завершить проверку", "Введите цену, например 12.50", "Сохранено на устройстве, уйдёт при связи",
            "Проверка отправлена: товаров {n}", "Не отправлено: {reason}", "Этот код у нескольких товаров: {names}",
            "Неизвестный код {code}", "Этот код — не товар", "ОК", "Позже", "Отмена", "Закрыть", "Повторить",
            "Подтвердить", "Отправить", "Скрыть", "Нет ничего к отправке", "Отправленных проверок пока нет",
            "Ценники: {n}", "Напечатать позже: {n}", "Напечатать все: {n}",
        )
        val GEORGIAN = MessageBundle(
            "ფასების შემოწმება", "კამერა", "კავშირი არ არის: შემოწმებები ინახება მოწყობილობაზე და მოგვიანებით გაიგზავნება",
            "არ მიიღეს: {reason}", "ფასი სისტემაში: {price}", "სისტემაში ფასი არ არის", "ხელით მითითებული ფასი: {price}",
            "ფასი თაროზე", "ჩაწერა", "ახალი შემოწმება", "შემოწმებულია: {n}", "თარო {shelf} · სისტემა {system}",
            "დასაბეჭდი ფასმაჩვენებლები: {n}", "ბეჭდვა", "გასუფთავება", "ბეჭდვაზე გაიგზავნა: {n}",
            "პრინტერი არ არის დაყენებული: ფასმაჩვენებლები გადაიდო", "არასწორი ფასების ფასმაჩვენებლების ბეჭდვა",
            "შემოწმების დასრულება", "შეიყვანეთ ფასი, მაგ. 12.50", "შენახულია მოწყობილობაზე, გაიგზავნება კავშირისას",
            "შემოწმება გაიგზავნა: {n} პროდუქტი", "არ გაიგზავნა: {reason}", "ეს კოდი რამდენიმე პროდუქტს აქვს: {names}",
            "უცნობი კოდი {code}", "ეს კოდი პროდუქტი არ არის", "კარგი", "მოგვიანებით", "გაუქმება", "დახურვა",
            "ხელახლა ცდა", "დადასტურება", "გაგზავნა", "დამალვა", "გასაგზავნი არაფერია",
            "გაგზავნილი შემოწმებები ჯერ არ არის", "ფასმაჩვენებლები: {n}", "მოგვიანებით დაბეჭდვა: {n}",
            "ყველას დაბეჭდვა: {n}",
        )

        fun format(template: String, vararg pairs: Pair<String, Any?>): String {
            var s = template
            for ((k, v) in pairs) s = s.replace("{$k}", v.toString())
            return s
        }
    }
}

/** The price check texts under the name the label buttons use. */
typealias PricingStrings = MessageBundle
