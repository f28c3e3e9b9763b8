/*
 * Text view that shrinks its font at layout time until the text fits inside its padding, down to a
 * floor, and cuts the text with an ellipsis if it still overflows at the floor. Text changes, size
 * changes and setTextSize calls only record state: the first two set needsLayout, and setTextSize
 * stores the requested size as the starting point. onLayout does the fitting by measuring trial
 * StaticLayouts built with the view's paint and line spacing.
 */
package ge.myvideo.tv;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

public class AutoResizeTextView
extends TextView {
    private boolean needsLayout = false;
    private float lastTextSize = 0;
    private float minTextSize = 30;
    private float lineSpacingMultiplier = 1.0f;
    private float lineSpacingExtra = 0.0f;
    private boolean addEllipsis = true;
    /**
     * Size in pixels last asked for through setTextSize or read at construction; every refit
     * starts from it and never goes above it.
     */
    private float originalTextSize;

    public AutoResizeTextView(Context context) {
        this(context, null);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.originalTextSize = this.getTextSize();
    }

    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        this.needsLayout = true;
        // Unit 0 is pixels; super is called so the shrunk size is undone without overwriting
        // originalTextSize, and the new text is measured from full size again.
        if (this.originalTextSize > 0) {
            super.setTextSize(0, this.originalTextSize);
            this.lastTextSize = this.originalTextSize;
        }
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w != oldw || h != oldh) {
            this.needsLayout = true;
        }
    }

    public void setTextSize(float size) {
        super.setTextSize(size);
        this.originalTextSize = this.getTextSize();
    }

    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // getTextSize returns pixels, so a size given in sp or dp is stored already converted.
        this.originalTextSize = this.getTextSize();
    }

    public void setLineSpacing(float add, float mult) {
        super.setLineSpacing(add, mult);
        this.lineSpacingMultiplier = mult;
        this.lineSpacingExtra = add;
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (changed || this.needsLayout) {
            int width = right - left - this.getCompoundPaddingLeft() - this.getCompoundPaddingRight();
            int height = bottom - top - this.getCompoundPaddingBottom() - this.getCompoundPaddingTop();
            CharSequence s = this.getText();
            // Nothing is fitted for empty text, an unmeasured view or a zero size; needsLayout
            // stays set, so a later layout tries again.
            if (s != null && s.length() != 0 && height > 0 && width > 0 && this.originalTextSize != 0.0f) {
                TextPaint textPaint = this.getPaint();
                float textSize = textPaint.getTextSize();
                textSize = this.lastTextSize > 0.0f ? Math.min(this.originalTextSize, this.lastTextSize) : this.originalTextSize;
                int textHeight;
                // Shrink the text in steps of 2px until it fits or reaches the minimum size
                while (true) {
                    textPaint.setTextSize(textSize);
                    textHeight = new StaticLayout(s, textPaint, width, Layout.Alignment.ALIGN_NORMAL, this.lineSpacingMultiplier, this.lineSpacingExtra, true).getHeight();
                    // Example: original 40 px, floor 30 px, text too tall at every size: 40, 38,
                    // 36, 34, 32, 30, then the floor ends the loop; starting from 31, the next
                    // step is clamped to 30.
                    if (textHeight <= height || !(textSize > this.minTextSize)) {
                        break;
                    }
                    textSize = Math.max(textSize - 2.0f, this.minTextSize);
                }
                // Still too tall at the minimum size: cut the last visible line and append an ellipsis
                if (this.addEllipsis && textSize == this.minTextSize && textHeight > height) {
                    StaticLayout layout = new StaticLayout(s, textPaint, width, Layout.Alignment.ALIGN_NORMAL, this.lineSpacingMultiplier, this.lineSpacingExtra, false);
                    if (layout.getLineCount() > 0) {
                        // The line at the bottom edge is only partly shown, so the one above it is
                        // kept; -1 means not even the first line fits, and the text is cleared.
                        int lastLine = layout.getLineForVertical(height) - 1;
                        if (lastLine < 0) {
                            this.setText("");
                        } else {
                            int start = layout.getLineStart(lastLine);
                            int end = layout.getLineEnd(lastLine);
                            float lineWidth = layout.getLineWidth(lastLine);
                            float ellipseWidth = textPaint.measureText("...");
                            // Characters are dropped from the end of the kept line until the line
                            // plus the ellipsis fits the width.
                            for (; width < lineWidth + ellipseWidth; lineWidth = textPaint.measureText(s.subSequence(start, end + 1).toString())) {
                                --end;
                            }
                            this.setText(s.subSequence(0, end) + "...");
                        }
                    }
                }
                // setText above reruns onTextChanged, which restores the original size and sets
                // needsLayout, so the fitted size and the cleared flag must be applied after it.
                textPaint.setTextSize(textSize);
                this.setLineSpacing(this.lineSpacingExtra, this.lineSpacingMultiplier);
                this.needsLayout = false;
            }
        }
        super.onLayout(changed, left, top, right, bottom);
    }
}
