/*
 * Custom view drawing a ring gauge: a thin full circle, a thicker arc for the progress fraction, a
 * short marker across the ring at the arc's start, and centred text. The styled attributes set
 * sizes, stroke widths, rotation and the two texts once in setup, and setters change those fields
 * afterwards. onDraw derives the radius and the text size from the current view size on every
 * pass. When full is set, the gauge shows the wrapped textFull in place of the label and the
 * percentage.
 */
package io.dimple.s.activities.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import io.dimple.app.R;
import io.dimple.app.Styleables;

public class MemoryView extends View {
    /**
     * Default marker length is 16dp, converted to pixels with the display density.
     */
    float markerLength = 16 * getResources().getDisplayMetrics().density;
    float startAngleOffset = 0;
    /**
     * Fraction of the ring that is filled, kept between 0 and 1 by setProgress.
     */
    float progress = 0;

    /**
     * When true, the text size follows textSizePercent of the view's smaller side; otherwise the
     * fixed textSize is used.
     */
    boolean percentTextScaling = false;
    float textSizePercent = 15;
    float textSize;
    String text = "";

    String textFull = "not enough space";
    boolean full = false;

    RectF arcBounds;
    Paint ringPaint;
    Paint progressPaint;
    Paint textPaint;

    private void drawWrappedText(String text, float xPercent, float yPercent, float width, Canvas canvas,
                                 Layout.Alignment alignment) {
        canvas.save();
        // xPercent and yPercent are fractions of the view size; for example, 0.5 and 0.28 on a 200
        // by 300 view put the layout's top-left corner at 100, 84.
        float x = getWidth() * xPercent,
                y = getHeight() * yPercent;
        canvas.translate(x, y);
        // StaticLayout breaks the text into lines no wider than width, using a TextPaint copied
        // from textPaint.
        StaticLayout multipass = new StaticLayout(text, new TextPaint(textPaint), (int) width, alignment,
                1.0f, 0.0f, false);
        multipass.draw(canvas);
        // Undoes the translation, so later drawing is not shifted.
        canvas.restore();
    }

    public void setFull(boolean nfull) {
        full = nfull;
    }

    public void setStartingMarkerLength(float size) {
        markerLength = size;
    }

    public void setPercentTextScaling(boolean scale) {
        percentTextScaling = scale;
    }

    private void setup(TypedArray attributes) {
        Paint defaultPaint = new Paint();
        defaultPaint.setAntiAlias(true);
        defaultPaint.setColor(Color.WHITE);
        // All three paints are copied from this one, so they share white, antialiased stroke
        // drawing.
        defaultPaint.setStyle(Paint.Style.STROKE);

        ringPaint = new Paint(defaultPaint);
        progressPaint = new Paint(defaultPaint);
        textPaint = new Paint(defaultPaint);
        // Centred alignment makes the x passed to drawText the middle of each line.
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(Typeface.SERIF);

        arcBounds = new RectF();

        if (attributes != null) {
            setPercentTextScaling(attributes.getBoolean(R.styleable.MemoryView_percentTextScaling, false));
            setTextSizePercent(attributes.getFloat(R.styleable.MemoryView_textSizePercent, 15));
            // A missing dimension attribute returns the literal default, read as pixels, whereas
            // the branch without attributes scales by density.
            setTextSize(attributes.getDimension(R.styleable.MemoryView_textSize, 15));
            setStrokeWidth(attributes.getDimension(R.styleable.MemoryView_strokeWidth, 3));
            setStrokeWidthProgress(attributes.getDimension(R.styleable.MemoryView_progressStrokeWidth, 6));
            setStartAngleOffset(attributes.getFloat(R.styleable.MemoryView_startAngleOffset, 0));
            setStartingMarkerLength(attributes.getDimension(R.styleable.MemoryView_markerLength, 16));
            setText(attributes.getString(R.styleable.MemoryView_text));
            // A missing text attribute gives null, which is replaced with an empty string for
            // drawing.
            text = (text == null) ? "" : text;
            setTextFull(attributes.getString(R.styleable.MemoryView_textFull));
            textFull = (textFull == null) ? "" : textFull;
            // The TypedArray must not be used after recycle.
            attributes.recycle();
        } else {
            // Built in code: a 3dp ring and a 6dp progress stroke, while the other fields keep
            // their initial values.
            setStrokeWidth(3 * getResources().getDisplayMetrics().density);
            setStrokeWidthProgress(6 * getResources().getDisplayMetrics().density);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Subtracting the progress stroke keeps the thicker arc inside the view; for example, a
        // 200 by 300 view with a 6px stroke gives radius 94.
        float radius = Math.min(getHeight(), getWidth()) / 2 - progressPaint.getStrokeWidth();

        if (percentTextScaling)
            textPaint.setTextSize(textSizePercent / 100 * Math.min(getHeight(), getWidth()));
        else textPaint.setTextSize(textSize);


        // A square around the view centre, so the ring stays a circle whatever the view's shape.
        arcBounds.set(
                getWidth() / 2 - radius,
                getHeight() / 2 - radius,
                getWidth() / 2 + radius,
                getHeight() / 2 + radius
        );

        canvas.save();

        // Angle 0 points right, so this rotation moves where the arc and marker start; text drawn
        // after restore stays upright.
        canvas.rotate(startAngleOffset, getWidth() / 2, getHeight() / 2);

        canvas.drawArc(arcBounds, 0, 360, false, ringPaint);
        // The sweep grows clockwise with progress; for example, 0.25 gives a 90 degree arc.
        canvas.drawArc(arcBounds, 0, 360 * progress, false, progressPaint);

        // Horizontal line centred on the ring's rightmost point, reaching markerLength/2 to each
        // side, which marks where the arc begins.
        canvas.drawLine(
                getWidth() / 2 + radius + markerLength / 2,
                getHeight() / 2,
                getWidth() / 2 + radius - markerLength / 2,
                getHeight() / 2,
                ringPaint
        );

        canvas.restore();

        if (full) {
            // Wrapped text 1.3 times the radius wide, starting 28 percent of the way down the
            // view.
            drawWrappedText(textFull, 0.5f, 0.28f, radius * 1.3f, canvas, Layout.Alignment.ALIGN_NORMAL);
        } else {
            // Label on the centre baseline and percentage one text size below it; the cast
            // truncates, so 0.427 shows 42%.
            canvas.drawText(text, getWidth() / 2, getHeight() / 2, textPaint);
            canvas.drawText(String.format("%d%%", (int) (progress * 100)), getWidth() / 2, getHeight() / 2 +
                    textPaint.getTextSize(), textPaint);
        }
    }

    public MemoryView(Context context) {
        super(context);
        setup(null);
    }

    public MemoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads the MemoryView styleable from the XML attributes; setup recycles the array.
        setup(getContext().obtainStyledAttributes(attrs, Styleables.MemoryView, 0, 0));
    }

    public MemoryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // defStyle is passed as the default style attribute.
        setup(getContext().obtainStyledAttributes(attrs, Styleables.MemoryView, defStyle, 0));
    }

    public void setStartAngleOffset(float offset) {
        startAngleOffset = offset;
    }

    public void setStrokeWidth(float width) {
        // The paints exist only after setup, which every constructor runs.
        ringPaint.setStrokeWidth(width);
    }

    public void setStrokeWidthProgress(float width) {
        progressPaint.setStrokeWidth(width);
    }

    public void setProgress(float progress) {
        // Values out of range are clamped; for example, 1.3 becomes 1 and -0.2 becomes 0.
        progress = (progress < 0) ? 0 : progress;
        progress = (progress > 1) ? 1 : progress;
        this.progress = progress;

        // postInvalidate lets this be called off the UI thread; the other setters do not redraw by
        // themselves.
        postInvalidate();
    }

    public void setText(String newText) {
        text = newText;
    }

    public void setTextFull(String nTextFull) {
        textFull = nTextFull;
    }

    public void setTextSize(float size) {
        textSize = size;
    }

    public void setTextSizePercent(float percent) {
        textSizePercent = percent;
    }
}
