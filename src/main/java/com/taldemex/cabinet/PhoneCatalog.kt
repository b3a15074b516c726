/*
 * Holds the phone catalogue, plan lists, option enums and the monthly payment formula. The cards
 * and the calculator read these lists and call monthlyPayment with a device, a term, a first plan
 * and a connection type.
 */
package com.taldemex.cabinet

data class PhonePlan(val name: String, val price: Int)

data class PhoneColorOption(val name: String, val argb: Long)

data class PhoneDevice(val id: String, val name: String, val price: Int, val colors: List<PhoneColorOption>, val gifts: List<String>)

/**
 * Titles are the names shown to the user.
 */
enum class OperatorOption(val title: String) { Mts("МТС"), Beeline("Билайн"), Megafon("МегаФон"), Tele2("Tele2") }

// A new number gets a device discount; moving an existing number keeps the full price.
enum class ConnectionOption(val title: String, val discountPercent: Int) { NewNumber("Новый номер", 10), Transfer("Перенос номера", 0) }

/**
 * Off by default, with 5 percent when switched on.
 */
data class ExtraDiscountSettings(val enabled: Boolean = false, val percent: Int = 5)

/**
 * Every count and average starts at zero.
 */
data class PhoneSocialStats(
    val myRating: Int = 0,
    val myRecommended: Boolean = false,
    val ratings: Int = 0,
    val average: Double = 0.0,
    val recommended: Int = 0,
)

data class ContactPhone(val title: String, val phone: String)

val ContactPhones = listOf(ContactPhone("Офис продаж", "+79000000000"))

/**
 * Worked payment: Galaxy A55 at 36990 for a new number over 12 months with Старт is 36990*90/100 =
 * 33291, /12 = 2774 after integer division, +590 = 3364; a term of 0 months throws
 * ArithmeticException.
 */
val PhoneCatalog = listOf(
    PhoneDevice("a55", "Galaxy A55", 36990, listOf(PhoneColorOption("Синий", 0xFF2A4DB8), PhoneColorOption("Чёрный", 0xFF202020)), listOf("Чехол")),
    PhoneDevice("redmi13", "Redmi Note 13", 21990, listOf(PhoneColorOption("Зелёный", 0xFF2E8B57)), listOf("Стекло", "Наушники")),
    PhoneDevice("iphone15", "iPhone 15", 79990, listOf(PhoneColorOption("Розовый", 0xFFE8A0B4), PhoneColorOption("Белый", 0xFFF2F2F2)), emptyList()),
)

/**
 * Not sorted by price; FirstPlansByPrice orders it as Эконом 390, Старт 590, Безлимит 990.
 */
val FirstPlans = listOf(PhonePlan("Старт", 590), PhonePlan("Эконом", 390), PhonePlan("Безлимит", 990))

val AfterPlans = listOf(PhonePlan("Базовый", 690), PhonePlan("Максимум", 1290), PhonePlan("Лайт", 490))

// Monthly payment: the device price less the connection discount, spread over the months, plus the first plan.
fun monthlyPayment(device: PhoneDevice, months: Int, firstPlan: PhonePlan, connectionType: ConnectionOption): Int =
    device.price * (100 - connectionType.discountPercent) / 100 / months + firstPlan.price
