/*
 * Persists app settings, the in-progress match and the saved match list as JSON strings under
 * three keys of one private SharedPreferences file. Each load swallows any decoding failure and
 * returns a default instead.
 */
package com.welrivel.vcount

import android.content.Context
import androidx.core.content.edit
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json

class Repository(context: Context) {
    private val prefs = context.getSharedPreferences("vb_data", Context.MODE_PRIVATE)
    /**
     * ignoreUnknownKeys lets stored JSON with extra keys still decode; encodeDefaults also writes
     * fields left at their defaults.
     */
    val json = Json { ignoreUnknownKeys = true; encodeDefaults = true }

    fun loadSettings(): AppSettings =
        prefs.getString("settings", null)?.let {
            try { json.decodeFromString(AppSettings.serializer(), it) } catch (e: Exception) { null }
        } ?: AppSettings()

    fun saveSettings(s: AppSettings) =
        prefs.edit { putString("settings", json.encodeToString(AppSettings.serializer(), s)) }

    fun loadCurrent(): Match? =
        prefs.getString("current", null)?.let {
            try { json.decodeFromString(Match.serializer().nullable, it) } catch (e: Exception) { null }
        }

    /**
     * Null removes the key, so loadCurrent then returns null.
     */
    fun saveCurrent(m: Match?) {
        if (m == null) prefs.edit { remove("current") }
        else prefs.edit { putString("current", json.encodeToString(Match.serializer(), m)) }
    }

    /**
     * Missing or undecodable data yields an empty list; saveMatches rewrites the whole list each
     * time.
     */
    fun loadMatches(): List<Match> =
        prefs.getString("matches", null)?.let {
            try { json.decodeFromString(ListSerializer(Match.serializer()), it) } catch (e: Exception) { null }
        } ?: emptyList()

    fun saveMatches(list: List<Match>) =
        prefs.edit { putString("matches", json.encodeToString(ListSerializer(Match.serializer()), list)) }
}
