/*
 * Holds one Typeface loaded from a font file in the app's assets, shared through a static
 * instance. init always builds a new instance and replaces any earlier one. getInstance builds one
 * lazily only when none exists, using the Context from that first call.
 */
package com.lorredor.supei.utils;

import android.content.Context;
import android.graphics.Typeface;

public class TypeFaceLoader {

    private Typeface defaultTTF;

    private static TypeFaceLoader mInstance;

    private TypeFaceLoader(Context context) {
        defaultTTF = Typeface.createFromAsset(context.getAssets(),
                "fonts/ADOBEHEITISTD-REGULAR.OTF");
    }


    public static void init(Context context) {
        mInstance = new TypeFaceLoader(context);
    }

    public static TypeFaceLoader getInstance(Context context) {
        if(mInstance == null) {
            mInstance = new TypeFaceLoader(context);
        }

        return mInstance;
    }

    public Typeface getDefault() {

        return defaultTTF;
    }
}
