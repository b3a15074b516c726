/*
 * Sends a consultation request to the public API with the chosen device, term, plans, gifts,
 * operator, connection and contact fields. The returned Result becomes the status text. On success
 * its value is shown as is. On failure openApplicationSms is called with summary and the first
 * contact phone, and the status names the error.
 */
package com.taldemex.cabinet

import android.content.Context

import androidx.compose.runtime.MutableState

internal suspend fun submitConsultationRequest(
    device: PhoneDevice,
    months: Int,
    firstPlan: PhonePlan,
    afterPlan: PhonePlan,
    gifts: List<String>,
    operator: OperatorOption,
    connectionType: ConnectionOption,
    selectedColor: PhoneColorOption?,
    discountSettings: ExtraDiscountSettings,
    withInternet: Boolean,
    cleanName: String,
    cleanPhone: String,
    cleanCity: String,
    cleanEmail: String,
    cleanDate: String,
    comment: MutableState<String>,
    loading: MutableState<Boolean>,
    context: Context,
    summary: String,
    status: MutableState<String>
) {
    // The comment field is read once, at call time.
    val result = RuMobilePublicApi.submitConsultation(
        device = device,
        months = months,
        firstPlan = firstPlan,
        afterPlan = afterPlan,
        gifts = gifts,
        operator = operator,
        connectionType = connectionType,
        selectedColor = selectedColor,
        discountSettings = discountSettings,
        withInternet = withInternet,
        cleanName = cleanName,
        cleanPhone = cleanPhone,
        cleanCity = cleanCity,
        cleanEmail = cleanEmail,
        cleanDate = cleanDate,
        comment = comment.value
    )
    // loading is cleared before status is set, whichever way the call ended.
    loading.value = false
    status.value = result.fold(
        onSuccess = { it },
        onFailure = { error ->
            // Fall back to sending the request by SMS.
            openApplicationSms(context, summary, ContactPhones.first().phone)
            "Сервер не принял заявку: ${error.message ?: "ошибка"}. Открыта SMS."
        }
    )
}
