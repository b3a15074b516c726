package com.taldemex.cabinet

// Maps a list index to the key of the item at that index.
class ItemKeyOf(val key: Function1<Any?, Any?>, val items: List<Any?>) : Function1<Int, Any?> {
    /**
     * An index outside items throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
