/*
 * Adapts a per-item content-type function to an index-based lookup over a list.
 */
package com.taldemex.cabinet

private class AdItemContentType(
  private val contentType: (Any) -> Any?,
  private val items: List<Any>
) : (Int) -> Any? {
  override fun invoke(index: Int): Any? = contentType(items[index])
}
