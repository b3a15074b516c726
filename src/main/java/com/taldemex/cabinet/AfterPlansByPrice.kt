/*
 * Orders phone plans by price, so cheaper plans sort first.
 */
package com.taldemex.cabinet

internal class AfterPlansByPrice : Comparator<PhonePlan> {
    override fun compare(a: PhonePlan, b: PhonePlan): Int =
        compareValues(a.price, b.price)
}
