/*
 * Serializable bundle of saved matches and app settings, stamped with its creation time.
 */
package com.welrivel.vcount

import kotlinx.serialization.Serializable

@Serializable
data class ExportData(
    val version: Int = 1,
    val exportedAt: Long = System.currentTimeMillis(),
    val matches: List<Match> = emptyList(),
    val settings: AppSettings = AppSettings()
)
