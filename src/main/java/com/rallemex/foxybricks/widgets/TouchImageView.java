package com.rallemex.foxybricks.widgets;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that pinches to zoom, from the fitted image up to MAX_ZOOM times, and drags while zoomed.
 */
public class TouchImageView extends ImageView {

    private static final float MAX_ZOOM = 4f;

    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private float zoom = 1f;
    private float lastX, lastY;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = Math.max(1f, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor())) / zoom;
                zoom *= factor;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getScaleType() != ScaleType.MATRIX) {
            // Zoom starts from the image as the layout fitted it.
            matrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
        scaleDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && zoom > 1f && !scaleDetector.isInProgress()) {
            matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            setImageMatrix(matrix);
        }
        // The finger that stays is the one that goes on dragging.
        int index = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
        lastX = event.getX(index);
        lastY = event.getY(index);
        // While zoomed, a drag moves the image rather than the page.
        getParent().requestDisallowInterceptTouchEvent(zoom > 1f);
        return true;
    }

}
