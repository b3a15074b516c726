/*
 * Builds the store's consultation and phone-rating requests and hands each to httpJson as a POST
 * with the store base and a path. The consultation call wraps all of its work in runCatching, so
 * any thrown failure becomes a failed Result holding the exception. The rating call lets
 * exceptions reach its caller. Nothing is kept between calls, and the base address is read again
 * on every request.
 */
package com.taldemex.cabinet

import org.json.JSONArray

// The store's public API; its address is the system property cabinet.store.url.
object RuMobilePublicApi {
    /**
     * Being a getter, a property set at runtime takes effect on the next request; when it is
     * unset, the loopback address on port 8082 is used.
     */
    private val base get() = System.getProperty("cabinet.store.url", "http://127.0.0.1:8082")

    suspend fun submitConsultation(
        device: PhoneDevice, months: Int, firstPlan: PhonePlan, afterPlan: PhonePlan, gifts: List<String>,
        operator: OperatorOption, connectionType: ConnectionOption, selectedColor: PhoneColorOption?,
        discountSettings: ExtraDiscountSettings, withInternet: Boolean, cleanName: String, cleanPhone: String,
        cleanCity: String, cleanEmail: String, cleanDate: String, comment: String,
    ): Result<String> = runCatching {
        // The monthly figure is computed here by monthlyPayment from the device, term, first plan
        // and connection, so it goes out together with the choices that produced it.
        httpJson(
            base, "POST", "/store/consultations", body = json(
                "device_id" to device.id, "device" to device.name, "months" to months,
                "monthly" to monthlyPayment(device, months, firstPlan, connectionType),
                "first_plan" to firstPlan.name, "after_plan" to afterPlan.name, "gifts" to JSONArray(gifts),
                "operator" to operator.title, "connection" to connectionType.title, "color" to selectedColor?.name,
                "extra_discount" to discountSettings.percent, "internet" to withInternet, "name" to cleanName,
                "phone" to cleanPhone, "city" to cleanCity, "email" to cleanEmail, "date" to cleanDate, "comment" to comment,
            )
        ).optString("message")
    }

    suspend fun submitPhoneSocial(deviceId: String, socialKey: String, rating: Int, myRecommended: Boolean): PhoneSocialStats {
        val stats = httpJson(
            base, "POST", "/store/phones/$deviceId/social",
            body = json("social_key" to socialKey, "rating" to rating, "recommended" to myRecommended)
        )
        // Missing counts and flags read as 0 or false, and a missing or non-numeric average reads
        // as 0.0, so a sparse response still yields stats.
        return PhoneSocialStats(
            myRating = stats.optInt("my_rating"),
            myRecommended = stats.optBoolean("my_recommended"),
            ratings = stats.optInt("ratings"),
            average = stats.optDouble("average", 0.0),
            recommended = stats.optInt("recommended"),
        )
    }
}
