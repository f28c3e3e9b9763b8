/*
 * Two-part purchase button drawn by hand on a canvas. The left section shows an activate or
 * activated label, and the right section shows a price or the days left, with an optional bitmap.
 * Both the colours and the texts change with the button's own activated flag. init reads sizes
 * from dimension resources. recalulateWidth measures both labels and sets the view's width; it
 * runs on every draw, so text changes resize the button. When focused, the button also gets a
 * stroke along its bottom edge.
 */
package ge.myvideo.tv.Leanback.CustomClasses;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.Button;

import ge.myvideo.tv.R;
import ge.myvideo.tv.library.core.A;

public class CustomAction extends Button {
    public CustomAction(Context context) {
        super(context);
        init();
    }

    public CustomAction(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomAction(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The button keeps its own flag instead of View's. setActivated does not call super, so View's
     * built-in activated drawable state is left unchanged.
     */
    @Override
    public boolean isActivated() {
        return isActivated;
    }

    @Override
    public void setActivated(boolean activated) {
        isActivated = activated;
        invalidate();
    }

    /**
     * A bitmap widens the right section by its width plus twice DRAWABLE_PADDING, so the width is
     * measured again before the redraw.
     */
    public void setDRAWABLE(int res) {
        bitmap = BitmapFactory.decodeResource(getResources(), res);
        recalulateWidth();
        invalidate();
    }

    Bitmap bitmap = null;

    /**
     * Neither colour setter invalidates, so a new colour shows up only on the next redraw.
     */
    public void setFIRST_COLOR(int FIRST_COLOR) {
        this.FIRST_COLOR = FIRST_COLOR;
    }

    public void setSECOND_COLOR(int SECOND_COLOR) {
        this.SECOND_COLOR = SECOND_COLOR;
    }

    Paint paint = new Paint();
    Paint linePaint;
    TextPaint textPaint = new TextPaint();
    float title1Width, title2Width;
    /**
     * Field initialisers run after the Button super constructor, so getContext is already
     * available here.
     */
    String serviceActivated = getContext().getString(R.string.actionActivated);
    String serviceActivate = getContext().getString(R.string.actionActivate);
    /**
     * Shown until setDaysLeft or setPrice replaces it.
     */
    String daysLeft = "25 დღე";
    String price = "25 დღე";
    private int pice;
    private int firstSectionWidth;

    private int FIRST_COLOR = Color.parseColor("#545454");
    private int FIRST_COLOR_ACTIVE = Color.parseColor("#11862e");
    private int SECOND_COLOR = Color.parseColor("#4b4b4b");
    private int SECOND_COLOR_ACTIVE = Color.parseColor("#0f7829");
    private int STROKE_COLOR = Color.parseColor("#db1d27");

    int DRAWABLE_PADDING;
    int TEXT_PADDING_HORIZONTAL;
    private int STROKE_WIDTH;
    private int textDrawLine;
    private int HEIGHT;
    private int WIDTH;
    private boolean isActivated = false;

    /**
     * In the layout editor it returns early, so all the sizes stay 0 and the font is never loaded.
     */
    private void init() {
        if (isInEditMode()) return;

        HEIGHT = (int) getResources().getDimension(R.dimen.balance_action_buy_height);
        WIDTH = (int) getResources().getDimension(R.dimen.balance_action_buy_width);
        int TEXT_SIZE = (int) getResources().getDimension(R.dimen.textSizeTwenty);
        STROKE_WIDTH = (int) getResources().getDimension(R.dimen.balance_action_buy_stroke_width);
        DRAWABLE_PADDING = (int) getResources().getDimension(R.dimen.balance_action_buy_drawable_padding);
        TEXT_PADDING_HORIZONTAL = (int) getResources().getDimension(R.dimen.balance_action_buy_text_padding);

        paint.setStyle(Paint.Style.FILL);

        textPaint.setColor(-1);
        textPaint.setTypeface(A.getFont(2));
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(TEXT_SIZE);

        // The baseline sits half the text size below the middle, which roughly centres the text
        // vertically. Example: HEIGHT 60 and text size 20 put the baseline at 40.
        textDrawLine = HEIGHT / 2 + TEXT_SIZE / 2;

        linePaint = new Paint();
        linePaint.setColor(STROKE_COLOR);
        linePaint.setStrokeWidth(STROKE_WIDTH);

        setBackgroundColor(Color.TRANSPARENT);
        recalulateWidth();
    }

    private String getTitle1() {
        return isActivated ? serviceActivated : serviceActivate;
    }

    private String getTitle2() {
        return isActivated ? daysLeft : price;
    }

    /**
     * Example: with padding 10, a 100px title gives a 120px first section. An 80px second title
     * gives 100 without a bitmap, or 80+20+24+16 = 140 with a 24px bitmap and DRAWABLE_PADDING 8.
     * The total widths are 220 and 260.
     */
    private void recalulateWidth() {
        title1Width = textPaint.measureText(getTitle1());
        title2Width = textPaint.measureText(getTitle2());

        firstSectionWidth = (int) (title1Width + TEXT_PADDING_HORIZONTAL * 2);
        int secondSectionWidth = bitmap == null ?
                (int) (title2Width + TEXT_PADDING_HORIZONTAL * 2)
                        :
                (int) (title2Width + TEXT_PADDING_HORIZONTAL * 2 + bitmap.getWidth() + DRAWABLE_PADDING * 2);

        WIDTH = firstSectionWidth + secondSectionWidth;

        setHeight(HEIGHT);
        setWidth(WIDTH);

        invalidate();
    }

    /**
     * The titles depend on the activated flag and on the latest text setters, which don't all
     * resize the button, so the section widths are measured again on each draw.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        recalulateWidth();
        if (isFocused()) {
            onDrawFocused(canvas);
        } else {
            onDrawUnfocused(canvas);
        }
    }

    private void onDrawFocused(Canvas canvas) {
        paint.setColor(isActivated() ? FIRST_COLOR_ACTIVE : FIRST_COLOR);
        canvas.drawRect(0, 0, firstSectionWidth, HEIGHT, paint);
        paint.setColor(isActivated() ? SECOND_COLOR_ACTIVE : SECOND_COLOR);
        canvas.drawRect(firstSectionWidth, 0, WIDTH, HEIGHT, paint);
        drawTexts(canvas);
        // The line is drawn centred at HEIGHT - STROKE_WIDTH/2, so the whole stroke stays inside
        // the view's bottom edge.
        canvas.drawLine(0, HEIGHT - STROKE_WIDTH / 2, WIDTH, HEIGHT - STROKE_WIDTH / 2, linePaint);

        drawBitmap(canvas);
    }

    /**
     * Same as the focused drawing, without the bottom stroke.
     */
    private void onDrawUnfocused(Canvas canvas) {
        paint.setColor(isActivated() ? FIRST_COLOR_ACTIVE : FIRST_COLOR);
        canvas.drawRect(0, 0, firstSectionWidth, HEIGHT, paint);
        paint.setColor(isActivated() ? SECOND_COLOR_ACTIVE : SECOND_COLOR);
        canvas.drawRect(firstSectionWidth, 0, WIDTH, HEIGHT, paint);
        drawTexts(canvas);

        drawBitmap(canvas);
    }

    private void drawTexts(Canvas canvas) {
        canvas.drawText(getTitle1(), TEXT_PADDING_HORIZONTAL,
                textDrawLine, textPaint);
        drawSecondSectionText(canvas);
    }

    /**
     * With a bitmap, the text starts after the bitmap and both of its paddings, and
     * TEXT_PADDING_HORIZONTAL is not added. Example: first section 120, a 24px bitmap and padding
     * 8 put the text at x = 160. Without a bitmap, the text starts at x = 130 when the text
     * padding is 10.
     */
    private void drawSecondSectionText(Canvas canvas) {
        float x;
        if (bitmap != null) {
            int horisontalShiftPlusPadding = (int) (bitmap.getWidth() + DRAWABLE_PADDING * 2);
            x = firstSectionWidth + horisontalShiftPlusPadding;
        } else {
            x = firstSectionWidth + TEXT_PADDING_HORIZONTAL;
        }
        canvas.drawText(getTitle2(), x,
                textDrawLine, textPaint);
    }

    /**
     * The left edge is the first section plus DRAWABLE_PADDING. The top is HEIGHT/2 minus half the
     * bitmap width: for example 30 - 12 = 18 with HEIGHT 60 and a 24px bitmap.
     */
    private void drawBitmap(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap,
                    firstSectionWidth + DRAWABLE_PADDING,
                    (int) (HEIGHT / 2 - bitmap.getWidth() / 2),
                    paint
            );
        }
    }


    /**
     * Appends the localized day word, so 5 becomes "5 " plus that word. The String overload below
     * stores its text as given and does not invalidate.
     */
    public void setDaysLeft(int daysLeft) {
        this.daysLeft = daysLeft + " " + getContext().getString(R.string.day);
        invalidate();
    }

    public void setDaysLeft(String daysLeft) {
        this.daysLeft = daysLeft;
    }

    /**
     * The number is written with Java's double formatting, so 5 becomes "5.0", followed by a space
     * and the currency string.
     */
    public void setPrice(double price) {
        this.price = price + " " + getContext().getString(R.string.currency);
        invalidate();
    }
}
