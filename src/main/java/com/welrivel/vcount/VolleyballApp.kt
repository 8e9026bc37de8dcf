/*
 * Runs the scoreboard: Match.score applies points and the win rule, while VolleyballApp holds the
 * current match, the history and the settings as Compose state, writes each change through
 * Repository and switches between the board, history and settings screens. Screens get plain
 * values plus callbacks, and every edit comes back up as a new Match or AppSettings copy through
 * update or changeSettings, never by mutation. A one-second tick refreshes now, which drives the
 * clock through matchTime. The volume-key handlers are handed to the activity once, on first
 * composition.
 */
package com.welrivel.vcount

import android.media.AudioManager
import android.media.ToneGenerator
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import kotlinx.coroutines.delay

/** Match time without the paused time; it stands still while paused and once the match is over. */
internal fun Match.matchTime(now: Long): Long = (pausedAt ?: finishedAt ?: now) - startedAt - pausedDuration

/** Played minutes of a finished or aborted match; null while it runs. */
internal fun Match.durationMinutes(): Int? = finishedAt?.let { (matchTime(it) / 60_000).toInt() }

/** The teams' colours: the match's own picks, else the palette's. */
internal fun Match.colors(palette: Palette): TeamColors = palette.teamColors().let {
    // colorA and colorB are ARGB ints as stored by the colour swatches; null falls back to the
    // palette's pair.
    TeamColors(colorA?.let { c -> Color(c) } ?: it.a, colorB?.let { c -> Color(c) } ?: it.b)
}

/** The next match keeps the teams and their colours and takes the rules from the settings. */
internal fun newMatch(s: AppSettings, last: Match = Match()) = Match(
    teamA = last.teamA, teamB = last.teamB, colorA = last.colorA, colorB = last.colorB,
    target = s.target, lead = s.lead, isSetsMode = s.isSetsMode, setsToWin = s.setsToWin,
)

/**
 * Adds points for team "A" or "B" (a correction is -1, never below 0) and applies the win rule:
 * a side wins at target with lead, e.g. 25:24 goes on and 26:24 ends. In sets mode that wins the
 * set and the next one starts at 0:0; the match is won with setsToWin sets. A finished match and
 * a correction at 0 return the match unchanged.
 */
internal fun Match.score(team: String, points: Int, now: Long): Match {
    // Both sides are computed first so that the negative check below covers a correction on either
    // team; the other side keeps its score.
    val a = if (team == "A") scoreA + points else scoreA
    val b = if (team == "B") scoreB + points else scoreB
    // A finished match ignores all input, and so does a correction that would make a side
    // negative. For example, Match() with A −1 gives −1:0 and returns this, which the caller
    // detects by identity.
    if (winner != null || a < 0 || b < 0) return this
    // The event stores both the wall time and the match time without pauses at that moment.
    val event = ScoreEvent(team, points, now, matchTime(now), isCorrection = points < 0)
    // Only a positive point moves the serve to the scorer; a correction leaves the serve where it
    // was.
    val m = copy(scoreA = a, scoreB = b, events = events + event, servingTeam = if (points > 0) team else servingTeam)
    // Both sides are checked with the new totals, and overshooting the target is allowed. For
    // example, with target 25 and lead 2, 24:3 plus 4 gives 28:3 and A wins.
    val won = when {
        a >= target && a - b >= lead -> "A"
        b >= target && b - a >= lead -> "B"
        else -> return m
    }
    val setsA = setsWonA + if (won == "A") 1 else 0
    val setsB = setsWonB + if (won == "B") 1 else 0
    return when {
        !isSetsMode -> m.copy(winner = won, finishedAt = now)
        // Outside sets mode the first won set ends the match. When the match is won in sets mode,
        // the final set's score and events stay on the match and only the earlier sets are in
        // setHistory. For example, with setsToWin 2 and sets 3:0, 0:3, 3:0, the match ends with
        // two sets in setHistory and scoreA 3.
        maxOf(setsA, setsB) >= setsToWin -> m.copy(setsWonA = setsA, setsWonB = setsB, winner = won, finishedAt = now)
        else -> m.copy(
            setsWonA = setsA, setsWonB = setsB, scoreA = 0, scoreB = 0, events = emptyList(),
            currentSetNumber = currentSetNumber + 1,
            setHistory = setHistory + SetResult(currentSetNumber, a, b, won, m.events),
        )
    }
}

/**
 * The whole app: the board of the current match, the history and the settings. Every change of
 * the match is saved at once, so it comes back after the activity is recreated. The volume keys
 * score for A (up) and B (down) through the handlers handed to the activity.
 */
@Composable
fun VolleyballApp(setOnVolumeUp: (() -> Unit) -> Unit, setOnVolumeDown: (() -> Unit) -> Unit) {
    val context = LocalContext.current
    // All persistence below goes through repo.
    val repo = remember { Repository(context) }
    var settings by remember { mutableStateOf(repo.loadSettings()) }
    // A stored match resumes; when there is none, a fresh match is built from the settings and
    // saved at once.
    var match by remember { mutableStateOf(repo.loadCurrent() ?: newMatch(settings).also(repo::saveCurrent)) }
    var history by remember { mutableStateOf(repo.loadMatches()) }
    // screen and showWin survive recreation through saved state, while importResult does not and
    // starts again as null.
    var screen by rememberSaveable { mutableStateOf("board") }
    var showWin by rememberSaveable { mutableStateOf(false) }
    var importResult by remember { mutableStateOf<ImportResult?>(null) }
    // now only feeds the clock display; scoring reads the system time itself.
    var now by remember { mutableLongStateOf(System.currentTimeMillis()) }
    // Plays at volume 80 of 100 on the music stream, and the DisposableEffect below releases it
    // when VolleyballApp leaves composition.
    val tone = remember { ToneGenerator(AudioManager.STREAM_MUSIC, 80) }
    DisposableEffect(tone) { onDispose { tone.release() } }

    // Every change to the match goes through here, so the stored match never lags behind the one
    // on screen and recreation can reload it from repo.
    fun update(m: Match) {
        match = m
        repo.saveCurrent(m)
    }
    // The whole list is rewritten on each addition.
    fun addToHistory(matches: List<Match>) {
        history = history + matches
        repo.saveMatches(history)
    }
    fun changeSettings(s: AppSettings) {
        settings = s
        repo.saveSettings(s)
    }
    // Match.score returns the same instance when it refuses the input, which happens for a
    // finished match or a correction below 0. The identity check then skips both the beep and the
    // save.
    fun score(team: String, points: Int) {
        val m = match.score(team, points, System.currentTimeMillis())
        if (m === match) return
        // Only positive points beep, and only while sound is enabled.
        if (settings.soundEnabled && points > 0) tone.startTone(ToneGenerator.TONE_PROP_BEEP, 100)
        update(m)
        // A won match goes into history right when it ends, which is why newGame skips won
        // matches.
        if (m.winner != null) {
            addToHistory(listOf(m))
            showWin = true
        }
    }
    // A match with points but no winner goes into history as aborted; a won one is there already.
    fun newGame() {
        // setHistory is checked as well because winning a set clears events. A sets match at 0:0
        // in set 2 has no events but has been played.
        if (match.winner == null && (match.events.isNotEmpty() || match.setHistory.isNotEmpty())) {
            addToHistory(listOf(match.copy(finishedAt = System.currentTimeMillis())))
        }
        // The next match keeps this one's team names and colours.
        update(newMatch(settings, match))
        showWin = false
    }

    // A cancelled picker gives null and nothing is written. Otherwise the file holds the whole
    // history plus the settings as JSON.
    val exporter = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("application/json")) { uri ->
        if (uri != null) context.contentResolver.openOutputStream(uri)?.use {
            it.write(repo.json.encodeToString(ExportData.serializer(), ExportData(matches = history, settings = settings)).toByteArray())
        }
    }
    // The file is decoded before anything changes, so a broken one leaves history and settings as they were.
    val importer = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        if (uri != null) importResult = try {
            // A null stream throws here and is reported as an invalid file, like any decoding
            // error.
            val text = context.contentResolver.openInputStream(uri)!!.bufferedReader().use { it.readText() }
            val data = repo.json.decodeFromString(ExportData.serializer(), text)
            // Matches whose id is already in history are skipped, so importing the same file twice
            // adds 0 of n. The settings are replaced entirely on every import.
            val ids = history.map { it.id }.toSet()
            val added = data.matches.filter { it.id !in ids }
            addToHistory(added)
            changeSettings(data.settings)
            ImportResult(added.size, data.matches.size)
        } catch (e: Exception) {
            ImportResult(error = "Datei ungültig: ${e.message}")
        }
    }

    // This runs once. The handlers call score, which reads match and settings through their state,
    // so they stay current without being registered again.
    LaunchedEffect(Unit) {
        setOnVolumeUp { score("A", 1) }
        setOnVolumeDown { score("B", 1) }
        // Ticks every second for as long as VolleyballApp stays composed; the coroutine is
        // cancelled when it leaves.
        while (true) {
            delay(1000)
            now = System.currentTimeMillis()
        }
    }
    // Enabled only away from the board, so Back returns to the board there; on the board, Back is
    // left to the system.
    BackHandler(screen != "board") { screen = "board" }

    val palette = Palette.fromId(settings.palette)
    // Any mode other than LIGHT or DARK follows the system setting.
    val dark = when (settings.themeMode) {
        "LIGHT" -> false
        "DARK" -> true
        else -> isSystemInDarkTheme()
    }
    MaterialTheme(colorScheme = if (dark) palette.darkScheme() else palette.lightScheme()) {
        // The match's own colour picks come first, so a team keeps its colour when the palette
        // changes.
        val colors = match.colors(palette)
        Surface(Modifier.fillMaxSize()) {
            Column(Modifier.safeDrawingPadding().padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                when (screen) {
                    "history" -> HistoryScreen(history, palette) { screen = "board" }
                    "settings" -> key(importResult) {
                        // The enclosing key(importResult) rebuilds this screen whenever a new
                        // import result arrives. Its fields keep remembered text and would
                        // otherwise still show the values from before the import.
                        SettingsScreen(settings, ::changeSettings, importResult,
                            onExport = { exporter.launch("volleyball.json") },
                            onImport = { importer.launch(arrayOf("application/json", "text/plain")) },
                            onBack = { screen = "board" })
                    }
                    else -> Board(match, colors, settings.steps, now, ::score, ::update, ::newGame,
                        onHistory = { screen = "history" }, onSettings = { screen = "settings" })
                }
            }
        }
        val winner = match.winner
        // Dismissing clears showWin, but the match keeps its winner, so scoring stays refused
        // until a new game.
        if (showWin && winner != null) {
            Dialog(onDismissRequest = { showWin = false }) {
                Surface(shape = RoundedCornerShape(16.dp)) {
                    WinDialogContent(
                        winnerName = if (winner == "A") match.teamADisplay else match.teamBDisplay,
                        match = match, duration = match.durationMinutes(),
                        winnerColor = if (winner == "A") colors.a else colors.b, context = context,
                        colorA = colors.a, loserColor = MaterialTheme.colorScheme.onSurfaceVariant, colorB = colors.b,
                        onDismiss = { showWin = false }, onNewGame = ::newGame,
                    )()
                }
            }
        }
    }
}

// ── Spielfeld ────────────────────────────────────────────────────────────────
@Composable
private fun ColumnScope.Board(
    match: Match, colors: TeamColors, steps: List<Int>, now: Long,
    onScore: (String, Int) -> Unit, onUpdate: (Match) -> Unit, onNewGame: () -> Unit,
    onHistory: () -> Unit, onSettings: () -> Unit,
) {
    // editing is local to the board and resets when the screen is left.
    var editing by remember { mutableStateOf(false) }
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(match.displayName(), Modifier.weight(1f), fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
        TextButton(onClick = { editing = true }) { Text("Bearbeiten") }
    }
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The clock advances with now, while matchTime holds it still when paused or finished.
        Text(formatMatchTime(match.matchTime(now)), fontSize = 22.sp)
        // Im Satzmodus: laufender Satz und gewonnene Sätze
        Text(if (match.isSetsMode) "Satz ${match.currentSetNumber} · Sätze ${match.setsWonA}:${match.setsWonB}" else "",
            Modifier.weight(1f).padding(start = 12.dp), color = MaterialTheme.colorScheme.onSurfaceVariant)
        // Pausing stores the moment, and resuming adds the paused span to pausedDuration. For
        // example, paused at 30000 and resumed at 31200 adds 1200. The label follows
        // isTimerPaused, which is always set together with pausedAt.
        TextButton(onClick = {
            val t = System.currentTimeMillis()
            onUpdate(match.pausedAt?.let { match.copy(isTimerPaused = false, pausedAt = null, pausedDuration = match.pausedDuration + t - it) }
                ?: match.copy(isTimerPaused = true, pausedAt = t))
        }) { Text(if (match.isTimerPaused) "Weiter" else "Pause") }
    }
    Row(Modifier.weight(1f), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        // One toggle serves both panels: "A" hands the serve to "B", and anything else hands it to
        // "A".
        val serve = { onUpdate(match.copy(servingTeam = if (match.servingTeam == "A") "B" else "A")) }
        TeamPanel("A", match.teamADisplay, match.scoreA, colors.a, match.servingTeam == "A", steps, onScore, serve)
        TeamPanel("B", match.teamBDisplay, match.scoreB, colors.b, match.servingTeam == "B", steps, onScore, serve)
    }
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        for ((label, action) in listOf("Neues Spiel" to onNewGame, "Verlauf" to onHistory, "Einstellungen" to onSettings)) {
            TextButton(onClick = action, contentPadding = PaddingValues(horizontal = 4.dp)) { Text(label) }
        }
    }
    if (editing) {
        Dialog(onDismissRequest = { editing = false }) {
            Surface(shape = RoundedCornerShape(16.dp)) {
                Column(Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    // Every keystroke in this dialog saves a new match copy right away; Fertig
                    // only closes the dialog.
                    OutlinedTextField(match.name, { onUpdate(match.copy(name = it)) }, label = { Text("Spielname") }, singleLine = true)
                    TeamEditor("Team A", match.teamA, colors.a, { onUpdate(match.copy(teamA = it)) }) { onUpdate(match.copy(colorA = it)) }
                    TeamEditor("Team B", match.teamB, colors.b, { onUpdate(match.copy(teamB = it)) }) { onUpdate(match.copy(colorB = it)) }
                    Button(onClick = { editing = false }) { Text("Fertig") }
                }
            }
        }
    }
}

@Composable
private fun RowScope.TeamPanel(
    team: String, name: String, score: Int, color: Color, serving: Boolean, steps: List<Int>,
    onScore: (String, Int) -> Unit, onServe: () -> Unit,
) {
    // The background is a pale tint of the team colour, and weight splits the row evenly between
    // the two panels.
    Column(
        Modifier.weight(1f).background(color.copy(alpha = 0.15f), RoundedCornerShape(16.dp)).padding(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Text(name, color = color, fontSize = 18.sp, fontWeight = FontWeight.SemiBold, maxLines = 1)
        // Tapping the indicator hands the serve to the other team.
        Text(if (serving) "● Aufschlag" else "○", Modifier.clickable(onClick = onServe), color = color, fontSize = 13.sp)
        Text("$score", fontSize = 48.sp, fontWeight = FontWeight.Bold)
        // Steps are laid out two per row, so [1, 2, 3, 4] gives rows +1 +2 and +3 +4. Each panel
        // has its own buttons, so every label appears twice on the board.
        for (row in steps.chunked(2)) {
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                for (step in row) {
                    Button(onClick = { onScore(team, step) }, Modifier.weight(1f), contentPadding = PaddingValues(0.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = color, contentColor = Color.White)) { Text("+$step") }
                }
            }
        }
        // The correction is sent as −1, and Match.score stops it at 0.
        OutlinedButton(onClick = { onScore(team, -1) }, Modifier.fillMaxWidth()) { Text("−1") }
    }
}

/** Name field and colour swatches (all palettes' team colours) of one team. */
@Composable
private fun TeamEditor(label: String, name: String, color: Color, onName: (String) -> Unit, onColor: (Int) -> Unit) {
    OutlinedTextField(name, onName, label = { Text(label) }, singleLine = true)
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // There are two swatches per palette, A then B, in palette order. The 1-based number in
        // the label is the position in this list, so Farbe 4 is the second palette's B colour.
        Palette.entries.flatMap { listOf(it.teamColors().a, it.teamColors().b) }.forEachIndexed { i, c ->
            Box(Modifier.size(32.dp).background(c, CircleShape)
                .border(3.dp, if (c == color) MaterialTheme.colorScheme.onSurface else c, CircleShape)
                .semantics { contentDescription = "$label Farbe ${i + 1}" }
                .clickable { onColor(c.toArgb()) })
        }
    }
}

// ── Verlauf ──────────────────────────────────────────────────────────────────
@Composable
private fun HistoryScreen(history: List<Match>, palette: Palette, onBack: () -> Unit) {
    val context = LocalContext.current
    var selected by remember { mutableStateOf<Match?>(null) }
    TextButton(onClick = onBack) { Text("Zurück") }
    Text("Verlauf", fontSize = 20.sp, fontWeight = FontWeight.SemiBold)
    LazyColumn {
        // Sorted newest first by start time; the stored order is left unchanged.
        items(history.sortedByDescending { it.startedAt }) { m ->
            Column(Modifier.fillMaxWidth().clickable { selected = m }.padding(vertical = 8.dp)) {
                Text(m.displayName(), fontWeight = FontWeight.Medium)
                // Sets matches show sets won instead of points.
                Text((if (m.isSetsMode) "${m.setsWonA}:${m.setsWonB} Sätze" else "${m.scoreA}:${m.scoreB}") +
                    " · " + formatDateTime(m.startedAt), color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 12.sp)
            }
        }
    }
    // Tapping a row opens its detail in a dialog, and dismissing the dialog clears selected.
    selected?.let { m ->
        val colors = m.colors(palette)
        Dialog(onDismissRequest = { selected = null }) {
            Surface(shape = RoundedCornerShape(16.dp)) {
                MatchDetailContent(m, m.name.isNotBlank(), "${m.teamADisplay} vs ${m.teamBDisplay}",
                    colors.a, colors.b, m.durationMinutes(), { selected = null }, context)
            }
        }
    }
}

// ── Einstellungen ────────────────────────────────────────────────────────────
@Composable
private fun SettingsScreen(
    s: AppSettings, onChange: (AppSettings) -> Unit, importResult: ImportResult?,
    onExport: () -> Unit, onImport: () -> Unit, onBack: () -> Unit,
) {
    // The button list is edited as text and kept apart from the settings, so a half-typed entry
    // such as "2," stays in the field.
    var steps by remember { mutableStateOf(s.steps.joinToString(", ")) }
    Column(Modifier.verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        TextButton(onClick = onBack) { Text("Zurück") }
        Text("Einstellungen", fontSize = 20.sp, fontWeight = FontWeight.SemiBold)
        // Each change is saved at once through onChange. New rules reach the board only with the
        // next match built by newMatch; the running match keeps its own target and lead.
        NumberField("Ziel", s.target) { onChange(s.copy(target = it)) }
        NumberField("Vorsprung", s.lead) { onChange(s.copy(lead = it)) }
        OutlinedTextField(steps, { text ->
            steps = text
            // Parts that do not parse are dropped, so "2, x, 5" saves [2, 5]. If nothing parses,
            // the settings stay unchanged.
            text.split(",").mapNotNull { it.trim().toIntOrNull() }.takeIf { it.isNotEmpty() }?.let { onChange(s.copy(steps = it)) }
        }, label = { Text("Punkte-Knöpfe") }, singleLine = true)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            for (p in Palette.entries) {
                FilterChip(s.palette == p.id, { onChange(s.copy(palette = p.id)) }, { Text(p.displayName) },
                    leadingIcon = { Box(Modifier.size(16.dp).background(p.previewPrimary(), CircleShape)) })
            }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            for ((mode, label) in listOf("SYSTEM" to "System", "LIGHT" to "Hell", "DARK" to "Dunkel")) {
                FilterChip(s.themeMode == mode, { onChange(s.copy(themeMode = mode)) }, { Text(label) })
            }
        }
        SwitchRow("Satzmodus", s.isSetsMode) { onChange(s.copy(isSetsMode = it)) }
        // The sets-to-win field is shown only in sets mode, and its value is kept while hidden.
        if (s.isSetsMode) NumberField("Gewinnsätze", s.setsToWin) { onChange(s.copy(setsToWin = it)) }
        SwitchRow("Ton", s.soundEnabled) { onChange(s.copy(soundEnabled = it)) }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            OutlinedButton(onClick = onExport) { Text("Exportieren") }
            OutlinedButton(onClick = onImport) { Text("Importieren") }
        }
        // An error message replaces the count message.
        importResult?.let { Text(it.error ?: "${it.added} von ${it.total} Spielen importiert") }
    }
}

/** An empty or non-numeric entry keeps the old value. */
@Composable
private fun NumberField(label: String, value: Int, onValue: (Int) -> Unit) {
    // The text is remembered apart from value, so a value changed from outside does not reach the
    // field unless the field is recreated.
    var text by remember { mutableStateOf("$value") }
    // For example, typing 15 and then x saves 15 and keeps it, while the field shows x.
    OutlinedTextField(text, { text = it; it.toIntOrNull()?.let(onValue) }, label = { Text(label) }, singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number))
}

@Composable
private fun SwitchRow(label: String, checked: Boolean, onChange: (Boolean) -> Unit) {
    // The whole row toggles; the Switch has no handler of its own, so taps on it reach the row.
    Row(Modifier.toggleable(checked, onValueChange = onChange), verticalAlignment = Alignment.CenterVertically) {
        Text(label, Modifier.weight(1f))
        Switch(checked, null)
    }
}
