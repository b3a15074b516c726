/*
 * Reacts to player events by updating shared Compose state and steering recovery. On an error, the
 * failing URL is recorded and useNextRoute is tried first. Only when it reports no further route
 * does the listener flag a retry and launch retryOnPlayerError in the given scope.
 * retryingUrlState serves as the shared guard: it is set before launching and cleared once the
 * player is ready and playing, so a later failure of the same URL can start a new retry. Track
 * changes and successful readiness both re-apply the preferred audio track, and track changes also
 * refresh the audio badge.
 */
package com.taldemex.cabinet

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.Tracks
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PlayerListener(
    private val scope: CoroutineScope,
    private val activeUrlState: MutableState<String>,
    private val lastErrorUrlState: MutableState<String>,
    private val routeList: List<String>,
    private val onMessage: (String) -> Unit,
    private val activeRouteIndexState: MutableIntState,
    private val retryingUrlState: MutableState<String>,
    private val retryStatusState: MutableState<String>,
    private val exo: ExoPlayer,
    private val context: Context,
    private val playbackStateState: MutableIntState,
    private val channelName: String,
    private val audioBadgeState: MutableState<String>,
) : Player.Listener {
            override fun onPlayerError(error: PlaybackException) {
                // Captured first, so that lastErrorUrlState records the URL that failed, whatever
                // useNextRoute then does with activeUrlState.
                val failedUrl = activeUrlState.value
                // With a blank active URL the error is dropped: no state is touched, and no route
                // switch or retry starts.
                if (failedUrl.isNotBlank()) {
                    lastErrorUrlState.value = failedUrl
                    val hasNextRoute = useNextRoute(
                        routeList = routeList,
                        onMessage = onMessage,
                        activeUrlState = activeUrlState,
                        activeRouteIndexState = activeRouteIndexState,
                        retryingUrlState = retryingUrlState,
                        retryStatusState = retryStatusState,
                        message = "Пробую другой маршрут этого канала",
                    )
                    // With no other route to fall back to, the same URL is reloaded instead. The
                    // status text is set even when a retry for this URL is already running.
                    if (!hasNextRoute) {
                        retryStatusState.value = "Поток отвечает нестабильно, повторяю загрузку"
                        // Only one retry coroutine per failing URL
                        if (retryingUrlState.value != activeUrlState.value) {
                            // The guard is set before the coroutine starts, so a second error
                            // arriving before the coroutine runs finds it already set and launches
                            // nothing.
                            retryingUrlState.value = activeUrlState.value
                            scope.launch {
                                retryOnPlayerError(
                                    exo = exo,
                                    onMessage = onMessage,
                                    context = context,
                                    activeUrlState = activeUrlState,
                                    retryingUrlState = retryingUrlState,
                                    retryStatusState = retryStatusState,
                                )
                            }
                        }
                    }
                }
            }

            override fun onPlaybackStateChanged(state: Int) {
                // Every state is mirrored here, including idle, buffering and ended, not only
                // ready.
                playbackStateState.intValue = state
                // Ready alone is not enough. A ready but paused player keeps its retry status,
                // which is cleared only once playback is actually running.
                if (state == Player.STATE_READY && exo.isPlaying) {
                    IptvPlayback.preferOttAudioTrack()
                    retryingUrlState.value = ""
                    retryStatusState.value = ""
                }
            }

            /**
             * Runs on each change to the track list. It re-applies the preferred audio track and
             * recomputes the badge for the channel name given at construction.
             */
            override fun onTracksChanged(tracks: Tracks) {
                IptvPlayback.preferOttAudioTrack()
                audioBadgeState.value = detectAudioBadge(exo, channelName)
            }
        }
