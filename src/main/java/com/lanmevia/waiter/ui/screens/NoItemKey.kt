package com.lanmevia.waiter.ui.screens

/**
 * 아이템 contentType 기본값: 항상 null.
 */
internal object NoItemKey : (Any?) -> Any? {
    /**
     * A null contentType puts every menu row in one shared reuse group.
     */
    override fun invoke(p1: Any?): Any? {
        return null
    }
}
