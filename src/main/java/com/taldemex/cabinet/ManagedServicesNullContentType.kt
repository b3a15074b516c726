/*
 * A content-type function that ignores its item and always returns null.
 */
package com.taldemex.cabinet

object ManagedServicesNullContentType : Function1<Any?, Nothing?> {
        override fun invoke(item: Any?): Nothing? = null
    }
