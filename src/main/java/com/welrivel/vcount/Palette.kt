/*
 * Maps each of three named palettes to the colors the app draws with: a pair of team colors, a
 * preview swatch, and a full Material 3 color scheme for dark mode and for light mode. Every
 * lookup is an exhaustive when over the enum, so a new entry fails to compile until each function
 * covers it. fromId turns a stored id string back into an entry and falls back to COURT.
 */
package com.welrivel.vcount

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.graphics.Color

/**
 * id is the only key fromId matches, so renaming an existing id makes any stored copy of the old
 * one resolve to COURT.
 */
enum class Palette(val id: String, val displayName: String) {
    COURT("court", "Court"),
    BEACH("beach", "Beach"),
    STADIUM("stadium", "Stadium");

    /**
     * The pair does not change between light and dark mode. For COURT and BEACH the two colors
     * repeat the dark scheme's secondary and tertiary (COURT lists tertiary first, BEACH lists
     * secondary first); STADIUM's second color appears in neither of its schemes.
     */
    fun teamColors(): TeamColors = when (this) {
        COURT -> TeamColors(Color(0xFFE8705C), Color(0xFF4A8BC5))
        BEACH -> TeamColors(Color(0xFFEE8B4B), Color(0xFF3BA99C))
        STADIUM -> TeamColors(Color(0xFFE05A6A), Color(0xFF5B8DB8))
    }

    /**
     * Each value equals that palette's dark-scheme primary, so the swatch matches the dark theme
     * and differs from the light scheme's primary (COURT previews with its dark primary, not its
     * light primary).
     */
    fun previewPrimary(): Color = when (this) {
        COURT -> Color(0xFFE5A83B)
        BEACH -> Color(0xFF5BA3D0)
        STADIUM -> Color(0xFF4B7FB5)
    }

    /**
     * Roles not passed here keep darkColorScheme's defaults. In all three palettes error and
     * onError are the same pair, outlineVariant repeats surfaceVariant, and secondaryContainer
     * repeats primaryContainer together with its on-color.
     */
    fun darkScheme(): ColorScheme = when (this) {
        // COURT is the only palette whose tertiaryContainer differs from its primaryContainer,
        // here and in lightScheme; BEACH and STADIUM reuse one container color for primary,
        // secondary and tertiary.
        COURT -> darkColorScheme(
            primary = Color(0xFFE5A83B), onPrimary = Color(0xFF2A1E05),
            primaryContainer = Color(0xFF3D2E12), onPrimaryContainer = Color(0xFFF5E0B0),
            secondary = Color(0xFF4A8BC5), onSecondary = Color(0xFF04141F),
            secondaryContainer = Color(0xFF3D2E12), onSecondaryContainer = Color(0xFFF5E0B0),
            tertiary = Color(0xFFE8705C), onTertiary = Color(0xFF2A0E08),
            tertiaryContainer = Color(0xFF5C2F1A), onTertiaryContainer = Color(0xFFFFD5C2),
            background = Color(0xFF0D1421), onBackground = Color(0xFFE5E9EE),
            surface = Color(0xFF141C2B), onSurface = Color(0xFFE5E9EE),
            surfaceVariant = Color(0xFF1E2838), onSurfaceVariant = Color(0xFF8B95A5),
            error = Color(0xFFF87171), onError = Color(0xFF2A0A0A),
            outline = Color(0xFF2A3547), outlineVariant = Color(0xFF1E2838),
        )
        BEACH -> darkColorScheme(
            primary = Color(0xFF5BA3D0), onPrimary = Color(0xFF06202E),
            primaryContainer = Color(0xFF153A50), onPrimaryContainer = Color(0xFFC8E6F5),
            secondary = Color(0xFFEE8B4B), onSecondary = Color(0xFF2A1405),
            secondaryContainer = Color(0xFF153A50), onSecondaryContainer = Color(0xFFC8E6F5),
            tertiary = Color(0xFF3BA99C), onTertiary = Color(0xFF041A18),
            tertiaryContainer = Color(0xFF153A50), onTertiaryContainer = Color(0xFFC8E6F5),
            background = Color(0xFF0D1B1E), onBackground = Color(0xFFE4ECEC),
            surface = Color(0xFF152528), onSurface = Color(0xFFE4ECEC),
            surfaceVariant = Color(0xFF1F3236), onSurfaceVariant = Color(0xFF8BA0A3),
            error = Color(0xFFF87171), onError = Color(0xFF2A0A0A),
            outline = Color(0xFF2A4145), outlineVariant = Color(0xFF1F3236),
        )
        STADIUM -> darkColorScheme(
            primary = Color(0xFF4B7FB5), onPrimary = Color(0xFF061523),
            primaryContainer = Color(0xFF1A2E44), onPrimaryContainer = Color(0xFFC6DAEC),
            secondary = Color(0xFFE05A6A), onSecondary = Color(0xFF2A080E),
            secondaryContainer = Color(0xFF1A2E44), onSecondaryContainer = Color(0xFFC6DAEC),
            tertiary = Color(0xFF8FA8BE), onTertiary = Color(0xFF0D1418),
            tertiaryContainer = Color(0xFF1A2E44), onTertiaryContainer = Color(0xFFC6DAEC),
            background = Color(0xFF0F1419), onBackground = Color(0xFFE5E9EE),
            surface = Color(0xFF171D26), onSurface = Color(0xFFE5E9EE),
            surfaceVariant = Color(0xFF222933), onSurfaceVariant = Color(0xFF8B95A5),
            error = Color(0xFFF87171), onError = Color(0xFF2A0A0A),
            outline = Color(0xFF2E3642), outlineVariant = Color(0xFF222933),
        )
    }

    /**
     * Mirrors darkScheme role for role through lightColorScheme, so unset roles take its defaults.
     * The same sharing holds: one error pair for every palette, and outlineVariant equal to
     * surfaceVariant. onPrimary, onSecondary, onTertiary, onError and surface are white in every
     * palette.
     */
    fun lightScheme(): ColorScheme = when (this) {
        COURT -> lightColorScheme(
            primary = Color(0xFFC88A26), onPrimary = Color(0xFFFFFFFF),
            primaryContainer = Color(0xFFF5E0B0), onPrimaryContainer = Color(0xFF2A1E05),
            secondary = Color(0xFF3D7BB5), onSecondary = Color(0xFFFFFFFF),
            secondaryContainer = Color(0xFFF5E0B0), onSecondaryContainer = Color(0xFF2A1E05),
            tertiary = Color(0xFFD9583F), onTertiary = Color(0xFFFFFFFF),
            tertiaryContainer = Color(0xFFFFDBCB), onTertiaryContainer = Color(0xFF3A0F00),
            background = Color(0xFFF7F4EE), onBackground = Color(0xFF1F2328),
            surface = Color(0xFFFFFFFF), onSurface = Color(0xFF1F2328),
            surfaceVariant = Color(0xFFEDE8DE), onSurfaceVariant = Color(0xFF5C6672),
            error = Color(0xFFCF222E), onError = Color(0xFFFFFFFF),
            outline = Color(0xFFD6CFC0), outlineVariant = Color(0xFFEDE8DE),
        )
        BEACH -> lightColorScheme(
            primary = Color(0xFF3B7DA8), onPrimary = Color(0xFFFFFFFF),
            primaryContainer = Color(0xFFC8E6F5), onPrimaryContainer = Color(0xFF06202E),
            secondary = Color(0xFFD9773A), onSecondary = Color(0xFFFFFFFF),
            secondaryContainer = Color(0xFFC8E6F5), onSecondaryContainer = Color(0xFF06202E),
            tertiary = Color(0xFF2E8F82), onTertiary = Color(0xFFFFFFFF),
            tertiaryContainer = Color(0xFFC8E6F5), onTertiaryContainer = Color(0xFF06202E),
            background = Color(0xFFFBF6EC), onBackground = Color(0xFF1F2328),
            surface = Color(0xFFFFFFFF), onSurface = Color(0xFF1F2328),
            surfaceVariant = Color(0xFFF0E9DC), onSurfaceVariant = Color(0xFF5C6672),
            error = Color(0xFFCF222E), onError = Color(0xFFFFFFFF),
            outline = Color(0xFFD9D0BE), outlineVariant = Color(0xFFF0E9DC),
        )
        STADIUM -> lightColorScheme(
            primary = Color(0xFF3B6BA0), onPrimary = Color(0xFFFFFFFF),
            primaryContainer = Color(0xFFC6DAEC), onPrimaryContainer = Color(0xFF061523),
            secondary = Color(0xFFC24857), onSecondary = Color(0xFFFFFFFF),
            secondaryContainer = Color(0xFFC6DAEC), onSecondaryContainer = Color(0xFF061523),
            tertiary = Color(0xFF6B7D8F), onTertiary = Color(0xFFFFFFFF),
            tertiaryContainer = Color(0xFFC6DAEC), onTertiaryContainer = Color(0xFF061523),
            background = Color(0xFFF2F1ED), onBackground = Color(0xFF1F2328),
            surface = Color(0xFFFFFFFF), onSurface = Color(0xFF1F2328),
            surfaceVariant = Color(0xFFE7E6E0), onSurfaceVariant = Color(0xFF5C6672),
            error = Color(0xFFCF222E), onError = Color(0xFFFFFFFF),
            outline = Color(0xFFCFCEC7), outlineVariant = Color(0xFFE7E6E0),
        )
    }

    companion object {
        /**
         * Compares against id only, not the enum name or displayName, so fromId("BEACH") and
         * fromId("Beach") both return COURT, as do null and any unknown id. The result is never
         * null, so callers need no fallback of their own.
         */
        fun fromId(id: String?): Palette = entries.firstOrNull { it.id == id } ?: COURT
    }
}
