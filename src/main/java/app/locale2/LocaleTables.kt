package app.locale2

/** Per-language tables of the POS item sheet; English ("en") is always present. */
object LocaleTables {
    /** The hint under a modifier group, by its pick limits: {n}, {min} and {max} are filled in. */
    data class QuantityHints(
        val exactly: String,
        val range: String,
        val atLeast: String,
        val upTo: String,
        val any: String,
    )

    val templates: Map<String, QuantityHints> = mapOf(
        "en" to QuantityHints("Choose {n}", "Choose {min} to {max}", "Choose at least {n}", "Choose up to {n}", "Optional"),
        "ru" to QuantityHints("Выберите {n}", "Выберите от {min} до {max}", "Выберите не меньше {n}", "Выберите до {n}", "По желанию"),
        "ka" to QuantityHints("აირჩიეთ {n}", "აირჩიეთ {min}–{max}", "აირჩიეთ მინიმუმ {n}", "აირჩიეთ მაქსიმუმ {n}", "არასავალდებულო"),
    )
}
