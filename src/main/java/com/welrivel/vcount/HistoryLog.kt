/*
 * Pairs one scoring event with both team scores recorded alongside it.
 */
package com.welrivel.vcount

data class HistoryLog(
    val scoreA: Int,
    val scoreB: Int,
    val event: ScoreEvent
)
