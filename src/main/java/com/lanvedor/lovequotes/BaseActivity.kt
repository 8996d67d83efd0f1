/*
 * Base activity for the app's screens, holding shared click handlers for navigation, sharing and
 * opening the more-apps link. Ad support is opt-in: a subclass calls initializeAds, and from then
 * on onResume, onPause and onDestroy forward each lifecycle step to the AdsHelper. imageDetails
 * and quoteDetails both open DetailsActivity with the same two extras.
 */
package com.lanvedor.lovequotes

import android.app.Activity
import android.content.Intent
import android.view.View
import com.lanvedor.lovequotes.util.Utils
import dev.leo.roomatch.launchUrl

abstract class BaseActivity : Activity() {

    private var mAdHelper: AdsHelper? = null

    fun initializeAds() {
        mAdHelper = AdsHelper(this)

        // findViewById searches the current content view, so this call must come after the
        // subclass sets its layout with R.id.adView.
        mAdHelper!!.initializeAds(
            AdsHelper.AdType.Both, findViewById(R.id.adView), R.string.banner_ads_id,
            R.string.interstitial_ads_id
        )
    }


    fun initializeBadabing() {
    }

    override fun onResume() {
        super.onResume()
        if (mAdHelper != null) {
            mAdHelper!!.setAdViewLifeCycleState(AdsHelper.AdViewLifeCycleState.Resume)
        }
    }

    public override fun onPause() {
        // mAdHelper is set only by initializeAds, so activities that never call it skip ad
        // lifecycle forwarding, here and in onResume.
        if (mAdHelper != null) {
            mAdHelper!!.setAdViewLifeCycleState(AdsHelper.AdViewLifeCycleState.Pause)
        }
        super.onPause()
    }

    override fun onDestroy() {
        if (mAdHelper != null) {
            mAdHelper!!.setAdViewLifeCycleState(AdsHelper.AdViewLifeCycleState.Destroy)
        }
        super.onDestroy()
    }

    fun moreApps(v: View) {
        launchUrl(getString(R.string.more_apps_url))
    }

    fun shareApp(shareView: View) {
        Utils.Share.shareApp(this, packageName)
    }

    fun backClick(backView: View) {
        finish()
    }

    fun imageDetails(imageIndex: Int) {
        val details = Intent(this, DetailsActivity::class.java)
        // TYPE tells DetailsActivity how to read CONTENT; for example imageDetails(3) sends TYPE
        // "IMAGE" and CONTENT 3.
        details.putExtra("TYPE", "IMAGE")
        details.putExtra("CONTENT", imageIndex)
        startActivity(details)
    }

    fun quoteDetails(quoteIndex: Int) {
        val details = Intent(this, DetailsActivity::class.java)
        details.putExtra("TYPE", "QUOTE")
        details.putExtra("CONTENT", quoteIndex)
        startActivity(details)
    }

    fun sendQuote(clickView: View) {
        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND

        // The text to send is taken from the clicked view's tag; a view without a tag sends the
        // literal text "null".
        val msg: String = clickView.tag.toString()
        sendIntent.putExtra(Intent.EXTRA_TEXT, msg)
        sendIntent.type = "text/plain"
        startActivity(sendIntent)
    }

    fun closeApp(v: View) {
        if(mAdHelper != null){
            // Once ads are initialized, this method does not call finish itself and leaves exiting
            // to the helper.
            mAdHelper!!.showInterstitialOnExit()
        }
        else{
            finish()
        }
    }

    fun quoteList(quoteList: View) {
        val intent = Intent(this, QuoteListActivity::class.java)
        startActivity(intent)
    }

    fun imageList(imageList: View) {
        val intent = Intent(this, ImageListActivity::class.java)
        startActivity(intent)
    }
}
