/*
 * Maps a list index to the content type of that item, throwing when the index is out of range.
 */
package com.taldemex.cabinet

class TvItemsContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? =
        contentType.invoke(items[index])
}
