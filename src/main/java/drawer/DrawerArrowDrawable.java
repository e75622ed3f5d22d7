/*
 * Draws a stroked icon that morphs from three horizontal bars into an arrow as progress moves from
 * 0 to 1. The constructor copies stroke color, thickness, spin flag and bar geometry from the
 * theme's DrawerArrowToggle style into the paint and fields. draw then rebuilds the shared path
 * from those fields and progress on every call, centres it in the bounds and rotates it.
 * setProgress changes the shape and invalidates, so the next draw picks up the new value.
 */
package drawer;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.appcompat.R;
import androidx.core.graphics.drawable.DrawableCompat;

public class DrawerArrowDrawable extends Drawable {
    /**
     * Final tilt of the arrow arms; its cosine also sets offset.
     */
    public static final float ARROW_ANGLE = (float) Math.toRadians(45.0d);
    public float arrowHeadSize;
    public float baseLength;
    public float barLength;
    /**
     * Mirroring mode read in draw. 0 never mirrors and 1 always mirrors. 3 mirrors under a
     * left-to-right layout, and any other value, including the default 2, mirrors under
     * right-to-left.
     */
    public int direction = 2;
    public float gap;
    public final Paint paint = new Paint();
    public final Path path = new Path();
    /**
     * Half the stroke width times cos 45°. For a 2px stroke it is about 0.707; draw uses it to
     * pull the arms in and trim the bar ends at full progress.
     */
    public float offset;
    public float progress;
    /**
     * Inverts the spin direction; draw combines it with mirroring by XOR.
     */
    public boolean reverse = false;
    /**
     * Reported as both intrinsic width and height, so the drawable is square by default.
     */
    public final int size;
    public boolean spin;

    public DrawerArrowDrawable(Context context) {
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeJoin(Paint.Join.MITER);
        this.paint.setStrokeCap(Paint.Cap.BUTT);
        this.paint.setAntiAlias(true);
        // With a null attribute set, values come only from the theme's drawerArrowStyle or the
        // fallback AppCompat style. The array must be recycled, which happens at the end of the
        // constructor.
        TypedArray array = context.getTheme().obtainStyledAttributes(null, R.styleable.DrawerArrowToggle, R.attr.drawerArrowStyle, R.style.Base_Widget_AppCompat_DrawerArrowToggle);
        // attribute values are read by their index within the styleable (aapt orders them, so by name)
        int color = array.getColor(R.styleable.DrawerArrowToggle_color, 0);
        // Each step compares against the current paint or field first, so invalidateSelf only runs
        // on a real change.
        if (color != this.paint.getColor()) {
            this.paint.setColor(color);
            invalidateSelf();
        }
        float barThickness = array.getDimension(R.styleable.DrawerArrowToggle_thickness, 0.0f);
        if (this.paint.getStrokeWidth() != barThickness) {
            this.paint.setStrokeWidth(barThickness);
            // If the theme thickness equals the paint's current width, this line is skipped and
            // offset keeps its default 0.
            this.offset = (float) ((barThickness / 2.0f) * Math.cos(ARROW_ANGLE));
            invalidateSelf();
        }
        boolean enabled = array.getBoolean(R.styleable.DrawerArrowToggle_spinBars, true);
        if (this.spin != enabled) {
            this.spin = enabled;
            invalidateSelf();
        }
        // Rounded to whole pixels, unlike baseLength below, which keeps its fraction.
        float gap = Math.round(array.getDimension(R.styleable.DrawerArrowToggle_gapBetweenBars, 0.0f));
        if (gap != this.gap) {
            this.gap = gap;
            invalidateSelf();
        }
        this.size = array.getDimensionPixelSize(R.styleable.DrawerArrowToggle_drawableSize, 0);
        this.barLength = Math.round(array.getDimension(R.styleable.DrawerArrowToggle_barLength, 0.0f));
        this.arrowHeadSize = Math.round(array.getDimension(R.styleable.DrawerArrowToggle_arrowHeadLength, 0.0f));
        this.baseLength = array.getDimension(R.styleable.DrawerArrowToggle_arrowShaftLength, 0.0f);
        array.recycle();
    }

    @Override
    public void draw(Canvas canvas) {
        float end;
        float start;
        Rect bounds = getBounds();
        int direction = this.direction;
        boolean flipToPI = false;
        // Resolves direction into flipToPI. DrawableCompat.getLayoutDirection returns 1 for
        // right-to-left and 0 for left-to-right.
        if (direction != 0 && (direction == 1 || (direction != 3
                ? DrawableCompat.getLayoutDirection(this) == 1
                : DrawableCompat.getLayoutDirection(this) == 0))) {
            flipToPI = true;
        }
        float arrowHeadBarHeight = this.arrowHeadSize;
        float arrowHeadBreadth = this.baseLength;
        // Diagonal of a square with side arrowHeadSize, that is side × √2; a 10px head gives about
        // 14.14 for each arm.
        float arrowHeadLength = (float) Math.sqrt(arrowHeadBarHeight * arrowHeadBarHeight * 2.0f);
        // Arm length and bar length both start at barLength when progress is 0 and reach the arrow
        // values at 1.
        float arrowHeadLength2 = lerp(this.barLength, arrowHeadLength, this.progress);
        float arrowHeadBreadth2 = lerp(this.barLength, arrowHeadBreadth, this.progress);
        // Amount trimmed from each end of the bar, rounded: 0 at progress 0 and round(offset) at
        // 1.
        float arrowWidth = Math.round(lerp(0.0f, this.offset, this.progress));
        float progress = this.progress;
        float arrowAngle = lerp(0.0f, ARROW_ANGLE, progress);
        if (flipToPI) {
            start = 0.0f;
        } else {
            start = -180.0f;
        }
        if (flipToPI) {
            end = 180.0f;
        } else {
            end = 0.0f;
        }
        // Non-mirrored spins from -180 to 0 degrees and mirrored from 0 to 180; at progress 0.5
        // that is -90 or 90.
        float canvasRotate = lerp(start, end, progress);
        // Horizontal and vertical extents of each arm. At progress 1 the angle is 45°, so a 14.14
        // arm gives 10 and 10, matching arrowHeadSize. At 0 the angle is 0, so the arms lie flat
        // with length barLength.
        float middleBarSize = Math.round(((double) arrowHeadLength2) * Math.cos((double) arrowAngle));
        float middleBarMargin = Math.round(((double) arrowHeadLength2) * Math.sin((double) arrowAngle));
        // rewind clears the contours but keeps internal storage, which suits a path rebuilt on
        // every draw.
        this.path.rewind();
        float arrowEdge = this.gap;
        float bottomBottom = this.paint.getStrokeWidth();
        float arrowEdge2 = -arrowHeadBreadth2;
        // Vertical start of the arms, from ±(stroke + gap) at progress 0 to ∓offset at 1. With a
        // 2px stroke and 3px gap it moves from 5 to about -0.707, so the two arms cross the centre
        // line slightly.
        float arrowEdge3 = lerp(bottomBottom + arrowEdge, -this.offset, this.progress);
        // The bar on the centre line, trimmed by arrowWidth at each end; both arms start at its
        // untrimmed left end and fan out by ±middleBarMargin.
        this.path.moveTo(arrowEdge2 / 2.0f + arrowWidth, 0.0f);
        this.path.rLineTo(arrowHeadBreadth2 - arrowWidth * 2.0f, 0.0f);
        this.path.moveTo(arrowEdge2 / 2.0f, arrowEdge3);
        this.path.rLineTo(middleBarSize, middleBarMargin);
        this.path.moveTo(arrowEdge2 / 2.0f, -arrowEdge3);
        this.path.rLineTo(middleBarSize, -middleBarMargin);
        this.path.close();
        canvas.save();
        float sidesHypot = this.paint.getStrokeWidth();
        // Height left after three strokes. The translate below places the centre line at stroke ×
        // 1.5 + gap + an even share of the rest.
        float remaining = bounds.height() - 3.0f * sidesHypot;
        float topTopBarOffset = this.gap;
        // Example: height 24, stroke 2 and gap 3 give remaining 18 and (int)(18 - 6) / 4 * 2 = 6,
        // so y = 3 + 3 + 6 = 12. The int cast and /4*2 make the last term an even whole number.
        canvas.translate(bounds.centerX(), sidesHypot * 1.5f + topTopBarOffset + (int) (remaining - 2.0f * topTopBarOffset) / 4 * 2);
        if (this.spin) {
            // The sign flips when exactly one of reverse and flipToPI is set, so mirroring also
            // mirrors the spin direction.
            canvas.rotate(canvasRotate * ((this.reverse ^ flipToPI) ? -1 : 1));
        } else if (flipToPI) {
            // Without spin, a mirrored drawable is still turned over but does not rotate with
            // progress.
            canvas.rotate(180.0f);
        }
        canvas.drawPath(this.path, this.paint);
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        if (alpha != this.paint.getAlpha()) {
            this.paint.setAlpha(alpha);
            invalidateSelf();
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        return this.size;
    }

    @Override
    public int getIntrinsicHeight() {
        return this.size;
    }

    @Override
    public int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT; anti-aliased strokes leave partly covered pixels.
        return -3;
    }

    /**
     * Not clamped: lerp(10, 20, 0.25) is 12.5, and a fraction of 1.5 gives 25.
     */
    public static float lerp(float start, float end, float fraction) {
        return (end - start) * fraction + start;
    }

    public void setProgress(float progress) {
        // Equal values skip invalidation. Nothing clamps progress, so values outside 0..1
        // extrapolate every lerp in draw.
        if (this.progress != progress) {
            this.progress = progress;
            invalidateSelf();
        }
    }
}
