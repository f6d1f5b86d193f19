package app.scan2

/** Облачные данные ШК из /lookup. */
data class GlobalHint(
    val name: String,
    val brand: String?,
    val category: String?,
    val unit: String?,
    val imageUrl: String?,
) {
    /** Имя с брендом впереди, если бренд не пуст и не совпадает с названием. */
    fun displayName(): String = listOfNotNull(
        brand?.takeIf { it.isNotBlank() && !name.equals(it, ignoreCase = true) },
        name,
    ).joinToString(" ")
}
