/*
 * Gives null for every item passed in; INSTANCE is one shared instance, so no new object is
 * needed.
 */
package com.taldemex.cabinet

class CsServicesCardNullKey : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? {
        return null
    }

    companion object {
        @JvmField
        val INSTANCE: CsServicesCardNullKey = CsServicesCardNullKey()
    }
}
