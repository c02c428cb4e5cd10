/*
 * Models the asset bundle download as a closed set of states, where only Downloading and Error
 * carry data: progress and message.
 */
package com.normebex.gameslibraryall.data

/** Progress of the downloadable asset bundle. */
sealed class AssetDownloadState {
    object Idle : AssetDownloadState()
    data class Downloading(val progress: Float) : AssetDownloadState()
    object Installing : AssetDownloadState()
    object Done : AssetDownloadState()
    data class Error(val message: String) : AssetDownloadState()
}
