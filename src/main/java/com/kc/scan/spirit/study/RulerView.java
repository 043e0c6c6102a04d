/*
 * Draws an on-screen ruler with millimetre ticks along the top and left edges. It also draws a
 * movable vertical and a movable horizontal reading line, each ending in a filled circle that
 * shows its position in centimetres. init converts dp and mm sizes to pixels from the display
 * metrics and registers the view for surface callbacks, and surfaceCreated starts the first draw
 * on a new thread. Touch events or setLineXY move the lines, recompute kedu and keduY, and repaint
 * the whole surface. Dragging is clamped against lastX and lastY, which only draw records.
 */
package com.kc.scan.spirit.study;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.kc.scan.spirit.R;

public class RulerView extends SurfaceView implements SurfaceHolder.Callback {

    public Context mContext;
    public float CYCLE_WIDTH;//圆角
    public float RADIUS_SMALL;//小圆
    /**
     * Pixels per millimetre on this display, set in init; this is the spacing of the top ticks.
     */
    public float UNIT_MM; //刻度间隔
    public float RULE_HEIGHT; //尺子的高度

    public float FONT_SIZE; // 文字的大小
    public float PADDING; //边距
    public Paint paint; //刻度尺的画笔
    public Paint linePaint;
    /**
     * Rewritten for every tick inside draw: 0.5 for plain ticks, 0.75 for odd multiples of five
     * and 1.0 for multiples of ten.
     */
    public float RULE_SCALE; //刻度线的长度的缩放标准

    /**
     * Full display size in pixels from the window manager, not the view's measured size.
     */
    public int SCREEN_H, SCREEN_W;

    public Paint fontPaint; //刻度尺下面文字的画笔
    public SurfaceHolder holder;

    /**
     * lastX and lastY are the furthest tick positions from the latest draw; startX and startY hold
     * the previous touch position for delta dragging.
     */
    public float lineX, lastX, lineY, lastY, startX, startY;
    /**
     * Set on ACTION_DOWN when the touch lands near the vertical line; only then do move events
     * shift lineX.
     */
    public boolean unlockLineCanvas = false;

    public float UNIT_MM_Y;
    public boolean unlockLineCanvasY = false;
    /**
     * Millimetre counts from the origin at PADDING to each line, shown as centimetres with one
     * decimal.
     */
    public int kedu,keduY;
    private void drawDisplay(Canvas canvas) {
        // Splits the millimetre count into whole and tenth centimetres, e.g. kedu 37 gives "3" and
        // "7", shown as 3.7cm.
        String m1 = String.valueOf(kedu / 10);
        String m2 = String.valueOf(kedu % 10);

        String my1 = String.valueOf(keduY / 10);
        String my2 = String.valueOf(keduY % 10);

        String str =  m1 + "." + m2 + "cm";
        String strY =  my1 + "." + my2 + "cm";

        Paint displayPaint = new Paint();
        displayPaint.setAntiAlias(true);
        displayPaint.setColor(mContext.getResources().getColor(R.color.colorAccent));
        // The vertical line stops above its circle at the bottom, and the horizontal line stops
        // left of its circle at the right.
        canvas.drawLine(lineX, 0, lineX, SCREEN_H - RADIUS_SMALL*2-170,linePaint);
        canvas.drawLine(0,lineY, SCREEN_W-RADIUS_SMALL*2-30,lineY,linePaint);
        Paint displayCirclePaint = new Paint();
        displayCirclePaint.setColor(mContext.getResources().getColor(R.color.colorAccent));
        displayCirclePaint.setAntiAlias(true);
        displayCirclePaint.setStyle(Paint.Style.FILL);

        Paint displayTextPaint = new Paint();
        displayTextPaint.setAntiAlias(true);
        displayTextPaint.setColor(Color.WHITE);
        displayTextPaint.setTextSize(FONT_SIZE);
        // Width centres each label on its circle; the bounds height measured from str is reused to
        // centre both labels vertically.
        float w =displayTextPaint.measureText(str);
        Rect rect = new Rect();
        displayTextPaint.getTextBounds(str,0 ,str.length(),rect);

        canvas.drawCircle(lineX,SCREEN_H-RADIUS_SMALL-170,RADIUS_SMALL,displayCirclePaint);
        canvas.drawText(str,lineX-w/2,SCREEN_H-RADIUS_SMALL-170+rect.height()/2,displayTextPaint);
        canvas.drawCircle(SCREEN_W-RADIUS_SMALL-30,lineY,RADIUS_SMALL,displayCirclePaint);
        float wY = displayTextPaint.measureText(strY);
        canvas.drawText(strY,SCREEN_W-RADIUS_SMALL-30-wY/2,lineY+rect.height()/2,displayTextPaint);

    }

    /**
     * Repaints everything in order: white background, top tick row, left tick row, then the
     * reading lines via drawDisplay.
     */
    private void draw() {
        Canvas canvas = null;
        try {
            canvas = holder.lockCanvas();
            canvas.drawColor(Color.WHITE);
            float x = PADDING;
            int count = 0;
            // Lays ticks every UNIT_MM from PADDING until the right padding is reached; count is
            // the millimetre index.
            while ((SCREEN_W - PADDING - x) > 0) {
                RULE_SCALE = 0.5f;
                String text = null;
                // count 10 gives a full tick labelled "1", count 5 or 15 an unlabelled 0.75 tick,
                // and any other count a half-height tick.
                if (count % 5 == 0) {
                    if ((count & 1) != 0) {
                        RULE_SCALE = 0.75f;
                    } else {
                        RULE_SCALE = 1.0f;
                        text = String.valueOf(count / 10);
                        Rect rect = new Rect();
                        float w = fontPaint.measureText(text);
                        // The zero label is shifted right and up by fixed offsets instead of being
                        // centred on its tick.
                        if (text.equals("0")) {
                            fontPaint.getTextBounds(text, 0, text.length(), rect);
                            canvas.drawText(text, x + 15, RULE_HEIGHT + FONT_SIZE/2 + rect.height() -80, fontPaint);
                        } else {
                            fontPaint.getTextBounds(text, 0, text.length(), rect);
                            canvas.drawText(text, x - w / 2, RULE_HEIGHT + FONT_SIZE/2 + rect.height(), fontPaint);
                        }
                    }
                }

                RectF rect = new RectF();
                rect.left = x - 1;
                rect.top = 0;
                rect.right = x + 1;
                rect.bottom = 0 + RULE_HEIGHT * RULE_SCALE;

                // Ticks below index 5 are not drawn, though the "0" label above still is.
                if(count>=5) {
                    canvas.drawRect(rect, paint);
                }

                x += UNIT_MM;
                count++;
            }

            // x has already stepped past the last tick, so stepping back gives the last tick
            // position, the drag limit for lineX.
            lastX = x - UNIT_MM;

            float y = PADDING;
            int county = 0;
            // Same pattern down the left edge, stopping a further 160 px short of the bottom.
            while ((SCREEN_H - PADDING - y -160) > 0) {
                RULE_SCALE = 0.5f;
                String text = null;
                if (county % 5 == 0) {
                    if ((county & 1) != 0) {
                        RULE_SCALE = 0.75f;
                    } else {
                        RULE_SCALE = 1.0f;
                        text = String.valueOf(county / 10);
                        // The zero label is omitted on the vertical scale.
                        if (text.equals("0")) {
                        } else {
                            Rect rect = new Rect();
                            float h = fontPaint.measureText(text);
                            fontPaint.getTextBounds(text, 0, text.length(), rect);
                            // The label sits right of the full-length tick, with its measured
                            // width used as the vertical offset.
                            canvas.drawText(text, RULE_HEIGHT + FONT_SIZE/2, h/2 + y , fontPaint);
                        }
                    }
                }

                RectF rect = new RectF();
                rect.left = 0;
                rect.top = y + 1;
                rect.right = 0 + RULE_HEIGHT * RULE_SCALE;
                rect.bottom = y - 1;
                if(county>=5) {
                    canvas.drawRect(rect, paint);
                }

                y += UNIT_MM_Y;
                county++;
            }
            lastY = y - UNIT_MM_Y;
            // Lines and labels are drawn last so they sit above the ticks.
            drawDisplay(canvas);

        } catch (Exception e) {

        } finally {
            // Only a canvas that was actually locked is posted; lockCanvas can return null when
            // the surface is not ready.
            if (canvas != null)
                holder.unlockCanvasAndPost(canvas);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The first draw runs on its own thread once the surface exists; later draws run on
        // whichever thread calls setLineXY or delivers touches.
        Thread thread = new Thread() {
            @Override
            public void run() {
                draw();
            }
        };
        thread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

    }

    public RulerView(Context context) {
        super(context);
        mContext = context;
        init(context);
    }

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context);
    }

    public RulerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(context);
    }


    /**
     * Converts dp and mm sizes to pixels using the display metrics, so tick spacing follows the
     * density the display reports.
     */
    private void init(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);

        RADIUS_SMALL = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, metrics);
        CYCLE_WIDTH = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, metrics);
        UNIT_MM =  TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 1, metrics);
        UNIT_MM_Y = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 1, metrics);
        RULE_HEIGHT = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, metrics);
        FONT_SIZE = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, metrics);

        // Half the font size is the origin of both scales and the lowest position of both lines.
        PADDING = FONT_SIZE / 2;
        SCREEN_W = metrics.widthPixels;
        SCREEN_H = metrics.heightPixels;

        holder = getHolder();
        holder.addCallback(this);

        paint = new Paint();
        paint.setColor(context.getResources().getColor(R.color.colorAccent));
        linePaint = new Paint();
        linePaint.setColor(context.getResources().getColor(R.color.colorAccent));
        linePaint.setStrokeWidth(2);

        fontPaint = new Paint();
        fontPaint.setTextSize(FONT_SIZE);
        fontPaint.setAntiAlias(true);
        fontPaint.setColor(context.getResources().getColor(R.color.colorAccent));

        // Both lines start at the origin, reading 0.0cm.
        lineX = PADDING;
        lineY = PADDING;
        kedu = 0;
        keduY = 0;
    }

    /**
     * Sets both lines directly and redraws, without clamping. For example, with UNIT_MM 10 and
     * PADDING 20, x of 57 rounds (3.7) to kedu 4, shown as 0.4cm.
     */
    public void setLineXY(float x,float y){
        lineX = x;
        lineY = y;
        kedu = Math.round((lineX-PADDING)/UNIT_MM);
        keduY = Math.round((lineY-PADDING)/UNIT_MM_Y);
        draw();
    }

    public float lineOffset;
    public float lineOffsetY;

    /**
     * A drag grabs the vertical line only if the touch is within twice PADDING of it horizontally.
     */
    private void onTouchBegain(float x, float y) {
        lineOffset = Math.abs(x - lineX);
        if (lineOffset <= PADDING * 2) {
            unlockLineCanvas = true;
            startX = x;
        }
    }
    private void onTouchBegainY(float x, float y) {
        lineOffsetY = Math.abs(y - lineY);
        if (lineOffsetY <= PADDING * 2) {
            unlockLineCanvasY = true;
            startY = y;
        }
    }


    /**
     * Adds the movement since the last event, clamps between PADDING and lastX, then makes this
     * touch the new reference.
     */
    private void onTouchMove(float x, float y) {
        if (unlockLineCanvas) {
            lineX = lineX + (x - startX);
            if (lineX < PADDING) {
                lineX = PADDING;
            } else if (lineX > lastX) {
                lineX = lastX;
            }
            kedu = Math.round((lineX-PADDING)/UNIT_MM);
            startX = x;
            draw();
        }
    }
    private void onTouchMoveY(float x, float y) {
        if (unlockLineCanvasY) {
            lineY = lineY + (y - startY);
            if (lineY < PADDING) {
                lineY = PADDING;
            } else if (lineY > lastY) {
                lineY = lastY;
            }
            keduY = Math.round((lineY-PADDING)/UNIT_MM_Y);
            startY = y;
            draw();
        }
    }

    /**
     * Releases the grab and redraws; the next grab overwrites startX before it is read again.
     */
    private void onTouchDone(float x, float y) {
        unlockLineCanvas = false;
        startX = -1;
        draw();
    }
    private void onTouchDoneY(float x, float y) {
        unlockLineCanvasY = false;
        startY = -1;
        draw();
    }


    /**
     * Every down, move and up event goes to both axes, so a touch near where the lines cross drags
     * both at once; returning true keeps the rest of the gesture coming here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onTouchBegain(event.getX(), event.getY());
                onTouchBegainY(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(event.getX(), event.getY());
                onTouchMoveY(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                onTouchDone(event.getX(), event.getY());
                onTouchDoneY(event.getX(), event.getY());
                break;
        }
        return true;
    }
}
