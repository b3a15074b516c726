/*
 * Returns key(items[index]), the key of the item at that index; out-of-range indexes throw.
 */
package com.taldemex.cabinet

class CsClientsCardKeyAt(
    private val key: Function1<Any?, Any?>,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return key.invoke(
                items[index],
                )
    }
}
