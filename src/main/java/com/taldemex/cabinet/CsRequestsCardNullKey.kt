/*
 * Answers null whatever item it receives; INSTANCE is a single shared instance that callers reuse
 * instead of allocating.
 */
package com.taldemex.cabinet

class CsRequestsCardNullKey : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? {
        return null
    }

    companion object {
        @JvmField
        val INSTANCE: CsRequestsCardNullKey = CsRequestsCardNullKey()
    }
}
