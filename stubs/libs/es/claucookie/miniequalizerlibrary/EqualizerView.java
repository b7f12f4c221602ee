// Stand-in for claucookie's mini-equalizer-library EqualizerView (the library can't be had here):
// three bars drawn as plain rectangles in the theme's accent colour, rising and falling while
// animateBars() runs and resting low after stopBars().
package es.claucookie.miniequalizerlibrary;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class EqualizerView extends View {

    private static final int BAR_COUNT = 3;
    private static final long CYCLE_MS = 3000;
    // Height of each bar, as a fraction of the view, when the bars are stopped.
    private static final float[] RESTING = {0.3f, 0.6f, 0.2f};
    // Each bar moves at its own speed and phase, so they don't rise together.
    private static final float[] SPEED = {3f, 4f, 5f};
    private static final float[] PHASE = {0f, 0.35f, 0.7f};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private boolean animating;

    public EqualizerView(Context context) {
        this(context, null);
    }

    public EqualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        paint.setColor(a.getColor(0, Color.GRAY));
        a.recycle();
        animator.setDuration(CYCLE_MS);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                invalidate();
            }
        });
    }

    public void animateBars() {
        animating = true;
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    public void stopBars() {
        animating = false;
        animator.cancel();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - getPaddingRight() - left;
        float height = getHeight() - getPaddingBottom() - top;
        // Bars and the gaps between them share the width: BAR_COUNT bars, BAR_COUNT - 1 gaps of
        // half a bar each.
        float barWidth = width / (BAR_COUNT + (BAR_COUNT - 1) * 0.5f);
        for (int i = 0; i < BAR_COUNT; i++) {
            float level = RESTING[i];
            if (animating) {
                float t = animator.getAnimatedFraction();
                level = 0.15f + 0.85f * (float) Math.abs(Math.sin(Math.PI * (t * SPEED[i] + PHASE[i])));
            }
            float x = left + i * barWidth * 1.5f;
            canvas.drawRect(x, top + height * (1f - level), x + barWidth, top + height, paint);
        }
    }
}
