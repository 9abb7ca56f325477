package com.bralavan.sackesmemakinesi.ui.main

import review.ReviewHelper

/**
 * Creates the [ReviewHelper] used by [MainActivity].
 */
internal object ReviewHelperFactory : () -> ReviewHelper {

    /**
     * Returns a new instance on each call; the lazy in MainActivity calls it once.
     */
    override fun invoke(): ReviewHelper =
        ReviewHelper()
}
