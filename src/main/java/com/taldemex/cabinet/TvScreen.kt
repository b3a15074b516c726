/*
 * Draws the TV tab: category chips or tabs, a player panel for the selected URL and a channel
 * list, all fed from the player JSON. Selection state starts from saved preferences and is shared
 * with the item classes, which write it when a category or channel is clicked. Full screen
 * switches to immersive landscape with simpler item handlers and undoes this when it ends.
 * TvPlayerPanel keeps its own route index, retry state and listener for one route list at a time.
 */
package com.taldemex.cabinet

import android.content.pm.ActivityInfo
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.*
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import org.json.JSONArray
import org.json.JSONObject

// Categories and channels of the payload's player; the saved selection comes back when it opens.
@Composable
fun TvScreen(player: JSONObject, onMessage: (String) -> Unit) {
    val context = LocalContext.current
    val prefs = appPrefs
    // A saved index may be out of range for the current categories; getOrNull below then yields no
    // channels instead of throwing.
    val categoryIndex = remember { mutableIntStateOf(prefs.getInt("tv_category", 0)) }
    val categoryTitle = remember { mutableStateOf(prefs.getString("tv_category_title", "").orEmpty()) }
    val selectedIndex = remember { mutableIntStateOf(prefs.getInt("tv_index", 0)) }
    val selectedName = remember { mutableStateOf(prefs.getString("tv_name", "").orEmpty()) }
    val selectedUrl = remember { mutableStateOf(prefs.getString("tv_url", "").orEmpty()) }
    val fallbackUrl = remember { mutableStateOf(prefs.getString("tv_fallback_url", "").orEmpty()) }
    // Only the saved primary and fallback URLs are restored, with blank ones dropped and a
    // duplicate kept once.
    val routeUrls = remember { mutableStateOf(listOf(selectedUrl.value, fallbackUrl.value).filter { it.isNotBlank() }.distinct()) }
    val autoplay = remember { mutableStateOf(prefs.getBoolean("tv_autoplay", false)) }
    val fullScreen = remember { mutableStateOf(false) }
    // Keyed on Unit, this runs once when the screen enters, and the object it returns handles
    // disposal when the screen leaves.
    DisposableEffect(Unit) { StopPlaybackOnDispose(context) }
    val categories = objects(player.arr("categories"))
    val categoryItems = categories.indices.toList()
    // A missing category or a category without channels gives an empty list.
    val channels = objects(categories.getOrNull(categoryIndex.intValue)?.arr("channels") ?: JSONArray())
    Column(Modifier.fillMaxSize()) {
        if (fullScreen.value) {
            // Keyed on Unit inside this branch, it runs when full screen turns on and disposes
            // when full screen turns off or the screen leaves.
            DisposableEffect(Unit) {
                setPlayerImmersive(context, true)
                setAppOrientation(context, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
                RestoreOrientationOnDispose(context)
            }
            Button(onClick = { fullScreen.value = false }) { Text("Свернуть") }
            LazyRow {
                // In full screen a category tap changes only the index and leaves the selected
                // channel alone.
                items(categoryItems.size) { TvCategoryTabItem(categoryItems, categories, categoryIndex)(this, it) }
            }
        } else {
            LazyRow {
                items(categoryItems.size) {
                    TvCategoryChipItem(
                        categoryItems, categories, categoryIndex, categoryTitle, player, selectedIndex,
                        selectedName, selectedUrl, fallbackUrl, routeUrls, autoplay
                    )(this, it)
                }
            }
            Button(onClick = { fullScreen.value = true }) { Text("Во весь экран") }
        }
        if (selectedUrl.value.isNotBlank()) {
            // A quick pick changes only the URL, so routes of another channel are not used for it.
            val routes = routeUrls.value.takeIf { selectedUrl.value in it } ?: listOf(selectedUrl.value)
            // Keying on routes gives each new route list a fresh panel, so its remembered state,
            // such as the route index, restarts at 0.
            key(routes) { TvPlayerPanel(routes, selectedName.value, autoplay.value, onMessage) }
        }
        // weight(1f) gives the list whatever height is left below the chips and the player.
        LazyColumn(Modifier.weight(1f)) {
            if (fullScreen.value) {
                // Rows drawn here get no index, fallback or route states, which is why the check
                // on routes above is needed.
                items(channels.size) { TvItemContent(channels, player, selectedName, selectedUrl, autoplay, onMessage)(this, it, currentComposer, 0) }
            } else {
                val channelItems = channels.indices.toList()
                items(channels.size) {
                    TvChannelRowItem(
                        channelItems, channels, selectedIndex, selectedName, selectedUrl, player, fallbackUrl,
                        routeUrls, autoplay, categoryIndex, categoryTitle, onMessage
                    )(this, it)
                }
            }
        }
    }
}

// The player of one channel: it plays the active route and moves on when a route fails.
@Composable
fun TvPlayerPanel(routes: List<String>, channelName: String, autoplay: Boolean, onMessage: (String) -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Created once per panel; because of the key above, that means once per route list.
    val exo = remember { IptvPlayback.player(context) }
    // The caller always passes at least the selected URL, so first() has an element here.
    val activeUrl = remember { mutableStateOf(routes.first()) }
    val lastErrorUrl = remember { mutableStateOf("") }
    val activeRouteIndex = remember { mutableIntStateOf(0) }
    val retryingUrl = remember { mutableStateOf("") }
    val retryStatus = remember { mutableStateOf("") }
    val playbackState = remember { mutableIntStateOf(0) }
    val audioBadge = remember { mutableStateOf("") }
    // Keyed on exo, the listener is added once per panel and removed when the panel leaves; it
    // captures this panel's routes.
    DisposableEffect(exo) {
        val listener = PlayerListener(
            scope, activeUrl, lastErrorUrl, routes, onMessage, activeRouteIndex, retryingUrl, retryStatus,
            exo, context, playbackState, channelName, audioBadge
        )
        exo.addListener(listener)
        RemovePlayerListenerOnDispose(exo, listener)
    }
    // Runs again whenever the active URL or autoplay changes; with autoplay off, nothing starts
    // playing on its own.
    LaunchedEffect(activeUrl.value, autoplay) {
        if (autoplay) IptvPlayback.play(activeUrl.value)
    }
    Text("Сейчас: $channelName ${audioBadge.value}".trim())
    // The route number is shown 1-based, and the playback state as a raw integer.
    Text("Маршрут ${activeRouteIndex.intValue + 1} из ${routes.size}, состояние ${playbackState.intValue}")
    if (retryStatus.value.isNotBlank()) Text(retryStatus.value)
}
