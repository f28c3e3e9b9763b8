/*
 * Custom-drawn Button showing an on/off state. A left square holds the green or red switch bitmap,
 * the right area holds the matching title, and a bottom stroke appears while focused. init loads
 * sizes, titles, bitmaps and paints from resources outside the layout editor. recalulateWidth
 * sizes the button to the current title. setOn and setOff change the state and resize, and onDraw
 * chooses the focused or unfocused painting.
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
import ge.myvideo.tv.library.core.H;

public class CustomSwitchAction extends Button {
    Bitmap on, off;
    private boolean isOn = false;
    private TextPaint textPaint =  new TextPaint();
    Paint paint = new Paint();


    private int FIRST_COLOR =  Color.parseColor("#5e5e5e");
    private int SECOND_COLOR = Color.parseColor("#545454");

    /**
     * Stroke thickness in pixels for the focused bottom line.
     */
    private  int STROKE_WIDTH = 4;
    private int STROKE_COLOR = Color.parseColor("#db1d27");

    /**
     * Pixels of space on each side of the title.
     */
    private static final int TEXT_PADDING_HORIZONTAL = 30;
    /**
     * FIRST_PART is the width of the left bitmap area; WIDTH is recomputed from the title by
     * recalulateWidth.
     */
    private int  WIDTH, HEIGHT, FIRST_PART;
    private String titleOn, titleOff;
    private Paint linePaint;
    private int textDrawLine;

    public CustomSwitchAction(Context context) {
        super(context);
        init();
    }

    public CustomSwitchAction(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomSwitchAction(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public boolean isOn() {
        return isOn;
    }

    public void setOn(boolean isOn) {
        this.isOn = isOn;
        recalulateWidth();
    }

    private void init() {
        // In the layout editor nothing is loaded, so sizes, titles, bitmaps and paints keep their
        // defaults.
        if (!isInEditMode()) {
            HEIGHT = (int) getResources().getDimension(R.dimen.balance_action_buy_height);
            WIDTH =   (int) getResources().getDimension(R.dimen.balance_action_buy_width);
            titleOn = getResources().getString(R.string.autoRenewalEnabled);
            int text_size = (int) getResources().getDimension(R.dimen.textSizeTwenty);
            FIRST_PART =  (int) getResources().getDimension(R.dimen.balance_action_switch_first_part);
            float SCALE_RATIO = 1.0f;
            H.log("SCALE_RATIO = " + SCALE_RATIO);

            // Text baseline at half the height plus half the text size, e.g. HEIGHT 60 and text
            // size 20 give 40.
            textDrawLine =  HEIGHT/2 + text_size/2;
            titleOff = getResources().getString(R.string.auto_renewal_disabled);
            on = BitmapFactory.decodeResource(getResources(), R.drawable.new_switch_green);
            off = BitmapFactory.decodeResource(getResources(), R.drawable.new_switch_red);
            paint.setStyle(Paint.Style.FILL);
            textPaint.setColor(Color.WHITE);
            textPaint.setTypeface(A.getFont(2));
            textPaint.setAntiAlias(true);
            textPaint.setTextSize(text_size);
            linePaint = new Paint();
            linePaint.setColor(STROKE_COLOR);
            linePaint.setStrokeWidth(STROKE_WIDTH);
            // Removes the default button background so only the custom drawing shows.
            setBackgroundDrawable(null);
            recalulateWidth();
        }
    }

    private void recalulateWidth() {
        String title = isOn() ? titleOn : titleOff;
        float titleWidth = textPaint.measureText(title);
        // Title width plus padding on both sides plus the left part, e.g. a 200px title gives 200
        // + 60 + FIRST_PART.
        WIDTH = (int) (titleWidth + 2* TEXT_PADDING_HORIZONTAL) + FIRST_PART;
        setHeight(HEIGHT);
        setWidth(WIDTH);
        invalidate();
    }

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
        // Draw the background rectangles
        paint.setColor(FIRST_COLOR);
        canvas.drawRect(0,0, FIRST_PART, HEIGHT, paint);
        paint.setColor(SECOND_COLOR);
        canvas.drawRect(FIRST_PART,0, WIDTH, HEIGHT, paint);
        drawTexts(canvas);
        // The line's y is HEIGHT - STROKE_WIDTH / 2 (integer division), e.g. 60 - 2 = 58, so the
        // 4px stroke spans 56 to 60 inside the bottom edge.
        canvas.drawLine(0f,HEIGHT - STROKE_WIDTH / 2, WIDTH, HEIGHT - STROKE_WIDTH / 2, linePaint);
        drawBitmap(canvas);
    }

    private void onDrawUnfocused(Canvas canvas) {
        // Draw the background rectangles
        paint.setColor(FIRST_COLOR);
        canvas.drawRect(0,0, FIRST_PART, HEIGHT, paint);
        paint.setColor(SECOND_COLOR);
        canvas.drawRect(FIRST_PART,0, WIDTH, HEIGHT, paint);
        drawTexts(canvas);
        drawBitmap(canvas);
    }

    private void drawTexts(Canvas canvas) {
        final String title = isOn() ? titleOn : titleOff;
        canvas.drawText(title, FIRST_PART + TEXT_PADDING_HORIZONTAL, textDrawLine, textPaint);

    }


    private void drawBitmap(Canvas canvas){
        // Centered in the left part and in the view height. Both offsets use the on bitmap's size,
        // so the off bitmap is placed as if it had the same size.
        final float bitmapStartX = (FIRST_PART - on.getWidth()) / 2;
        final float bitmapStartY = (this.getHeight() - on.getHeight()) / 2;
        if (isOn) {
            canvas.drawBitmap(on, bitmapStartX, bitmapStartY,  paint);
        } else {
            canvas.drawBitmap(off, bitmapStartX, bitmapStartY,  paint);
        }
    }

    /**
     * Equivalent to setOn(false), with an extra invalidate.
     */
    public void setOff() {
        setOn(false);
        invalidate();
    }

}
