/*
 * Independent Kotlin extension and top-level functions, which Java sees as static methods of
 * ExtentionsKt with the receiver as the first argument. They cover view visibility and inflation,
 * an image ripple, text highlighting, a letters-only input filter, date parsing, small Boolean and
 * Int conversions, and intents for the camera and for sharing. The share helpers hand files out as
 * FileProvider content URIs, so each file must sit under a path the provider declares for the
 * authority used. shareFile picks its MIME type through getFileType.
 */
package dev.leo.roomatch

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.drawable.RippleDrawable
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.ToastUtils
import com.cherry.wlove.R

import java.io.File
import java.util.regex.Pattern

import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

/**
 * Inflate a layout with this ViewGroup as parent, without attaching it
 */
fun ViewGroup.inflate(layoutRes: Int): View {
    // attachToRoot is false: the parent only supplies layout params, and the caller must add the
    // view itself, so the parent's child count stays unchanged.
    return LayoutInflater.from(context).inflate(layoutRes, this, false)
}

/**
 * Nothing catches here, so a URL that no installed app can view makes startActivity throw
 * ActivityNotFoundException.
 */
fun Context.launchUrl(url: String) = startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))



/**
 * Parse a DateTime from this string using the given pattern
 */
fun String.toDateTime(pattern: String): DateTime {

    // Joda throws IllegalArgumentException when the text does not fit the pattern; with no zone
    // set on the formatter, the result is in the default time zone.
    val formatter = DateTimeFormat.forPattern(pattern)
    return formatter.parseDateTime(this)

}
/**
 * Give this ImageView a ripple effect
 */
fun ImageView.enableRipple(resource_image: Int, color: Int, mask: Int? = null) {

    this.isClickable = true
    // RippleDrawable exists only from API 21; below that the view is made clickable and its image
    // is left unchanged.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        val backgroundDrawable = ContextCompat.getDrawable(context!!, resource_image)
        val rippleColor = ColorStateList.valueOf(ContextCompat.getColor(context!!, color))
        // Both paths use the same colour, so with a mask the only difference is the mask layer,
        // which findDrawableByLayerId(android.R.id.mask) then returns.
        var rippleDrawable: RippleDrawable? = RippleDrawable(rippleColor, backgroundDrawable, null)
        // With a mask, the ripple is clipped to the mask drawable's shape instead of spreading
        // across the whole view.
        if (mask != null) {
            val mask_ripple = ColorStateList.valueOf(ContextCompat.getColor(context!!, color))
            val maskDrawable = ContextCompat.getDrawable(context, mask)
            rippleDrawable = RippleDrawable(mask_ripple, backgroundDrawable, maskDrawable)
        }
        this.setImageDrawable(rippleDrawable)
    }
}

fun View.hide() {
    // INVISIBLE keeps the view's space in the layout; gone() below frees that space.
    visibility = View.INVISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}
fun String.higligthText(match: String, color: Int) = SpannableStringBuilder(this).apply {
    // The text is read once as a String; spans never change the characters, so indexes found in
    // str stay valid for setSpan on the builder.
    val str = this.toString()
    // Search resumes after each match, so overlaps are skipped: "aaa" with "aa" colours only 0..2,
    // and "abcab" with "ab" colours 0..2 and 3..5. The match must be non-empty or the index never
    // advances.
    var ofe = str.indexOf(match, 0)
    // indexOf gives -1 when nothing more matches, so text without the match comes back with no
    // spans at all.
    while (ofe >= 0) {
        val ofs = ofe
        ofe = ofs + match.length
        // Inclusive start, exclusive end: text typed at the start of a span takes the colour, text
        // typed at its end does not.
        setSpan(ForegroundColorSpan(color), ofs, ofe, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        ofe = str.indexOf(match, ofe)
    }
}
/**
 * The result is never null despite the Intent? type; a null file only leaves out EXTRA_OUTPUT, and
 * the caller still has to start the intent.
 */
fun Context.takePhoto(photoFile: File?): Intent? {
    val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
    var photoUri: Uri?
    if (photoFile != null) {
        // This authority is a fixed string rather than R.string.authority and must match a
        // declared provider; getUriForFile throws IllegalArgumentException for a file outside that
        // provider's paths.
        photoUri = FileProvider.getUriForFile(this, "com.roomatch.app.fileprovider", photoFile)
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
    }

    return takePictureIntent

}
fun Context.shareBitMap(bmp: Bitmap, text:String, subject:String , title: String,target: String?){
    // The bitmap is re-encoded at quality 90 and decoded back before it is written to disk.
    val bitmap = ImageUtils.bytes2Bitmap(ImageUtils.compressByQuality(bmp, 90))
    // Files go to an images folder in the cache dir; mkdirs does nothing when the folder already
    // exists.
    val share = File(this.cacheDir, "images")
    share.mkdirs()

    // The name is fixed, so each share overwrites the previous image in the cache folder.
    val image = File(share, "share.jpg")


    // save reports failure as false, which skips the intent and shows the short toast instead.
    if (ImageUtils.save(bitmap, image, Bitmap.CompressFormat.PNG)) {

        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "image/*"

        // A non-null target confines the inner send intent to that one package; null leaves every
        // handler in the chooser.
        target?.let { intent.setPackage(it) }
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, this.getString(R.string.authority), image))
        intent.putExtra(Intent.EXTRA_TEXT, text)
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        intent.putExtra(Intent.EXTRA_TITLE, title)
        val createdIntent = Intent.createChooser(intent, "Send")
        // Grants read access on the content URI to every activity the chooser resolves to, since
        // they read the image through the FileProvider.
        val resInfoList = this.packageManager.queryIntentActivities(createdIntent, PackageManager.MATCH_DEFAULT_ONLY)
        for (resolveInfo in resInfoList) {
            val packageName = resolveInfo.activityInfo.packageName
            this.grantUriPermission(packageName, FileProvider.getUriForFile(this, this.getString(R.string.authority), image),
                    Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        this.startActivity(createdIntent)
    } else {
        ToastUtils.showShort("Error sharing content!!!")
    }
}
fun Context.shareFile(file: File, text: String, subject: String, title: String, target: String?){
    val intent = Intent(Intent.ACTION_SEND)
    // The type comes from the file name alone; the file itself is never opened.
    intent.type = getFileType(file)

    target?.let { intent.setPackage(it) }
    // Only the chooser start is guarded; a file outside the provider's declared paths makes
    // getUriForFile throw to the caller.
    intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, this.getString(R.string.authority), file))
    intent.putExtra(Intent.EXTRA_TEXT, text)
    intent.putExtra(Intent.EXTRA_SUBJECT, subject)
    intent.putExtra(Intent.EXTRA_TITLE, title)
    // A failure to start the chooser is shown as a short message.
    try {
        this.startActivity(Intent.createChooser(intent, "Send"))
    } catch (e: Exception) {
        ToastUtils.showShort("Error sharing content!!!")
    }

}
/**
 * The extension is taken from the absolute path, so a path ending in card.png gives png, and then
 * image/png once the map knows that extension.
 */
fun getFileType(f: File): String {
    // An unknown or missing extension makes MimeTypeMap return null, and the file is then sent as
    // any type.
    return MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(f.absolutePath)) ?: "*/*"
}

fun Boolean.intValue(): Int {
    // Maps true to 1 and false to 0 by comparing the text form of the value.
    return if (this.toString() == "true") 1 else 0
}
/**
 * Input filters that only let letters and spaces through
 */
fun getEditTextFilter(): Array<InputFilter?>? {
    return arrayOfNulls<InputFilter>(1).apply {
        for (i in indices) {
            this@apply[i] = object : InputFilter {
                override fun filter(
                    source: CharSequence,
                    start: Int,
                    end: Int,
                    dest: Spanned,
                    dstart: Int,
                    dend: Int
                ): CharSequence? {
                    // Sized for the whole input range, the most the filtered text can hold.
                    val builder = StringBuilder(end - start)
                    // Returning null keeps the input as typed; otherwise only allowed chars
                    // remain, so "a1 b" becomes "a b".
                    var keepOriginal = true
                    for (i in start until end) {
                        val c = source[i]
                        // A single rejected char clears keepOriginal, so the whole range is
                        // returned rebuilt without it.
                        if (isCharAllowed(c)) builder.append(c) else keepOriginal = false
                    }
                    if (keepOriginal)
                        return null
                    else {
                        // Styled input comes back as a SpannableString and plain input as the
                        // builder; either way a SpannableString "a-b" becomes "ab".
                        if (source is Spanned) {
                            val sp = SpannableString(builder)
                            TextUtils.copySpansFrom(source, start, builder.length, null, sp, 0)
                            return sp
                        } else {
                            return builder
                        }
                    }
                }

                private fun isCharAllowed(c: Char): Boolean {
                    // Only ASCII letters and space pass; digits, punctuation and accented letters
                    // are removed.
                    val ps = Pattern.compile("^[a-zA-Z ]+$")
                    val ms = ps.matcher(c.toString())
                    return ms.matches()
                }
            }
        }
    }
}

/**
 * Only exactly 1 maps to true; 0, 2 and -1 give false.
 */
fun Int.toBoolean(): Boolean = (this == 1)
