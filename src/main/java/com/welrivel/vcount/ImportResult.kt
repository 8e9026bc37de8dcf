/*
 * Reports an import outcome as added and total counts, or an error message.
 */
package com.welrivel.vcount

data class ImportResult(
    val added: Int = 0,
    val total: Int = 0,
    val error: String? = null
)
