/*
 * Hosts the Compose app and forwards system events to shared objects.
 */
package com.taldemex.cabinet

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before setContent because the app's composables read appPrefs.
        appPrefs = getSharedPreferences("mobicomb", MODE_PRIVATE)
        // The launch intent and later intents both go to ShoppingWishShare.keep.
        ShoppingWishShare.keep(intent)
        setContent { MobicombPhonesApp() }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        ShoppingWishShare.keep(intent)
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        // Copies the picture-in-picture state into PlaybackUiState.
        PlaybackUiState.pipMode = isInPictureInPictureMode
    }
}
