package com.taldemex.cabinet

// Yields null for every item.
object NullItemKey : Function1<Any?, Any?> { override fun invoke(p1: Any?): Any? = null }
