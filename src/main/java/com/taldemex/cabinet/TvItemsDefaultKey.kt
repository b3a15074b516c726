package com.taldemex.cabinet

// Default content type for list items: every item reports null.
object TvItemsDefaultKey : (Any?) -> Any? {
    /**
     * Ignores its argument, so the result never depends on the item.
     */
    override fun invoke(item: Any?): Any? = null
}
