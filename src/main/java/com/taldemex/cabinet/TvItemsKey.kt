/*
 * Maps a list index to the key of that item, throwing when the index is out of range.
 */
package com.taldemex.cabinet

class TvItemsKey(
    private val key: (Any?) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    override fun invoke(index: Int): Any =
        key.invoke(items[index])
}
