/*
 * Holds one match's scoring state as an immutable, serializable value: teams, points, target and
 * lead, timing, events, optional sets tracking, serving side, colors and pause bookkeeping.
 */
package com.welrivel.vcount

import java.util.UUID
import kotlinx.serialization.Serializable

/**
 * The id and startedAt defaults are evaluated on each construction, so a new Match gets a fresh
 * UUID and the current time, while copy() keeps the existing values.
 */
@Serializable
data class Match(
    val id: String = UUID.randomUUID().toString(),
    val name: String = "",
    val teamA: String = "Team A",
    val teamB: String = "Team B",
    val scoreA: Int = 0,
    val scoreB: Int = 0,
    val target: Int = 25,
    val lead: Int = 2,
    val startedAt: Long = System.currentTimeMillis(),
    val finishedAt: Long? = null,
    val winner: String? = null,
    val events: List<ScoreEvent> = emptyList(),

    // ── Sets mode (default off) ─────────────────────────────────────────────
    val isSetsMode: Boolean = false,
    val setsToWin: Int = 2,
    val setsWonA: Int = 0,
    val setsWonB: Int = 0,
    val currentSetNumber: Int = 1,
    val setHistory: List<SetResult> = emptyList(),

    // ── Service indicator ─────────────────────────────────────────────────
    val servingTeam: String = "A",
    val colorA: Int? = null,        // team color override
    val colorB: Int? = null,
    // ── Pause state ──────────────────────────────────────────────────────────
    val isTimerPaused: Boolean = false,
    val pausedDuration: Long = 0L,
    val pausedAt: Long? = null,
) {
    val teamADisplay: String get() = teamA.ifBlank { "Team A" }
    val teamBDisplay: String get() = teamB.ifBlank { "Team B" }
    /**
     * A blank name falls back to the team labels, so a blank teamA with teamB "Lions" gives "Team
     * A vs Lions".
     */
    fun displayName(): String = name.ifBlank { "$teamADisplay vs $teamBDisplay" }
}
