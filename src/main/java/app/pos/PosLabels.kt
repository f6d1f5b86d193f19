package app.pos

/** Texts of the POS category chips. */
class PosLabels {
    /** A category chip shows the category's name. */
    fun categoryTitle(category: CdnCategory): String = category.name
}
