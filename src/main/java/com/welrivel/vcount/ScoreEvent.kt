/*
 * Records one team's points change with its timing, in serializable form.
 */
package com.welrivel.vcount

import kotlinx.serialization.Serializable

/**
 * time defaults to the wall-clock milliseconds at creation.
 */
@Serializable
data class ScoreEvent(
    val team: String,
    val points: Int,
    val time: Long = System.currentTimeMillis(),
    val matchTime: Long = 0,
    val isCorrection: Boolean = false
)
