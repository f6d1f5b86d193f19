/*
 * An order line's status change from an optional previous value to a target, keyed per line.
 */
package app.orders2

public data class ItemStatus(
    public val orderId: String,
    public val lineId: String,
    public val before: String?,
    public val target: String,
) : KeyedItem {
    /**
     * E.g. order "A1" with line "7" gives key "A1:item:7".
     */
    override val key: String get() = "$orderId:item:$lineId"
}
