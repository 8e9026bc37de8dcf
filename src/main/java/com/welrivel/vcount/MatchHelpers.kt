/*
 * Formats match clock and date strings, builds the running score list from a match's score events,
 * shares a plain-text result and draws two small Compose rows for a team's score and for a label
 * with its value. All helpers except shareMatch are pure, and shareMatch only starts an activity
 * through the context it is given. buildHistory and shareMatch read nothing but the match data
 * they are handed.
 */
package com.welrivel.vcount

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Date and clock time, e.g. "16.12.2026 14:05". */
fun formatDateTime(millis: Long): String =
    SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.GERMANY).format(Date(millis))

/** Minutes and seconds of play, e.g. 754000 gives "12:34"; past an hour the minutes go on. */
fun formatMatchTime(millis: Long): String =
    (millis.coerceAtLeast(0) / 1000).let { "%d:%02d".format(it / 60, it % 60) }

/**
 * The running score after each event; a correction carries -1, so it lowers it. Events stored
 * without a match time (0) show the wall-clock time since the start instead.
 */
fun buildHistory(events: List<ScoreEvent>, startedAt: Long): List<HistoryLog> {
    // Totals start at 0 and only ever add each event's signed points, and any team other than "A"
    // counts for B. For example, B +1, A +1, B −1 gives 0:1, 1:1, 1:0.
    var a = 0
    var b = 0
    return events.map { e ->
        if (e.team == "A") a += e.points else b += e.points
        HistoryLog(a, b, if (e.matchTime == 0L) e.copy(matchTime = e.time - startedAt) else e)
    }
}

/** Sends a plain-text summary of the match through the system's share chooser. */
fun shareMatch(context: Context, match: Match) {
    // In sets mode the finished sets come from setHistory and the current set's score is added
    // last, so a match won 3:0, 0:3, 3:0 reads "Sätze 2:1 (3:0, 0:3, 3:0)".
    val score = if (match.isSetsMode) {
        val sets = match.setHistory.map { "${it.scoreA}:${it.scoreB}" } + "${match.scoreA}:${match.scoreB}"
        "Sätze ${match.setsWonA}:${match.setsWonB} (${sets.joinToString(", ")})"
    } else "${match.scoreA}:${match.scoreB}"
    // Any winner other than "A" or "B", including none, is reported as aborted.
    val result = when (match.winner) {
        "A" -> "Sieger: ${match.teamADisplay}"
        "B" -> "Sieger: ${match.teamBDisplay}"
        else -> "Abgebrochen"
    }
    // The summary has four lines: name, both teams with the score, the result and the start time.
    val text = listOf(
        match.displayName(), "${match.teamADisplay} – ${match.teamBDisplay}: $score", result,
        formatDateTime(match.startedAt),
    ).joinToString("\n")
    val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
    context.startActivity(Intent.createChooser(send, "Spiel teilen"))
}

@Composable
internal fun TeamRow(name: String, score: String, isWinner: Boolean, color: Color) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Box(Modifier.size(10.dp).background(color, CircleShape))
        Spacer(Modifier.width(8.dp))
        Text(name, Modifier.weight(1f), color = MaterialTheme.colorScheme.onSurface, fontSize = 15.sp,
            fontWeight = if (isWinner) FontWeight.SemiBold else FontWeight.Normal)
        Text(score, color = color, fontSize = 20.sp, fontWeight = FontWeight.Bold)
    }
}

@Composable
internal fun InfoRow(label: String, value: String) {
    // The label takes the free width, so the value stays right-aligned.
    Row(Modifier.fillMaxWidth()) {
        Text(label, Modifier.weight(1f), color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 12.sp)
        Text(value, color = MaterialTheme.colorScheme.onSurface, fontSize = 12.sp)
    }
}
