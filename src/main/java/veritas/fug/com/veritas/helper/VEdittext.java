/*
 * Makes an edit field always use the regular Lato asset. The constructors set it, and both
 * setTypeface overrides discard whatever face is passed in, so neither styles nor code can change
 * it.
 */
package veritas.fug.com.veritas.helper;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class VEdittext extends AppCompatEditText{
        public VEdittext(Context context) {
                super(context);
                // This call goes through the override below, so the asset is read twice each time
                // a view is built, and neither load is cached.
                Typeface tf= Typeface.createFromAsset(context.getAssets(),"lato_reg.ttf");
                setTypeface(tf);
                }

        public VEdittext(Context context, AttributeSet attrs) {
                super(context, attrs);
                Typeface tf=Typeface.createFromAsset(context.getAssets(),"lato_reg.ttf");
                setTypeface(tf);
                }

        public VEdittext(Context context, AttributeSet attrs, int defStyleAttr) {
                super(context, attrs, defStyleAttr);
                Typeface tf=Typeface.createFromAsset(context.getAssets(),"lato_reg.ttf");
                setTypeface(tf);
                }

// Any requested typeface is replaced by the regular Lato font.
@Override
public void setTypeface(Typeface tf) {
                tf=Typeface.createFromAsset(getContext().getAssets(),"lato_reg.ttf");
                super.setTypeface(tf);
                }

@Override
public void setTypeface(Typeface tf, int style) {
                // The style argument still passes through, so TextView may synthesize bold or
                // italic on top of the regular face.
                tf=Typeface.createFromAsset(getContext().getAssets(),"lato_reg.ttf");
                super.setTypeface(tf, style);
                }

                }
