/*
 * Shared function object that returns null for any item given.
 */
package com.taldemex.cabinet

internal object NullItemLambda : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
