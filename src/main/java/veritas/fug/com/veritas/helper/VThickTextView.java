/*
 * Provides a text view that starts with the bold Lato asset in every constructor, as the heavy
 * counterpart of VRegularTextView. Later setTypeface calls can still replace it.
 */
package veritas.fug.com.veritas.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class VThickTextView extends AppCompatTextView{
    public VThickTextView(Context context) {
        super(context);
        // The asset is loaded on each construction without FontCache, so every instance reads the
        // file again.
        Typeface tf=Typeface.createFromAsset(context.getAssets(),"lato_bold.ttf");
        setTypeface(tf);
    }

    public VThickTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface tf=Typeface.createFromAsset(context.getAssets(),"lato_bold.ttf");
        setTypeface(tf);
    }

    public VThickTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Typeface tf=Typeface.createFromAsset(context.getAssets(),"lato_bold.ttf");
        setTypeface(tf);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }
}
