/*
 * Renders the detail view of one match as a column with a scrollable body and a fixed button row
 * below it. The body shows the title, the score, per-set results, the point-by-point history and
 * match facts. Data flows one way: the caller passes in the Match, a generated name, the team
 * colors and a precomputed duration, and the shared helpers (TeamRow, InfoRow, buildHistory,
 * formatDateTime, formatMatchTime, shareMatch) format and show it. The only state kept here is the
 * scroll position and a remembered share callback.
 */
package com.welrivel.vcount

import android.content.Context
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
@Suppress("ktlint:standard:function-naming")
internal fun MatchDetailContent(
    match: Match,
    hasCustomName: Boolean,
    autoName: String,
    colorA: Color,
    colorB: Color,
    duration: Int?,
    onDismiss: () -> Unit,
    context: Context,
) {
    // The inner column uses weight(1f, fill = false), so a short body shrinks to its content while
    // a long one is capped at the leftover height and scrolls. This keeps the button row below it
    // on screen.
    Column(modifier = Modifier.padding(24.dp)) {
        // --- Scrollbarer Inhalt ---
        Column(
            modifier =
                Modifier
                    .weight(1f, fill = false)
                    .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            // Header
            Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
                // The title is the custom name when one exists and the generated name otherwise.
                Text(
                    text = if (hasCustomName) match.name else autoName,
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                // When a custom name is used as the title, the generated name appears beneath it
                // so that description stays visible.
                if (hasCustomName) {
                    Text(autoName, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 12.sp)
                }
                Text(formatDateTime(match.startedAt), color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 11.sp)
            }

            HorizontalDivider(color = MaterialTheme.colorScheme.outline.copy(alpha = 0.4f))

            // Spielstand
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                if (match.isSetsMode) {
                    // In sets mode each row reads "sets won · points in the current set", so
                    // setsWonA = 2 and scoreA = 11 give "2  ·  11". The winner is matched against
                    // the strings "A" and "B", and a null winner highlights neither row.
                    TeamRow(match.teamADisplay, "${match.setsWonA}  ·  ${match.scoreA}", match.winner == "A", colorA)
                    TeamRow(match.teamBDisplay, "${match.setsWonB}  ·  ${match.scoreB}", match.winner == "B", colorB)
                    Text(
                        "Format: ${match.setsWonA}:${match.setsWonB} Sätze",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontSize = 11.sp,
                    )
                } else {
                    // Without sets mode the row shows only the plain point total.
                    TeamRow(match.teamADisplay, match.scoreA.toString(), match.winner == "A", colorA)
                    TeamRow(match.teamBDisplay, match.scoreB.toString(), match.winner == "B", colorB)
                }
            }

            // Satz-Ergebnisse (History + aktueller Satz)
            if (match.isSetsMode && match.setHistory.isNotEmpty()) {
                HorizontalDivider(color = MaterialTheme.colorScheme.outline.copy(alpha = 0.4f))
                Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    Text("Sätze", color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
                    // Each stored set is listed under its own stored number.
                    for (set in match.setHistory) {
                        InfoRow("Satz ${set.setNumber}", "${set.scoreA}:${set.scoreB}")
                    }
                    // Aktueller (letzter) Satz — nur wenn Spiel beendet
                    if (match.winner != null) {
                        // The last set is not in setHistory, so its number is derived from the
                        // history size: two stored sets give "Satz 3" with the current
                        // scoreA:scoreB. It is added only when a winner exists.
                        InfoRow("Satz ${match.setHistory.size + 1}", "${match.scoreA}:${match.scoreB}")
                    }
                }
            }

            // Punkteverlauf
            if (match.events.isNotEmpty()) {
                HorizontalDivider(color = MaterialTheme.colorScheme.outline.copy(alpha = 0.4f))
                Text("Punkteverlauf", color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
                // buildHistory turns the raw events and the start time into entries that carry the
                // event plus the running scoreA/scoreB. The result is not wrapped in remember, so
                // it is rebuilt on every recomposition.
                val history = buildHistory(match.events, match.startedAt)
                Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    for (log in history) {
                        // Any team value other than "A" takes team B's color.
                        val isA = log.event.team == "A"
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // The time column has a fixed 60dp width so the entries line up
                            // vertically.
                            Text(
                                text = formatMatchTime(log.event.matchTime),
                                modifier = Modifier.width(60.dp),
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                fontSize = 11.sp,
                            )
                            // Corrections show a label in place of a point count. weight(1f) lets
                            // this text take the free width, which pushes the running score to the
                            // right edge.
                            Text(
                                text = if (log.event.isCorrection) "Korrektur" else "+${log.event.points}",
                                modifier = Modifier.weight(1f),
                                color = if (isA) colorA else colorB,
                                fontSize = 12.sp,
                            )
                            Text(
                                text = "${log.scoreA} : ${log.scoreB}",
                                fontWeight = FontWeight.Medium,
                                fontFamily = FontFamily.Monospace,
                                fontSize = 13.sp,
                            )
                        }
                    }
                }
            }

            // Spieldetails
            HorizontalDivider(color = MaterialTheme.colorScheme.outline.copy(alpha = 0.4f))
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                if (match.winner != null) {
                    // Any non-null winner other than "A" resolves to team B's name.
                    InfoRow("Sieger", if (match.winner == "A") match.teamADisplay else match.teamBDisplay)
                } else {
                    // A match with no winner is reported as aborted.
                    InfoRow("Status", "Abgebrochen")
                }
                if (match.finishedAt != null) {
                    // The finish time is shown only when finishedAt is set.
                    InfoRow("Beendet", formatDateTime(match.finishedAt))
                }
                if (duration != null) {
                    // The duration is supplied in minutes by the caller, and the row is left out
                    // when it is null.
                    InfoRow("Spieldauer", "$duration min")
                }
                // Shows the match rule as its target and required lead.
                InfoRow("Regel", "Ziel ${match.target} · Vorsprung ${match.lead}")
            }
        }

        // --- Buttons (außerhalb des Scrolls) ---
        Spacer(modifier = Modifier.height(16.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // The close button takes all the remaining row width, while the share button next to
            // it sizes to its icon.
            Button(
                onClick = onDismiss,
                modifier = Modifier.weight(1f).height(44.dp),
                shape = RoundedCornerShape(10.dp),
            ) { Text("Schliessen") }

            // The share lambda is remembered with context and match as keys. It keeps the same
            // identity across recompositions and is recreated only when either key changes.
            val onShare = remember(context, match) { { shareMatch(context, match) } }
            OutlinedButton(
                onClick = onShare,
                modifier = Modifier.height(44.dp),
                shape = RoundedCornerShape(10.dp),
            ) { Text("🔗", fontSize = 16.sp) }
        }
    }
}
