package app.passkey2

/** Texts of the sign-in screen's brand-domain picker, per language. */
enum class BrandGearTheme(
    val gearLabel: String,
    val title: String,
    val defaultOption: String,
    val customOption: String,
    val domainLabel: String,
    val save: String,
    val close: String,
) {
    DEFAULT("Server", "Server", "Default", "Other domain", "Domain", "Save", "Close"),
    GEORGIAN("სერვერი", "სერვერი", "ნაგულისხმევი", "სხვა დომენი", "დომენი", "შენახვა", "დახურვა"),
    TURKISH("Sunucu", "Sunucu", "Varsayılan", "Başka alan adı", "Alan adı", "Kaydet", "Kapat"),
    RUSSIAN("Сервер", "Сервер", "По умолчанию", "Другой домен", "Домен", "Сохранить", "Закрыть"),
}
