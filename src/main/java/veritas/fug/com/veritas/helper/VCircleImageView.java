/*
 * Clips each draw to a circle centred in the view, with a radius of half the shorter side, then
 * lets the image view draw inside it; one Path is reused on every draw.
 */
package veritas.fug.com.veritas.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image clipped to the largest circle that fits the view, for the navigation header's picture.
 */
public class VCircleImageView extends AppCompatImageView {
    private final Path circle = new Path();

    public VCircleImageView(Context context) {
        super(context);
    }

    public VCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VCircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Cleared first, or the circles from earlier draws would pile up whenever the view size
        // changes.
        circle.reset();
        // Worked example: a 200×120 view gives centre (100, 60) and radius 60.
        circle.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // The clip is applied before super.onDraw so the image itself is cut to the circle.
        canvas.clipPath(circle);
        super.onDraw(canvas);
    }
}
