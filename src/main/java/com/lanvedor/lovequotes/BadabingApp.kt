package com.lanvedor.lovequotes

import androidx.multidex.MultiDexApplication
import com.blankj.utilcode.util.Utils
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import com.onesignal.OneSignal
import com.lanvedor.lovequotes.util.ImageFiles
import java.io.IOException
import leoperez.com.extras.ExtrasUtil
import net.danlew.android.joda.JodaTimeAndroid

class BadabingApp : MultiDexApplication() {

    private var request: AdRequest? = null


    public override fun onCreate() {
        super.onCreate()
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000")

        // An IOException from the asset listing skips every later step, leaving those libraries
        // uninitialized.
        try {

            JodaTimeAndroid.init(this);

            // Replace the default image names with the app's images in the asset listing, which
            // also holds the platform's own asset folders
            val files = assets.list("")!!.filter { it.endsWith(".jpg") }.toTypedArray()
            // Image positions used elsewhere index this array, so from here on they follow the
            // images of the root asset listing, not the built-in default names.
            ImageFiles.fileNames = files

            //Inicio de la configuracion de OneSignal
            OneSignal.setLogLevel(OneSignal.LOG_LEVEL.DEBUG, OneSignal.LOG_LEVEL.NONE)
            OneSignal.startInit(this).init()

            val configuration = ImageLoaderConfiguration.Builder(applicationContext).build()
            ImageLoader.getInstance().init(configuration)

            Utils.init(this)

            ExtrasUtil.initManager(this, this.getString(R.string.interstitial_ads_id))

        } catch (e: IOException) {
            e.printStackTrace()
        }


    }

}
