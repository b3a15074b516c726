/*
 * Tests the links tab. A short link is created in the "Морской" style and the same slug is then
 * refused. The QR bitmap is decoded back with ZXing, and a social link reaches the server while
 * the field is emptied.
 */
package com.taldemex.cabinet

import androidx.compose.ui.test.*
import androidx.test.core.app.ApplicationProvider
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.taldemex.cabinet.stubs.StubServer
import org.junit.Assert.assertEquals
import org.junit.Test

class LinksTest : AppTest() {
    private fun create(slug: String) {
        // Replacement rather than appending, so the second create sends exactly the same slug
        // again.
        node(hasText("Короткий адрес") and hasSetTextAction()).performTextReplacement(slug)
        type("Куда ведёт ссылка", "https://example.org/sale")
        click("Морской")
        click("Создать ссылку")
    }

    @Test
    fun shortLinkShowsItsQrAndRefusesTakenSlug() {
        login(Tab.Links)
        create("sale2026")
        waitFor("QR ссылка создана: стиль «Морской», действует до")
        waitFor("https://go.cabinet.local/sale2026")
        // This slug is already in StubServer.shortLinks, so the server answers 409 with the "уже
        // занят" message.
        create("sale2026")
        waitFor("Адрес «sale2026» уже занят")
    }

    @Test
    fun qrBitmapDecodesBackToTheLink() {
        // Needs no screen: qrBitmapFor is called directly with the application context.
        val bitmap = qrBitmapFor(ApplicationProvider.getApplicationContext(), "https://go.cabinet.local/x1", ShortLinkQrStyle.Ocean)
        // getPixels copies ARGB ints row by row, with a stride equal to the width;
        // RGBLuminanceSource takes that layout. HybridBinarizer then turns luminance into black
        // and white before QRCodeReader decodes it.
        val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        assertEquals("https://go.cabinet.local/x1", QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text)
    }

    @Test
    fun socialLinkIsSavedAndFieldClears() {
        login(Tab.Links)
        click("VK")
        type("Ссылка на профиль", "https://vk.com/demo")
        click("Сохранить ссылку")
        waitFor("Social link saved")
        // StubServer.socialLinks keeps every saved link in order, so last() is the one just sent.
        assertEquals("VK https://vk.com/demo", StubServer.socialLinks.last().let { "${it["platform"]} ${it["url"]}" })
        // After saving, the field must no longer hold the sent URL.
        node(hasText("Ссылка на профиль") and hasSetTextAction()).assert(hasText("https://vk.com/demo").not())
    }
}
