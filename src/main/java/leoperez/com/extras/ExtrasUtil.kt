/*
 * Keeps one interstitial ad and one pending action in companion state shared by the whole process.
 * initManager must run first: it builds the ad, hooks its close event and starts the first load.
 * Before that, or while no ad has loaded, showInterstitial runs the action at once. When a loaded
 * ad closes, the pending action is taken, the next load starts and the action runs. The rating
 * prompt is separate and uses only a private preference flag.
 */
package leoperez.com.extras

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import dev.leo.roomatch.launchUrl

/**
 * The app's one interstitial, shown in front of the actions that go through showInterstitial, and
 * the prompt that asks the user to rate the app.
 */
class ExtrasUtil {

    companion object {
        private var interstitial: InterstitialAd? = null
        /**
         * Set only while an ad is on screen, and cleared when that ad closes.
         */
        private var afterAd: (() -> Unit)? = null

        fun initManager(context: Context, interstitialAdId: String) {
            val ad = InterstitialAd(context)
            ad.setAdUnitId(interstitialAdId)
            ad.setAdListener(object : AdListener() {
                override fun onAdClosed() {
                    // The action waits for the ad to close; the next ad starts loading at once.
                    val action = afterAd
                    // Cleared before the action runs, so if the action calls showInterstitial and
                    // stores a new pending action, that one is not wiped.
                    afterAd = null
                    ad.loadAd(AdRequest.Builder().build())
                    action?.invoke()
                }
            })
            ad.loadAd(AdRequest.Builder().build())
            interstitial = ad
        }

        /**
         * Runs the action after a loaded interstitial closes, or at once when none is loaded.
         */
        fun showInterstitial(action: () -> Unit) {
            val ad = interstitial
            if (ad != null && ad.isLoaded) {
                afterAd = action
                ad.show()
            } else {
                action()
            }
        }

        /**
         * Asks until the user chooses to rate, which opens the app's store page.
         */
        fun rathisApp(activity: Activity) {
            val prefs = activity.getSharedPreferences("extras", Context.MODE_PRIVATE)
            if (prefs.getBoolean("rated", false)) {
                return
            }
            AlertDialog.Builder(activity)
                .setMessage("Do you like this app? Please rate it.")
                .setPositiveButton("Rate") { _, _ ->
                    prefs.edit().putBoolean("rated", true).apply()
                    activity.launchUrl("https://play.google.com/store/apps/details?id=" + activity.packageName)
                }
                .setNegativeButton("Not now", null)
                .show()
        }
    }
}
