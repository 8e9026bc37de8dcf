/*
 * Hosts the Compose app and routes volume key presses to handlers that the app registers through
 * setter callbacks, consuming those presses so they skip default handling.
 */
package com.welrivel.vcount

import android.os.Bundle
import android.view.KeyEvent
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge

class MainActivity : ComponentActivity() {
    private var onVolumeUp: (() -> Unit)? = null
    private var onVolumeDown: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContent {
            VolleyballApp(
                setOnVolumeUp   = { onVolumeUp = it },
                setOnVolumeDown = { onVolumeDown = it }
            )
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Only key-down is intercepted, so key-up falls through to super, while down presses are
        // consumed even when no handler has been registered yet.
        if (event.action == KeyEvent.ACTION_DOWN) {
            when (event.keyCode) {
                KeyEvent.KEYCODE_VOLUME_UP   -> { onVolumeUp?.invoke();   return true }
                KeyEvent.KEYCODE_VOLUME_DOWN -> { onVolumeDown?.invoke(); return true }
            }
        }
        return super.dispatchKeyEvent(event)
    }
}
