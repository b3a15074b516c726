/*
 * Maps an index to a content type by applying contentType to items[index]; out-of-range indexes
 * throw.
 */
package com.taldemex.cabinet

class CsRequestsCardContentTypeAt(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return contentType.invoke(
                items[index],
                )
    }
}
