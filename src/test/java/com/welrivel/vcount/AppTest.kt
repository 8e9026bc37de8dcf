/*
 * Robolectric tests launch MainActivity, drive the board, history and settings through Compose
 * test nodes, and then check what Repository stored; the last test calls Match.score directly.
 * Each test seeds Repository or the vb_data preferences before start(), because the app reads them
 * only on first composition. The helpers pick nodes by visible text and index, where index 0 is
 * the A panel and 1 the B panel, and they answer the document pickers that the settings screen
 * launches.
 */
package com.welrivel.vcount

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.KeyEvent
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToneGenerator

/** Each job as a user runs it, through MainActivity; then the rules the jobs rest on. */
@RunWith(RobolectricTestRunner::class)
class AppTest {
    /**
     * The rule is empty because ActivityScenario launches the activity itself.
     */
    @get:Rule val rule = createEmptyComposeRule()
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Reads the same storage as the app, so assertions see exactly what was saved.
     */
    private val repo = Repository(context)
    private lateinit var scenario: ActivityScenario<MainActivity>

    private fun start() {
        scenario = ActivityScenario.launch(MainActivity::class.java)
    }
    /**
     * index picks among equal labels in composition order, and score buttons come A first, then B.
     */
    private fun tap(text: String, index: Int = 0) = rule.onAllNodesWithText(text)[index].performClick()
    private fun setting(text: String) = rule.onNodeWithText(text).performScrollTo().performClick()
    private fun tapTimes(text: String, index: Int, times: Int) = repeat(times) { tap(text, index) }
    /**
     * Text fields count in composition order. In the edit dialog 0 is the match name, 1 Team A and
     * 2 Team B; on the settings screen 0 is the target, 1 the lead and 2 the buttons.
     */
    private fun field(index: Int) = rule.onAllNodes(hasSetTextAction())[index]
    private fun current() = repo.loadCurrent()!!
    private fun sharedText(chooser: Intent) = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
    /**
     * Takes the pending picker request and returns the file's Uri as if the user had chosen it.
     */
    private fun answerPicker(file: File) = scenario.onActivity {
        val request = shadowOf(it).nextStartedActivityForResult
        shadowOf(it).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    /**
     * Native graphics mode lets Robolectric render real pixels for the screenshot. The pixel at
     * the left edge, half way down, must be the dark beach surface colour.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun startShowsTheBoardInTheSavedPaletteAndTheme() {
        repo.saveSettings(AppSettings(palette = "beach", themeMode = "DARK"))
        start()
        rule.onNodeWithText("Team A vs Team B").assertExists()
        rule.onNodeWithText("● Aufschlag").assertExists()
        // Both scores show 0, one per panel.
        assertEquals(2, rule.onAllNodesWithText("0").fetchSemanticsNodes().size)
        scenario.onActivity {
            val screen = screenshot(it)
            assertEquals(Palette.BEACH.darkScheme().surface.toArgb(), screen.getPixel(1, screen.height / 2))
        }
    }

    @Test
    fun brokenStoredDataStartsWithDefaults() {
        // Stored values that are not valid JSON of the expected shapes must not break the start.
        // Defaults apply instead: target 25, score 0, empty history, and default buttons that
        // include +4.
        context.getSharedPreferences("vb_data", Context.MODE_PRIVATE).edit()
            .putString("current", "{kaputt").putString("settings", "[]").putString("matches", "7").commit()
        start()
        rule.onAllNodesWithText("+4").assertCountEquals(2)
        assertEquals(listOf(25, 0, 0), listOf(current().target, current().scoreA, repo.loadMatches().size))
    }

    @Test
    fun matchEndsAtTargetWithLeadAndGoesIntoHistory() {
        start()
        // Six taps of 4 for each side give 24:24; 25:24 lacks the lead, and 26:24 wins.
        tapTimes("+4", 0, 6)
        tapTimes("+4", 1, 6)
        tap("+1", 0)
        rule.onNodeWithText("gewinnt das Spiel").assertDoesNotExist()
        tap("+1", 0)
        rule.onNodeWithText("gewinnt das Spiel").assertExists()
        // The match is in history as soon as it is won, before the dialog is closed.
        assertEquals(listOf("A" to 26), repo.loadMatches().map { it.winner to it.scoreA })
        // Closing the dialog keeps the won match on the board.
        tap("Behalten")
        rule.onNodeWithText("gewinnt das Spiel").assertDoesNotExist()
        assertEquals(26, current().scoreA)
    }

    @Test
    fun volumeKeysScoreForAAndB() {
        start()
        scenario.onActivity {
            // One press of up and two of down give 1:2.
            it.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP))
            it.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN))
            it.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN))
        }
        rule.waitForIdle()
        assertEquals(1 to 2, current().scoreA to current().scoreB)
    }

    @Test
    fun setsModeWinsSetsThenTheMatch() {
        repo.saveSettings(AppSettings(target = 3, isSetsMode = true, setsToWin = 2))
        start()
        // 3:0 wins set 1 without ending the match, and the board moves on to set 2.
        tap("+3", 0)
        assertNull(current().winner)
        rule.onNodeWithText("Satz 2 · Sätze 1:0").assertExists()
        tap("+3", 1)
        tap("+3", 0)
        // After 0:3 and 3:0, A has 2 sets. The final set stays as the current score and is not in
        // setHistory, and each stored set's events hold only that set's one point.
        val m = current()
        assertEquals(listOf(SetResult(1, 3, 0, "A", m.setHistory[0].events), SetResult(2, 0, 3, "B", m.setHistory[1].events)), m.setHistory)
        assertEquals(listOf("A", "B"), m.setHistory.map { it.events.single().team })
        assertEquals(Triple("A", 2, 1), Triple(m.winner, m.setsWonA, m.setsWonB))
        rule.onNodeWithText("Letzter Satz: 3:0").assertExists()
        rule.onNodeWithContentDescription("Teilen").performClick()
        scenario.onActivity {
            val text = sharedText(shadowOf(it).nextStartedActivity)
            // The shared text lists the finished sets and then the last one.
            assertTrue(text, "Sätze 2:1 (3:0, 0:3, 3:0)" in text && "Sieger: Team A" in text)
        }
    }

    @Test
    fun clockPauseIsLeftOutOfTheMatchTime() {
        start()
        // The time between pause and resume must show up in pausedDuration and equal event.time −
        // startedAt − matchTime.
        tap("Pause")
        Thread.sleep(1200)
        tap("Weiter")
        tap("+1", 0)
        val m = current()
        val e = m.events.single()
        assertTrue(e.time - m.startedAt - e.matchTime >= 1200)
        assertEquals(m.pausedDuration, e.time - m.startedAt - e.matchTime)
    }

    @Test
    fun teamsAreRenamedColouredAndTheServeFollowsTheScorer() {
        start()
        tap("Bearbeiten")
        field(1).performTextReplacement("Löwen")
        // Swatch 4 is the second palette's B colour, and the stored int must match it.
        rule.onNodeWithContentDescription("Team A Farbe 4").performClick()
        tap("Fertig")
        rule.onNodeWithText("Löwen vs Team B").assertExists()
        assertEquals("Löwen" to 0xFF3BA99C.toInt(), current().teamA to current().colorA)
        // A point for B moves the serve to B. Tapping the indicator, shown only at the serving
        // team, gives the serve back to A.
        tap("+1", 1)
        assertEquals("B", current().servingTeam)
        tap("● Aufschlag")
        assertEquals("A", current().servingTeam)
    }

    @Test
    fun matchComesBackAfterRecreate() {
        start()
        tap("+2", 0)
        // Recreation reloads the saved match with its 2 points.
        scenario.recreate()
        rule.onNodeWithText("2").assertExists()
        assertEquals(2, current().scoreA)
    }

    @Test
    fun newMatchSavesAnUnfinishedOneAsAborted() {
        start()
        // A match without points is not stored when a new game starts.
        tap("Neues Spiel")
        assertEquals(0, repo.loadMatches().size)
        tap("Bearbeiten")
        field(2).performTextReplacement("Haie")
        tap("Fertig")
        tap("+1", 0)
        tap("Neues Spiel")
        val aborted = repo.loadMatches().single()
        assertTrue(aborted.winner == null && aborted.finishedAt != null && aborted.scoreA == 1)
        // The new match keeps the renamed team and starts at 0.
        assertEquals(listOf("Haie", 0), listOf(current().teamB, current().scoreA))
    }

    @Test
    fun historyListsNewestFirstAndSharesFromTheDetail() {
        // These events carry no match time. Through buildHistory the running scores are 0:1, 1:1
        // and 1:0. The second event is 62000 − 2000 = 60000 ms after the start, which
        // formatMatchTime writes as 1:00.
        val events = listOf(ScoreEvent("B", 1, 61_000L), ScoreEvent("A", 1, 62_000L), ScoreEvent("B", -1, 63_000L, isCorrection = true))
        repo.saveMatches(listOf(
            Match(name = "Erstes", startedAt = 1_000L, scoreA = 25, scoreB = 20, winner = "A", finishedAt = 600_000L),
            Match(name = "Zweites", teamA = "Löwen", startedAt = 2_000L, scoreA = 1, scoreB = 0, events = events, finishedAt = 90_000L),
        ))
        start()
        tap("Verlauf")
        // Zweites started later, so it must be listed above Erstes.
        val tops = listOf("Zweites", "Erstes").map { rule.onNodeWithText(it).fetchSemanticsNode().boundsInRoot.top }
        assertTrue(tops[0] < tops[1])
        tap("Zweites")
        rule.onNodeWithText("Abgebrochen").assertExists()
        rule.onNodeWithText("1:00").assertExists()
        assertEquals(listOf(1, 1, 1), listOf("0 : 1", "1 : 1", "1 : 0").map { rule.onAllNodesWithText(it).fetchSemanticsNodes().size })
        tap("🔗")
        scenario.onActivity {
            val chooser = shadowOf(it).nextStartedActivity
            val text = sharedText(chooser)
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            assertTrue(text, listOf("Zweites", "Löwen – Team B: 1:0", "Abgebrochen").all { s -> s in text })
        }
    }

    @Test
    fun settingsAreSavedAndTheNextMatchTakesThem() {
        start()
        tap("Einstellungen")
        // x does not parse, so the target stays 15; field 2 then sets the buttons to 2 and 5.
        field(0).performTextReplacement("15")
        field(0).performTextReplacement("x")
        field(2).performTextReplacement("2, 5")
        tap("Beach")
        tap("Zurück")
        // The running match keeps its rules, and only the new match takes target 15.
        tap("Neues Spiel")
        assertEquals(AppSettings(target = 15, steps = listOf(2, 5), palette = "beach"), repo.loadSettings())
        assertEquals(15, current().target)
        rule.onAllNodesWithText("+5").assertCountEquals(2)
        rule.onNodeWithText("+1").assertDoesNotExist()
    }

    @Test
    fun soundPlaysATonePerPointOnlyWhenOn() {
        start()
        tap("+1", 0)
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size)
        tap("Einstellungen")
        // Tapping the row label switches sound off, so the count of played tones must stay at 1.
        setting("Ton")
        setting("Zurück")
        tap("+1", 0)
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size)
    }

    @Test
    fun exportThenImportIntoAFreshInstall() {
        val file = File(context.cacheDir, "export.json")
        repo.saveMatches(listOf(Match(name = "Gespeichert", winner = "A")))
        repo.saveSettings(AppSettings(target = 15))
        start()
        tap("Einstellungen")
        setting("Exportieren")
        answerPicker(file)
        rule.waitForIdle()
        // Clearing storage and recreating gives a fresh install. The settings screen stays open
        // because screen is saved state.
        context.getSharedPreferences("vb_data", Context.MODE_PRIVATE).edit().clear().commit()
        scenario.recreate()
        setting("Importieren")
        answerPicker(file)
        rule.onNodeWithText("1 von 1 Spielen importiert").assertExists()
        assertEquals(listOf("Gespeichert"), repo.loadMatches().map { it.name })
        assertEquals(15, repo.loadSettings().target)
        // The same file again holds a match id that already exists, so 0 of 1 are added.
        setting("Importieren")
        answerPicker(file)
        rule.onNodeWithText("0 von 1 Spielen importiert").assertExists()
        file.writeText("kaputt")
        setting("Importieren")
        answerPicker(file)
        rule.onNodeWithText("Datei ungültig", substring = true).assertExists()
        // A broken file leaves the history as it was.
        assertEquals(1, repo.loadMatches().size)
    }

    @Test
    fun winRuleNeedsTheLeadAndACorrectionStopsAtZero() {
        val m = Match(target = 25, lead = 2, scoreA = 24, scoreB = 24)
        // From 24:24, a point for A gives 25:24, which lacks the lead. From 23:24, a point for B
        // gives 23:25 and wins. From 24:3, four for A give 28:3 and win past the target.
        assertNull(m.score("A", 1, 0).winner)
        assertEquals("B", m.copy(scoreA = 23).score("B", 1, 0).winner)
        assertEquals("A", m.copy(scoreB = 3).score("A", 4, 0).winner)
        val zero = Match()
        // A correction at 0 returns the very same instance.
        assertTrue(zero.score("A", -1, 0) === zero)
        val corrected = zero.score("B", 2, 0).score("B", -1, 0)
        assertEquals(1 to true, corrected.scoreB to corrected.events.last().isCorrection)
        // The correction leaves the serve with B, who scored last.
        assertEquals("B", corrected.servingTeam)
    }
}
