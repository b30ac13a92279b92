/*
 * Shows a long toast whose whole message is drawn in one colour.
 */
package com.rallemex.foxybricks.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.Toast;

public class DUtils {

    /**
     * colour is a colour resource id, resolved through ContextCompat, not an ARGB value.
     */
    public static void inform(Context context, String message, int colour) {
        SpannableString text = new SpannableString(message);
        // The span runs from 0 to the text length, so every character takes the colour.
        text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colour)), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

}
