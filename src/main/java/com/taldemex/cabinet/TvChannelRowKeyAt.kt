package com.taldemex.cabinet

// Maps a list position to the key of the item at that position.
class TvChannelRowKeyAt(val key: Function1<Any?, Any?>, val items: List<Any>) :
    Function1<Int, Any?> {
    /**
     * Throws IndexOutOfBoundsException when index falls outside items.
     */
    override operator fun invoke(index: Int): Any? = key(items[index])
}
