/*
 * Adapts a per-item key function to an index-based lookup over a list.
 */
package com.taldemex.cabinet

private class AdItemKey(
  private val key: (Any) -> Any?,
  private val items: List<Any>
) : (Int) -> Any? {
  override fun invoke(index: Int): Any? = key(items[index])
}
