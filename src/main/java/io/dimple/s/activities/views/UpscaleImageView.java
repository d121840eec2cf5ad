/*
 * ImageView whose measurement can grow the image past its intrinsic size to match a fixed side.
 * onMeasure lets ImageView measure first. Then, when adjustViewBounds is on and a side is not
 * EXACTLY, it sizes that side from the other through the drawable's aspect ratio. The setters for
 * adjustViewBounds and the maximum sizes are overridden to keep local copies that onMeasure reads.
 */
package io.dimple.s.activities.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class UpscaleImageView extends ImageView {

    /**
     * Local copies of the bounds, kept by setMaxWidth and setMaxHeight.
     */
    private int maxWidth, maxHeight;
    /**
     * Kept by setAdjustViewBounds for onMeasure.
     */
    private boolean adjustViewBounds;

    public UpscaleImageView(Context context) {
        super(context);
        // ImageView sets its own unbounded maximums here without calling the setters.
        maxWidth = maxHeight = Integer.MAX_VALUE;
    }

    public UpscaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UpscaleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The modes are MeasureSpec AT_MOST (capped by the bound and the spec size), UNSPECIFIED
     * (capped only by the bound) and EXACTLY (spec size). The bound fields are unbounded until
     * their setters run.
     */
    private int resolveDimension(int desired, int maxBound, int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        switch (mode) {
            case MeasureSpec.AT_MOST: {
                desired = Math.min(desired, maxBound);
                desired = Math.min(desired, size);
                break;
            }
            case MeasureSpec.UNSPECIFIED: {
                desired = Math.min(desired, maxBound);
                break;
            }
            case MeasureSpec.EXACTLY:
                desired = size;
                break;
        }
        return desired;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs first so that, when there is no drawable, ImageView's own measurement stands.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        boolean resizeWidth = false, resizeHeight = false;
        int width = 0;
        int height = 0;
        float imageBoundAspect = 0;

        int resultW = 0, resultH = 0;
        try {
            int intrinsicWidth = getDrawable().getIntrinsicWidth();
            int intrinsicHeight = getDrawable().getIntrinsicHeight();
            // A drawable without a positive intrinsic width leaves width, height and the aspect at
            // 0, so no aspect fitting happens.
            if (intrinsicWidth > 0) {
                width = intrinsicWidth <= 0 ? 1 : intrinsicWidth;
                // A height of at least 1 keeps the aspect division finite.
                height = intrinsicHeight <= 0 ? 1 : intrinsicHeight;
                if (this.adjustViewBounds) {
                    int modeW = MeasureSpec.getMode(widthMeasureSpec), modeH = MeasureSpec.getMode(heightMeasureSpec);
                    imageBoundAspect = (float) width / height;
                    // Only sides whose spec is not EXACTLY may be resized.
                    resizeWidth = modeW != MeasureSpec.EXACTLY;
                    resizeHeight = modeH != MeasureSpec.EXACTLY;
                }
            }

            int pl = getPaddingLeft(), pr = getPaddingRight(), pt = getPaddingTop(), pb = getPaddingBottom();
            if (!resizeWidth && !resizeHeight) {
                // Without resizing, each side is the drawable plus padding, at least the suggested
                // minimum, resolved against its spec.
                int desiredW = Math.max(width + pl + pr, getSuggestedMinimumWidth());
                int desiredH = Math.max(height + pt + pb, getSuggestedMinimumHeight());
                resultW = resolveSize(desiredW, widthMeasureSpec);
                resultH = resolveSize(desiredH, heightMeasureSpec);
            } else {
                // Both sides start from drawable plus padding, capped per mode by
                // resolveDimension.
                resultW = resolveDimension(width + pl + pr, this.maxWidth, widthMeasureSpec);
                resultH = resolveDimension(height + pt + pb, this.maxHeight, heightMeasureSpec);
                if (imageBoundAspect != 0.0F) {
                    // Aspect of the content box, with padding excluded.
                    float viewAspect = (float) (resultW - pl - pr) / (resultH - pt - pb);
                    // The tolerance ignores float rounding when the box already matches.
                    if (Math.abs(viewAspect - imageBoundAspect) > 1e-7) {
                        boolean fitHorizontal = false;
                        if (resizeWidth) {
                            // Width is derived from height first, and kept only if it does not
                            // exceed the width already resolved.
                            int newWidth = (int) ((resultH - pt - pb) * imageBoundAspect) + pl + pr;
                            if (newWidth <= resultW) {
                                resultW = newWidth;
                                fitHorizontal = true;
                            }
                        }
                        // Otherwise height follows width. For example, with width EXACTLY 1000,
                        // height AT_MOST 2000, a 100 by 50 image, no padding and an unbounded
                        // maxHeight, resultW is 1000 and resultH is first 50, then 1000 / 2 = 500,
                        // so the image grows past its own size.
                        if (!fitHorizontal && resizeHeight) {
                            resultH = (int) ((resultW - pl - pr) / imageBoundAspect) + pt + pb;
                        }
                    }
                }
            }
            // Replaces the size that super.onMeasure measured.
            setMeasuredDimension(resultW, resultH);
        } catch (NullPointerException ignore) {
            // no drawable: keep the size measured by ImageView
        }
    }

    @Override
    public void setAdjustViewBounds(boolean adjustViewBounds) {
        // ImageView keeps its flag private, so the value is mirrored here for onMeasure.
        super.setAdjustViewBounds(adjustViewBounds);
        this.adjustViewBounds = adjustViewBounds;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        if (this.getParent() != null) {
            // A new bitmap can change the measured size, so the parent is asked to lay out again.
            this.getParent().requestLayout();
        }
    }

    @Override
    public void setMaxHeight(int maxHeight) {
        super.setMaxHeight(maxHeight);
        this.maxHeight = maxHeight;
    }

    @Override
    public void setMaxWidth(int maxWidth) {
        super.setMaxWidth(maxWidth);
        this.maxWidth = maxWidth;
    }
}
