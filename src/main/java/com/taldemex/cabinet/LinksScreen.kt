/*
 * Builds a screen for creating a short link with a QR code and for saving a social profile link.
 * Both buttons hand MutableStates to action objects run through scope.report, so the action can
 * write results back and its returned text or error reaches onMessage. A created link appears
 * through qrUrl and qrBitmap.
 */
package com.taldemex.cabinet

import android.graphics.Bitmap
import androidx.compose.foundation.*
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext

private val SocialPlatforms = listOf("Telegram", "VK", "WhatsApp", "YouTube")

// Short links with their QR code, and the client's social links.
@Composable
fun LinksScreen(token: String, linkDomain: String, onMessage: (String) -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Prefilled once with a random slug; the user can replace it.
    val slug = remember { mutableStateOf(randomShortSlug()) }
    val targetUrl = remember { mutableStateOf("") }
    val qrStyle = remember { mutableStateOf(ShortLinkQrStyle.Classic) }
    val qrUrl = remember { mutableStateOf("") }
    val qrBitmap = remember { mutableStateOf<Bitmap?>(null) }
    val platform = remember { mutableStateOf(SocialPlatforms.first()) }
    val socialUrl = remember { mutableStateOf("") }
    Column(Modifier.verticalScroll(rememberScrollState())) {
        OutlinedTextField(slug.value, { slug.value = it }, label = { Text("Короткий адрес") })
        OutlinedTextField(targetUrl.value, { targetUrl.value = it }, label = { Text("Куда ведёт ссылка") })
        Row(Modifier.horizontalScroll(rememberScrollState())) {
            // One chip per QR style, marked when it is the current one.
            ShortLinkQrStyle.entries.forEach { style -> Chip(style.label, style == qrStyle.value) { qrStyle.value = style } }
        }
        // A new CreateShortLink is built at each click with the current style and the states it
        // may fill.
        Button(onClick = { scope.report(onMessage, CreateShortLink(token, qrStyle.value, context, slug, targetUrl, linkDomain, qrUrl, qrBitmap)::invoke) }) {
            Text("Создать ссылку")
        }
        // The image appears only once a bitmap has been stored.
        qrBitmap.value?.let { Image(it.asImageBitmap(), contentDescription = "QR ${qrUrl.value}") }
        // The link text shows only when qrUrl is not blank.
        if (qrUrl.value.isNotBlank()) Text(qrUrl.value)
        // Each item gets the platform list and the shared platform state.
        LazyRow { items(SocialPlatforms.size) { SocialLinkItem(SocialPlatforms, platform)(this, it) } }
        OutlinedTextField(socialUrl.value, { socialUrl.value = it }, label = { Text("Ссылка на профиль") })
        // Saves through SaveSocialLink with the platform and URL states.
        Button(onClick = { scope.report(onMessage, SaveSocialLink(token, platform, socialUrl)::invoke) }) { Text("Сохранить ссылку") }
    }
}
