package com.taldemex.cabinet

// Maps a list position to the content type of the item at that position.
class TvCategoryChipContentTypeAt(
    val contentType: Function1<Any?, Any?>,
    val items: List<Any>
) : Function1<Int, Any?> {
    /**
     * Throws IndexOutOfBoundsException when index falls outside items.
     */
    override operator fun invoke(index: Int): Any? = contentType(items[index])
}
