package com.taldemex.cabinet

// Maps a list index to the content type of the item at that index.
class ItemContentTypeOf(val contentType: Function1<Any?, Any?>, val items: List<Any?>) : Function1<Int, Any?> {
    /**
     * An index outside items throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
