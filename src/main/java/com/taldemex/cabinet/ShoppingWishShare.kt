package com.taldemex.cabinet

import android.content.*

// Keeps a text shared to the app until the calculator takes it into its search field.
object ShoppingWishShare {
    private const val KEY = "pending_wish"

    fun keep(intent: Intent?) {
        val text = intent?.takeIf { it.action == Intent.ACTION_SEND }?.getStringExtra(Intent.EXTRA_TEXT)
        if (!text.isNullOrBlank()) appPrefs.edit().putString(KEY, text.trim()).apply()
    }

    fun hasPending(context: Context): Boolean = appPrefs.contains(KEY)

    fun take(): String? =
        appPrefs.getString(KEY, null).also { appPrefs.edit().remove(KEY).apply() }
}
