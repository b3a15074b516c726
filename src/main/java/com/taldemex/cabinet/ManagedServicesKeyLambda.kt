/*
 * Turns a per-item key function into a key lookup by index over the given list.
 */
package com.taldemex.cabinet

class ManagedServicesKeyLambda(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
        override fun invoke(index: Int): Any? = key(items[index])
    }
