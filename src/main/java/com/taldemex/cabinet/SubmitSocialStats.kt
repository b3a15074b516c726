/*
 * Submits a device rating for a social key with the current myRecommended value, and replaces the
 * social state with the response.
 */
package com.taldemex.cabinet

import androidx.compose.runtime.MutableState

internal suspend fun submitSocialStats(device: PhoneDevice, socialKey: String, rating: Int, social: MutableState<PhoneSocialStats>) {
    social.value = RuMobilePublicApi.submitPhoneSocial(
        device.id,
        socialKey,
        rating,
        social.value.myRecommended,
    )
}
