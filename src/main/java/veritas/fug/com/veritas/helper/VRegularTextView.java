/*
 * Provides a text view that starts with the regular Lato asset in every constructor. Unlike
 * VEdittext, it does not override setTypeface, so later calls can change the face.
 */
package veritas.fug.com.veritas.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class VRegularTextView extends AppCompatTextView{
    public VRegularTextView(Context context) {
        super(context);
        // Each instance loads the asset again instead of going through FontCache. If the asset is
        // missing, createFromAsset throws and the view cannot be built.
        Typeface tf= Typeface.createFromAsset(context.getAssets(),"lato_reg.ttf");
        setTypeface(tf);
    }

    public VRegularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface tf=Typeface.createFromAsset(context.getAssets(),"lato_reg.ttf");
        setTypeface(tf);
    }

    public VRegularTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Typeface tf=Typeface.createFromAsset(context.getAssets(),"lato_reg.ttf");
        setTypeface(tf);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }
}
