/*
 * Helpers for short links: QR colour styles, labels for a link's style and lifetime, random slugs
 * and QR bitmaps. shortLinkQrStyleFor picks the style from server data, and qrBitmapFor draws a
 * URL in that style's colours.
 */
package com.taldemex.cabinet

import android.content.Context
import android.graphics.*
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import kotlin.random.Random
import org.json.JSONObject

/**
 * label is the text shown to the user; dark fills the QR modules and light fills the background.
 */
enum class ShortLinkQrStyle(val label: String, val dark: Int, val light: Int) {
    Classic("Классический", Color.BLACK, Color.WHITE),
    Ocean("Морской", 0xFF0B3D91.toInt(), 0xFFE6F0FF.toInt()),
    Forest("Лесной", 0xFF1B5E20.toInt(), 0xFFF1F8E9.toInt()),
}

// The server's style for the link when it names one, else the chosen one.
fun shortLinkQrStyleFor(linkData: JSONObject, style: ShortLinkQrStyle): ShortLinkQrStyle =
    ShortLinkQrStyle.entries.firstOrNull { it.name.equals(linkData.optString("qr_style"), true) } ?: style

fun shortLinkQrStyleLabel(style: ShortLinkQrStyle): String = "стиль «${style.label}»"

/**
 * A blank or missing expires_at reads as no expiry; otherwise the date is shown exactly as the
 * server sent it.
 */
fun shortLinkRowLifetimeLabel(linkData: JSONObject): String =
    linkData.optString("expires_at").let { if (it.isBlank()) "бессрочно" else "действует до $it" }

/**
 * Seven characters from a 32-character alphabet without l, o, 0 or 1 give 32^7, about 34 billion,
 * possible slugs.
 */
fun randomShortSlug(): String = (1..7).map { "abcdefghijkmnpqrstuvwxyz23456789"[Random.nextInt(32)] }.joinToString("")

// A QR code of url in the style's colours, 240dp square.
fun qrBitmapFor(context: Context, url: String, style: ShortLinkQrStyle): Bitmap {
    // At density 2.0 this is 480 pixels per side; fractions are cut off.
    val size = (240 * context.resources.displayMetrics.density).toInt()
    val matrix = QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, size, size)
    // Pixel i lies at column i % size and row i / size; with size 480, pixel 481 is column 1, row
    // 1.
    val pixels = IntArray(size * size) { if (matrix.get(it % size, it / size)) style.dark else style.light }
    return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888)
}
