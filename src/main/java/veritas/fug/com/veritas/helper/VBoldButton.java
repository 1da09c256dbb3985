/*
 * Provides a button whose font comes from the customFont attribute in layout XML, applied after
 * the standard button setup.
 */
package veritas.fug.com.veritas.helper;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class VBoldButton extends AppCompatButton {
    public VBoldButton(Context context) {
        super(context);
    }

    /**
     * Only the constructors that take attributes set the font. A button built in code with just a
     * Context keeps the default typeface.
     */
    public VBoldButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        CustomFontHelper.setCustomFont(this, context, attrs);
    }

    public VBoldButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        CustomFontHelper.setCustomFont(this, context, attrs);
    }
}
