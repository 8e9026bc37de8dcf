/*
 * Holds the app's settings as one immutable value, with a default for every field.
 */
package com.welrivel.vcount

import kotlinx.serialization.Serializable

/**
 * When kotlinx.serialization decodes input that lacks a field, that field takes its default here
 * instead of failing.
 */
@Serializable
data class AppSettings(
    val target           : Int     = 25,
    val lead             : Int     = 2,
    val steps            : List<Int> = listOf(1, 2, 3, 4),
    val palette          : String  = "court",
    val themeMode        : String  = "SYSTEM",
    val isSetsMode       : Boolean = false,
    val setsToWin        : Int     = 2,
    val soundEnabled     : Boolean = true,
)
