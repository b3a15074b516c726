/*
 * Content-type lookup that returns null for any item it receives.
 */
package com.taldemex.cabinet

object TvCategoryTabNullContentType : Function1<Any?, Any?>{
    override fun invoke(it: Any?): Any? = null
}
