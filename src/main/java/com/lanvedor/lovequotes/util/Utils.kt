/*
 * Keeps one sharing helper inside a nested object, so Kotlin calls it as Utils.Share.shareApp and
 * Java reaches it through Utils.Share.INSTANCE. The context should be an activity, since the
 * chooser is started without a new-task flag.
 */
package com.lanvedor.lovequotes.util

import android.content.Context
import android.content.Intent

class Utils {

    object Share {
        /**
         * Shares the store link of the given package as plain text, through a chooser.
         */
        fun shareApp(context: Context, packageName: String) {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=$packageName")
            context.startActivity(Intent.createChooser(intent, "Share"))
        }
    }
}
