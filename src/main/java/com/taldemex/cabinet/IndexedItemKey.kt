/*
 * Turns a per-item key function into one read by list index.
 */
package com.taldemex.cabinet

private class IndexedItemKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
