/*
 * Launches the main activity under Robolectric with native graphics, lets the main looper settle,
 * then copies the window into a bitmap and saves it as a PNG.
 */
package com.welrivel.vcount

import android.app.Activity
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app as the launcher does, with Robolectric as its host, and writes what the first
 * screen shows to target/start.png. Run by name (README); not one of the tests.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        // visible() attaches the window, which gives the decor view the size that the bitmap is
        // later built from.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        shadowOf(Looper.getMainLooper()).idle()
        val bitmap = screenshot(activity)
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Startbildschirm: target/start.png (${bitmap.width}x${bitmap.height})")
    }
}

/** What the activity's window shows (native graphics only). */
internal fun screenshot(activity: Activity): Bitmap {
    val view = activity.window.decorView
    // If the decor view is still zero in width or height, createBitmap throws.
    val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
    PixelCopy.request(activity.window, bitmap, {}, Handler(Looper.getMainLooper()))
    // Draining the main looper runs the queued copy before the bitmap is returned.
    shadowOf(Looper.getMainLooper()).idle()
    return bitmap
}
