/*
 * Renders the body of an end-of-match dialog with Compose: an accent bar in the winner's color
 * beside a share button, the winner's name, the final score, an optional duration and two action
 * buttons. The caller builds an instance from a finished Match, colors and two callbacks, then
 * calls the instance like a composable through invoke(). match.isSetsMode picks the score layout:
 * sets won plus the last set's points, or plain points. Each side's number is colored by comparing
 * match.winner with "A" or "B". The buttons only forward to onDismiss and onNewGame, and the class
 * keeps no state of its own.
 */
package com.welrivel.vcount

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Holds the values for one dialog. context is used only to share the match, and winnerColor only
 * tints the accent bar.
 */
internal class WinDialogContent(
    private val winnerName: String,
    private val match: Match,
    private val duration: Int?,
    private val winnerColor: Color,
    private val context: Context,
    private val colorA: Color,
    private val loserColor: Color,
    private val colorB: Color,
    private val onDismiss: () -> Unit,
    private val onNewGame: () -> Unit
) {
    /**
     * Being an operator, invoke lets callers write content() inside composition. It must run from
     * a composable scope.
     */
    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier.padding(20.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // ── Farb-Akzentlinie oben + Share-Button rechts ──
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(
                    Modifier
                        .height(3.dp)
                        .width(44.dp)
                        .background(winnerColor, RoundedCornerShape(2.dp))
                )
                // Keyed on context and match, so the same lambda is reused across recompositions
                // until either changes. shareMatch runs only when the button is tapped, never
                // during composition.
                val onShare = remember(context, match) {
                    { shareMatch(context, match) }
                }
                IconButton(
                    onClick = onShare,
                    modifier = Modifier.size(32.dp)
                ) {
                    Icon(Icons.Default.Share, contentDescription = "Teilen",
                        tint = MaterialTheme.colorScheme.onSurfaceVariant,
                        modifier = Modifier.size(16.dp))
                }
            }

            // Sieger
            Text(winnerName, fontSize = 22.sp, fontWeight = FontWeight.SemiBold,
                color = MaterialTheme.colorScheme.onSurface, textAlign = TextAlign.Center)
            Text("gewinnt das Spiel", fontSize = 13.sp,
                color = MaterialTheme.colorScheme.onSurfaceVariant)

            Spacer(Modifier.height(6.dp))

            // In sets mode, setsWonA 2, setsWonB 1, scoreA 11 and scoreB 7 show "2 : 1" with
            // "Letzter Satz: 11:7" below.
            if (match.isSetsMode) {
                Row(Modifier, horizontalArrangement = Arrangement.spacedBy(14.dp),
                    verticalAlignment = Alignment.CenterVertically) {
                    // Only the exact value "A" gives colorA here. Any other winner value,
                    // including "B", gives loserColor. If winner is neither "A" nor "B", both
                    // numbers use loserColor.
                    Text("${match.setsWonA}", fontSize = 40.sp, fontWeight = FontWeight.Bold,
                        color = if (match.winner == "A") colorA else loserColor)
                    Text(":", fontSize = 26.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
                    Text("${match.setsWonB}", fontSize = 40.sp, fontWeight = FontWeight.Bold,
                        color = if (match.winner == "B") colorB else loserColor)
                }
                Text("Letzter Satz: ${match.scoreA}:${match.scoreB}", fontSize = 12.sp,
                    color = MaterialTheme.colorScheme.onSurfaceVariant)
            } else {
                // Without sets, the current points are the final result, so scoreA and scoreB are
                // shown directly with the same coloring rule.
                Row(Modifier, horizontalArrangement = Arrangement.spacedBy(14.dp),
                    verticalAlignment = Alignment.CenterVertically) {
                    Text("${match.scoreA}", fontSize = 40.sp, fontWeight = FontWeight.Bold,
                        color = if (match.winner == "A") colorA else loserColor)
                    Text(":", fontSize = 26.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
                    Text("${match.scoreB}", fontSize = 40.sp, fontWeight = FontWeight.Bold,
                        color = if (match.winner == "B") colorB else loserColor)
                }
            }

            // A null duration hides this line. Zero still shows as "0 min".
            if (duration != null) Text("Spieldauer: $duration min", fontSize = 11.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
            // This text is shown unconditionally, and this class does not save anything itself.
            Text("Im Verlauf gespeichert", fontSize = 11.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)

            Spacer(Modifier.height(8.dp))

            // Button zum Weiter — auf gleicher Höhe
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
                // weight(1f) on both buttons splits the row width equally. The fixed 48.dp height,
                // the 4.dp horizontal padding and maxLines = 1 keep both labels on one line at the
                // same height.
                OutlinedButton(onClick = onDismiss, modifier = Modifier.weight(1f).height(48.dp),
                    shape = RoundedCornerShape(12.dp), border = BorderStroke(1.dp, MaterialTheme.colorScheme.outline),
                    contentPadding = PaddingValues(horizontal = 4.dp)) { Text("Behalten", fontSize = 12.sp, maxLines = 1) }
                // onNewGame is passed straight through, so any reset of the match happens in the
                // caller's callback.
                Button(onClick = onNewGame, modifier = Modifier.weight(1f).height(48.dp),
                    shape = RoundedCornerShape(12.dp), colors = ButtonDefaults.buttonColors(
                        containerColor = MaterialTheme.colorScheme.primary, contentColor = MaterialTheme.colorScheme.onPrimary),
                    contentPadding = PaddingValues(horizontal = 4.dp)) { Text("Neues Spiel", fontSize = 12.sp, maxLines = 1) }
            }
        }
    }
}
