/*
 * Makes a SpannableString whose whole text is drawn in one colour.
 */
package com.tencent.vas.adsdk.utils

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

object HighlightUtils {
    fun createHighlight(keyWord: String,color : Int): SpannableString {
        var spannableString = SpannableString(keyWord)
        // INCLUSIVE_EXCLUSIVE: text later inserted at the start takes the colour, text appended at
        // the end does not.
        spannableString.setSpan(ForegroundColorSpan(color), 0 , keyWord.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return spannableString
    }
}
