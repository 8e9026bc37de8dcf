/*
 * Holds one set's final scores, winner and scoring events.
 */
package com.welrivel.vcount

import kotlinx.serialization.Serializable

/**
 * events defaults to an empty list.
 */
@Serializable
data class SetResult(
    val setNumber: Int,
    val scoreA: Int,
    val scoreB: Int,
    val winner: String,
    val events: List<ScoreEvent> = emptyList()
)
