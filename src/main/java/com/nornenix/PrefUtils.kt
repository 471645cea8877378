package com.nornenix

import android.content.Context

/**
 * The AEPS module's saved choices: by default the position of the capture device last picked.
 */
object PrefUtils {

    private const val PREFS = "npaeps"

    fun getInt(ctx: Context, key: String = "rdservice"): Int =
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(key, 0)

    fun putInt(ctx: Context, key: String = "rdservice", value: Int) {
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(key, value).apply()
    }
}
