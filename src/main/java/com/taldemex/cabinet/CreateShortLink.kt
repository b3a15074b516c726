/*
 * Asks the API to create a short link from the current slug and target URL, shows its QR image,
 * then resets the form with a new random slug and an empty target.
 */
package com.taldemex.cabinet

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import org.json.JSONObject

// Creates a short link, renders its QR code and resets the form with a fresh slug.
class CreateShortLink(val token: String, val qrStyle: ShortLinkQrStyle, val context: Context, val slug: MutableState<String>, val targetUrl: MutableState<String>, val linkDomain: String, val qrUrl: MutableState<String>, val qrBitmap: MutableState<Bitmap?>) {
    suspend operator fun invoke(): String {
        val created = Spi4kaApi.createShortLink(token, slug.value, targetUrl.value)
        val linkData = created.obj("short_link")
        val shortLink = linkData.optString("public_url").ifBlank { "https://$linkDomain/${slug.value}" }
        val effectiveQrStyle = shortLinkQrStyleFor(linkData, qrStyle)
        qrUrl.value = shortLink
        qrBitmap.value = qrBitmapFor(context, shortLink, effectiveQrStyle)
        slug.value = randomShortSlug()
        targetUrl.value = ""
        return "QR ссылка создана: ${shortLinkQrStyleLabel(effectiveQrStyle)}, ${shortLinkRowLifetimeLabel(linkData)}"
    }
}
