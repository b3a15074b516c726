/*
 * Key or content-type function that returns null for every value passed to it.
 */
package com.taldemex.cabinet

object NullItemKey : (Any?) -> Nothing? {
  override fun invoke(value: Any?): Nothing? = null
}
