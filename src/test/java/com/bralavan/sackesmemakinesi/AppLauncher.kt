/*
 * Launches MainActivity through its full Robolectric start with native graphics. It prints the
 * visible view tree under the content frame to standard output, then draws the decor view into a
 * bitmap and saves it as a PNG. Views are listed before the main looper is drained, and the
 * picture is taken after it.
 */
package com.bralavan.sackesmemakinesi

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bralavan.sackesmemakinesi.ui.main.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start (not a test): `mvn -q test -Dtest=AppLauncher` starts the app in Robolectric as Android
 * would, prints the main screen's views and writes target/main-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {
    @Test
    fun launch() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        println("${activity.javaClass.simpleName} is ${activity.lifecycle.currentState}; its views:")
        // The dump starts from the first child of the content frame, so the framework's own frame
        // is not printed.
        printViews(content.getChildAt(0), "  ")

        // Runs the work still queued on the main looper so the screen is drawn in its settled
        // state; createBitmap below throws if the decor view's width or height is still zero.
        shadowOf(Looper.getMainLooper()).idle()
        val window = activity.window.decorView
        val bitmap = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)
        window.draw(Canvas(bitmap))
        // PNG is lossless, so the quality of 100 has no effect; the relative path resolves against
        // the working directory.
        File("target/main-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/main-screen.png")
    }

    private fun printViews(view: View, indent: String) {
        // An invisible or gone view is skipped along with its whole subtree, which is why every
        // printed line can say VISIBLE.
        if (view.visibility != View.VISIBLE) return
        // Views without an id print a dash; getResourceEntryName gives the bare name, for example
        // showerImage for R.id.showerImage.
        val id = if (view.id == View.NO_ID) "-" else view.resources.getResourceEntryName(view.id)
        val text = (view as? TextView)?.text?.let { " \"$it\"" } ?: ""
        println("$indent$id ${view.javaClass.simpleName} VISIBLE$text")
        if (view is ViewGroup) for (i in 0 until view.childCount) printViews(view.getChildAt(i), "$indent  ")
    }
}
