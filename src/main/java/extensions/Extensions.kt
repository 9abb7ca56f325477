/*
 * Lifecycle-bound flow collection and a compatible drawable lookup.
 */
package extensions

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Collects [flow] while [owner] is at least STARTED, and again each time it is restarted.
 */
fun <T> collectWithLifecycle(owner: LifecycleOwner, flow: Flow<T>, action: (T) -> Unit) {
    owner.lifecycleScope.launch {
        // repeatOnLifecycle cancels collection when the owner drops below STARTED and starts a new
        // collect on the next start, so a cold flow starts over each time.
        owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            flow.collect { action(it) }
        }
    }
}

fun getDrawableCompat(context: Context, @DrawableRes id: Int): Drawable? =
    ContextCompat.getDrawable(context, id)
