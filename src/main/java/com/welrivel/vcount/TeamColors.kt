package com.welrivel.vcount

import androidx.compose.ui.graphics.Color

// ── Immutable color pair for the two teams ───────────────────────────────────
data class TeamColors(
    val a: Color,
    val b: Color,
)
