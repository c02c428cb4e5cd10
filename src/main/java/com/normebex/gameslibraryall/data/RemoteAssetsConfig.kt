package com.normebex.gameslibraryall.data

/**
 * Version, fileName and sha256 describe one bundle and must change together.
 */
object RemoteAssetsConfig {
    const val version: Int = 1
    const val fileName: String = "assets_bundle_v1.zip"
    const val sizeBytes: Long = 48166573L

    /** MUST be the real SHA256 of the zip file. */
    const val sha256: String = "B9B25744D416D7B294BADF5780B0AA8FA5A0FD60CA94CF7540D903626DC49450"

    const val downloadUrl: String = "https://assets.example/assets_bundle_v1.zip"
}
