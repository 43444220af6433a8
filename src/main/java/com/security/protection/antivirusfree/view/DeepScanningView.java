/*
 * Draws a phone image with a bar image sweeping up and then back down across it, splitting the
 * phone at the bar's leading edge into an opaque part and a translucent part. loadAttributes
 * decodes the bitmaps and reads the padding once. onMeasure fixes the height to the phone height
 * plus padding above and below, and updateOffsets centers both images horizontally. startScan
 * drives the shared scanY and scanningDown fields from a reversing ValueAnimator whose updates
 * call invalidate, and onDraw reads that state on every frame.
 */
package com.security.protection.antivirusfree.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.security.myruangjian.protieoxi.R;

import unnamed.DensityUtils;

/**
 * Deep scanning animation view
 */
public class DeepScanningView extends View {

    /**
     * Pixel size of the decoded phone bitmap; phoneHeight + 2 * padding is at once the view
     * height, the clip height and the animator's start value.
     */
    private int phoneWidth;
    private int phoneHeight;

    /**
     * Scanning line position
     */
    private int scanY = 0;
    /**
     * Scanning downward
     */
    private boolean scanningDown = true;

    private int phoneTop;   //Mobile phone location top
    private int phoneLeft;  //Mobile phone position left


    private int barLeft;    //Scan the position of the line left

    private int padding;    //Inner margin

    private Paint paint;

    /**
     * 1dp converted to pixels; also the height of barEdgeBitmap and of the strip pinned to the
     * bottom edge in onDraw.
     */
    private int edgeHeight;  //Scanning line edge height

    /**
     * barEdgeBitmap holds the top edgeHeight rows of barBitmap; flippedBarBitmap is barBitmap
     * mirrored vertically, so those same rows end up at its bottom.
     */
    private Bitmap phoneBitmap, barBitmap, flippedBarBitmap, barEdgeBitmap;

    private ValueAnimator scanAnimator;

    /**
     * Stays 0 until onMeasure runs; phoneLeft and barLeft are derived from it.
     */
    private int viewWidth = 0;

    public DeepScanningView(Context context) {
        super(context);
        init(null, 0);
    }

    public DeepScanningView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public DeepScanningView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        setBackgroundColor(Color.TRANSPARENT);
        initPaint();
        loadAttributes(attrs, defStyle);
    }

    private void loadAttributes(AttributeSet attrs, int defStyle) {
        // Attributes are read by index within the DeepScanningView styleable: 0 is the phone
        // drawable, 1 the bar drawable and 2 the padding, each with a default.
        TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.DeepScanningView, defStyle, 0);

        //Mobile phone image
        int phoneId = a.getResourceId(0, R.drawable.scanning_phone);
        phoneBitmap = BitmapFactory.decodeResource(getContext().getResources(), phoneId);

        //Scan line
        int lineId = a.getResourceId(1, R.drawable.scanning_bar);
        barBitmap = BitmapFactory.decodeResource(getContext().getResources(), lineId);

        //Scanning line edge
        edgeHeight = DensityUtils.dpToPx(getContext(), 1.0f);
        // Bitmap.createBitmap throws if the bar image is shorter than edgeHeight, so the bar
        // drawable must be at least 1dp tall.
        barEdgeBitmap = Bitmap.createBitmap(barBitmap, 0, 0, barBitmap.getWidth(), edgeHeight);

        //Flip image
        Matrix mtx = new Matrix();
        mtx.preScale(1.0f, -1.0f);
        flippedBarBitmap = Bitmap.createBitmap(
                barBitmap, 0, 0, barBitmap.getWidth(), barBitmap.getHeight(), mtx, true);

        //Mobile phone image
        phoneWidth = phoneBitmap.getWidth();
        phoneHeight = phoneBitmap.getHeight();

        //Inner margin (getDimension already gives pixels; the default is 40dp)
        padding = (int) a.getDimension(2, DensityUtils.dpToPx(getContext(), 40f));
        // The phone sits padding pixels below the view top, leaving the same gap below it because
        // the view is phoneHeight + 2 * padding tall.
        phoneTop = padding;

        a.recycle();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        //Set transparency
        paint.setColor(Color.WHITE);
        // Alpha 100 out of 255; onDraw passes this paint only where the phone is to look
        // translucent.
        paint.setAlpha(100);
    }

    private void updateOffsets() {
        if (phoneBitmap != null) {
            // Example: a width of 1080 and a phone 400 px wide give centerX 540 and phoneLeft 340;
            // the bar is centered the same way using its own width.
            int centerX = viewWidth >> 1;   //Center point of x
            phoneLeft = centerX - (phoneWidth / 2);

            if (barBitmap != null) {
                //Centered
                barLeft = centerX - (barBitmap.getWidth() / 2);
            }
        }
    }

    public void startScan() {
        // The animator and its listeners are built once and reused by later calls; barBitmap must
        // already be decoded.
        if (scanAnimator == null) {

            int endY = 0 - barBitmap.getHeight();   //End position above

            // Values run from the view bottom to one bar height above the top, so the bar fully
            // leaves the view at each end.
            scanAnimator = ValueAnimator.ofInt(phoneHeight + padding *2, endY);
            scanAnimator.setInterpolator(new LinearInterpolator());
            scanAnimator.setDuration(1500L);

            /*
              AnimatorListener
             */
            scanAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationRepeat(Animator animation) {
                    super.onAnimationRepeat(animation);
                    // Each repeat reverses the value direction, so this flag tracks the pass: true
                    // on the first pass with falling values, false on the reversed pass with
                    // rising ones.
                    scanningDown = !scanningDown;
                }
            });

            /*
              AnimatorUpdateListener
             */
            scanAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    scanY = (int) animation.getAnimatedValue();
                    if (!scanningDown) {
                        // The animated value is the bar's top in both passes; on the reversed pass
                        // adding the bar height moves scanY to the bar's bottom, the edge leading
                        // downward. Example: bar 60 px and value 100 give scanY 160.
                        scanY += barBitmap.getHeight();
                    }
                    invalidate();
                }
            });

            // REVERSE with INFINITE plays the range back and forth until stopScan cancels it.
            scanAnimator.setRepeatMode(ValueAnimator.REVERSE);
            scanAnimator.setRepeatCount(ValueAnimator.INFINITE);
        }

        // A restart plays the first pass again, so the direction starts over with it.
        scanningDown = true;
        scanAnimator.start();
    }

    public void stopScan() {
        if (scanAnimator != null && scanAnimator.isStarted()) {
            // cancel leaves scanningDown as it was; startScan resets it before the next run.
            scanAnimator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // save and restore limit the clip below to this draw, so bar parts above the top or below
        // the bottom are not drawn.
        canvas.save();

        //Cut to set rectangle
        canvas.clipRect(0, 0, viewWidth, phoneHeight + padding *2);

        if (phoneBitmap != null) {
            int bottom = phoneTop + phoneHeight;    //Bottom point

            // Above scanY the phone is drawn opaque with no paint, and below it through the
            // translucent paint. Example with phoneTop 40, phoneHeight 200 and scanY 140: cut is
            // 100, rows 0–100 are drawn at y 40–140 and rows 100–200 at 140–240.
            if (scanY > phoneTop && scanY < bottom) {   //Scan line in the mobile phone interface
                int cut = scanY - phoneTop;    //Cutting position

                //Cut the top half of the mobile phone image
                Rect src = new Rect(0, 0, phoneWidth, cut);
                Rect dst = new Rect(phoneLeft, phoneTop, phoneLeft + phoneWidth, scanY);
                canvas.drawBitmap(phoneBitmap, src, dst, null);

                //Cut the lower part of the mobile phone image
                src = new Rect(0, cut, phoneWidth, phoneHeight);
                dst = new Rect(phoneLeft, scanY, phoneLeft + phoneWidth, phoneTop + phoneHeight);
                canvas.drawBitmap(phoneBitmap, src, dst, paint);

            } else if (scanY <= phoneTop) {
                //Half transparent drawing
                canvas.drawBitmap(phoneBitmap, phoneLeft, phoneTop, paint);
            } else {
                //Normal mapping
                canvas.drawBitmap(phoneBitmap, phoneLeft, phoneTop, null);
            }

            // In either pass the original top rows of the bar image sit at scanY, the edge leading
            // the movement.
            if (scanningDown) {
                if (barBitmap != null) {
                    canvas.drawBitmap(barBitmap, barLeft, scanY, null);

                    //Draw scanning line edge section
                    if (scanY <= 0) {
                        // Once the bar's top reaches or passes the view top, a 1dp strip of its
                        // top rows stays pinned at y 0.
                        canvas.drawBitmap(barEdgeBitmap, barLeft, 0, null);
                    }
                }

            } else {
                //Flipped scanning bar
                if (flippedBarBitmap != null) {
                    // scanY is the bar's bottom here, so subtracting the height puts the image top
                    // back at the animated value.
                    canvas.drawBitmap(flippedBarBitmap, barLeft, scanY - barBitmap.getHeight(), null);

                    //Draw scanning line edge section
                    int top = phoneHeight + padding * 2 - edgeHeight;
                    // When the bar's bottom comes within edgeHeight of the view bottom, the strip
                    // stays pinned at the bottom edge.
                    if (scanY >= top) {
                        canvas.drawBitmap(barEdgeBitmap, barLeft, top, null);
                    }
                }
            }

        }

        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        // Offsets depend on the width just measured, so they are recomputed on every measure.
        updateOffsets();
        if (phoneHeight > 0) {
            // The width is kept from super.onMeasure; the height is overridden only once the phone
            // bitmap has a size.
            setMeasuredDimension(viewWidth, phoneHeight + padding *2);
        }
    }
}
