package com.taldemex.cabinet

import androidx.compose.runtime.MutableState

// Saves the entered social link and clears the URL field.
class SaveSocialLink(val token: String, val platform: MutableState<String>, val socialUrl: MutableState<String>) {
    suspend operator fun invoke(): String {
        Spi4kaApi.saveSocialLink(token, platform.value, socialUrl.value)
        // The field is cleared only after the save call returns, so if the call throws, the
        // entered URL stays in the form.
        socialUrl.value = ""
        return "Social link saved"
    }
}
