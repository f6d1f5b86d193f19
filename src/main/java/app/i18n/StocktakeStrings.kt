package app.i18n

/** Texts of the stocktake screens; `{name}` placeholders are filled by [format]. The defaults are English. */
data class StocktakeStrings(
    val newStocktake: String = "New stocktake",
    val confirm: String = "Confirm",
    val kitTitle: String = "Kit quantities",
    val addItemTitle: String = "Add item",
    val commentTitle: String = "Comment",
    val codeTitle: String = "Stocktake code",
    val qtyTitle: String = "Quantity",
    val qtyHint: String = "Enter the counted quantity",
    val extraTitle: String = "Extra item",
    val extraHint: String = "This item is not in the stocktake; it is added as an extra item",
    val zeroQuestion: String = "Set the {n} remaining items with a book quantity to zero?",
    val zeroRemaining: String = "Zero the remaining items",
    val progressDoneTotal: String = "Counted {done} of {total}",
    val progressCount: String = "Lines: {n}",
    val closedNotice: String = "The stocktake is submitted and waits for the recount selection",
    val sendRecount: String = "Send {n} to recount",
    val notInDocument: String = "{n} item not in this stocktake",
) {
    companion object {
        /** The languages with a built-in or translated set besides English. */
        val SUPPORTED: Set<String> get() = setOf("en", "ru", "ka") + Translations.byLanguage.keys

        /** Replaces each `{key}` in [template] with its value. */
        fun format(template: String, vararg pairs: Pair<String, Any>): String {
            var s = template
            for ((k, v) in pairs) s = s.replace("{$k}", v.toString())
            return s
        }
    }
}

/** The stocktake texts built into the app besides English. */
object BuiltInStrings {
    val ru = StocktakeStrings(
        "Новая инвентаризация", "Подтвердить", "Количество по комплекту", "Добавить товар", "Комментарий",
        "Код инвентаризации", "Количество", "Введите посчитанное количество", "Лишний товар",
        "Этого товара нет в инвентаризации; он будет добавлен как лишний",
        "Обнулить {n} оставшихся позиций с учётным остатком?", "Обнулить оставшиеся", "Посчитано {done} из {total}",
        "Строк: {n}", "Инвентаризация сдана и ждёт выбора позиций для пересчёта", "Отправить на пересчёт: {n}",
        "Позиций не из этой инвентаризации: {n}",
    )
    val ka = StocktakeStrings(
        "ახალი ინვენტარიზაცია", "დადასტურება", "კომპლექტის რაოდენობები", "საქონლის დამატება", "კომენტარი",
        "ინვენტარიზაციის კოდი", "რაოდენობა", "შეიყვანეთ დათვლილი რაოდენობა", "ზედმეტი საქონელი",
        "ეს საქონელი ინვენტარიზაციაში არ არის; დაემატება როგორც ზედმეტი",
        "განულდეს {n} დარჩენილი პოზიცია საბუღალტრო ნაშთით?", "დარჩენილების განულება", "დათვლილია {done} / {total}",
        "სტრიქონები: {n}", "ინვენტარიზაცია ჩაბარებულია და ელოდება ხელახალი დათვლის არჩევას",
        "ხელახალ დათვლაზე გაგზავნა: {n}", "ამ ინვენტარიზაციაში არ არის: {n}",
    )
}

/** Stocktake texts in further languages, by language code; none are held yet. */
object Translations {
    val byLanguage: Map<String, StocktakeStrings> = emptyMap()
}
