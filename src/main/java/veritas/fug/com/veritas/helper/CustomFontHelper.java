/*
 * Applies a font, named either by the customFont XML attribute or by a given asset path, to a
 * TextView. The font is loaded through FontCache, so each font file is read once.
 */
package veritas.fug.com.veritas.helper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import veritas.fug.com.veritas.R;

public class CustomFontHelper {

    public static void setCustomFont(TextView textView, Context ctx, AttributeSet attrs) {
        // The TypedArray is recycled only after the font name has been read and applied, because a
        // recycled array must not be read.
        TypedArray ta = ctx.obtainStyledAttributes(attrs, R.styleable.CustomFont);
        String customFont = ta.getString(R.styleable.CustomFont_customFont);
        setCustomFont(textView, customFont, ctx);
        ta.recycle();
    }

    public static void setCustomFont(TextView textView, String fontAsset, Context ctx) {
        // With no attribute or name, the view keeps its current typeface. It also keeps it when
        // the font fails to load, because FontCache then returns null.
        if (fontAsset == null) {
            return;
        }
        Typeface tf = FontCache.get(fontAsset, ctx);
        if (tf != null) {
            textView.setTypeface(tf);
        }
    }
}
