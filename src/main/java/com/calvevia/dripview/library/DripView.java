/*
 * Draws a drop-shaped gauge that hangs from a dashed rope and is filled with an animated sine wave
 * whose height shows a visit count persisted in SharedPreferences. The constructors run init,
 * which reads the XML attributes, builds the paints and the two-second shake sequence, and
 * restores the saved count. Once the view has a real size, onSizeChanged builds the wave bitmap
 * shader. After that, onDraw positions the shader each frame from the ratio fields. wave() starts
 * infinite animators that drive those fields through their setters, update() raises the level,
 * saves the count and triggers shake(), and the window attach and detach callbacks stop and
 * restart the wave.
 */
package com.calvevia.dripview.library;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.calvevia.utils.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 女神水滴流形View
 */
public class DripView extends View {

    /**
     * Also used as the name of the preferences file that holds the count.
     */
    static final String LOG_TAG = "DripView";
    static final boolean DEBUG = true;

    private static final String PREF_VISITED_KEY = "VISITED";

    /**
     * Pixel fallback for the radius, the rope length and the text size when the attributes are
     * absent.
     */
    private static final int DEFAULT_SIZE = 60;

    // Default wave color
    private static final int DEFAULT_WAVE_COLOR = 0xFFFFD200;

    private static final int DEFAULT_SHADOW_COLOR = Color.argb(150, 255, 229, 109);
    // Default amplitude ratio
    private static final float DEFAULT_AMPLITUDE_RATIO = 0.05f;

    // Default wave length ratio
    private static final float DEFAULT_WAVE_LENGTH_RATIO = 1.0f;

    // Default water level ratio
    private static final float DEFAULT_WATER_LEVEL_RATIO = 0.5f;

    // Default wave shift ratio
    private static final float DEFAULT_WAVE_SHIFT_RATIO = 0.0f;

    /**
     * Both are in pixels. ropeSize is the distance from the top of the view to the drop's tip, and
     * createShader and onDraw subtract it from the height to get the region the water fills.
     */
    private int radius = DEFAULT_SIZE, ropeSize = 0;
    /**
     * Centre of the drop, recomputed on every draw from the view size and the current shake.
     */
    private float x, y;

    /**
     * Distance of the cubic Bezier control points from a quarter-arc's endpoints, as a fraction of
     * the radius, so that four curves approximate a circle.
     */
    static final float sMagicNumber = 0.5522848f; // 4*(根号2-1)/3
    private BitmapShader mWaveShader;
    private AnimatorSet mAnimatorSet;

    private Paint mPaint;//线
    private Paint textPaint;//文字
    private Paint shadowPaint;//阴影
    private Paint mRopePaint;//绳子
    private Paint mWavePaint;//波纹
    private Paint sPaint;//影子圆

    private Matrix mShaderMatrix;
    /**
     * Filled by createShader for the current size and used as the reference wave that the shader
     * matrix scales and moves.
     */
    private double mDefaultAngularFrequency;
    private float mDefaultAmplitude;
    private float mDefaultWaterLevel;
    private float mDefaultWaveLength;

    // Default circle color
    static final int DefaultCircleColor = Color.argb(150, 0, 0, 0);

    // Default rope color
    static final int DefaultRopeColor = 0xFF000000;

    private int circleColor = DefaultCircleColor;

    private Path mPath;

    private boolean mShowWave = true;

    /**
     * Read by onDraw and changed only through the setters, which is how the animators in wave()
     * and update() reach them.
     */
    private float mAmplitudeRatio = DEFAULT_AMPLITUDE_RATIO;
    private float mWaveLengthRatio = DEFAULT_WAVE_LENGTH_RATIO;
    private float mWaterLevelRatio = DEFAULT_WATER_LEVEL_RATIO;
    private float mWaveShiftRatio = DEFAULT_WAVE_SHIFT_RATIO;

    /**
     * Runs from -1 (fully swung left) to 1 (fully swung right). 0 leaves the drop hanging
     * straight.
     */
    private float mShakeRatio = 0.0f;

    /**
     * Kept by the shake set's listener so that shake() can restart a swing that is still running.
     */
    private boolean shaking = false;

    private AnimatorSet mShakeAnimatorSet;

    private int textSize = DEFAULT_SIZE;
    /**
     * A float, so that visited / total gives a fraction rather than an integer division.
     */
    private float total = 100;
    private int visited = 0;
    private String percentage = "0%";

    private SharedPreferences sp;

    public DripView(Context context) {
        this(context, null);
    }

    public DripView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attributeSet, int defStyle) {
        // Resolves the attributes against the theme and defStyle, so styles as well as the layout
        // XML can set them.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.DripView, defStyle, 0);

        // TODO: 其他属性
        if (typedArray != null) {
            if (typedArray.hasValue(R.styleable.DripView_radius)) {
                radius = typedArray.getDimensionPixelOffset(R.styleable.DripView_radius, DEFAULT_SIZE);
            }
            if (typedArray.hasValue(R.styleable.DripView_circleColor)) {
                circleColor = typedArray.getColor(R.styleable.DripView_circleColor, DefaultCircleColor);
            }

            if (typedArray.hasValue(R.styleable.DripView_ropeSize)) {
                // getDimensionPixelOffset truncates the dimension to whole pixels.
                ropeSize = typedArray.getDimensionPixelOffset(R.styleable.DripView_ropeSize, DEFAULT_SIZE);
            }

            if (typedArray.hasValue(R.styleable.DripView_textSize)) {
                textSize = typedArray.getDimensionPixelOffset(R.styleable.DripView_textSize, DEFAULT_SIZE);
            }
            typedArray.recycle();
        }

        mPaint = new Paint();
        mWavePaint = new Paint();
        mRopePaint = new Paint();
        textPaint = new Paint();
        shadowPaint = new Paint();


        sPaint = new Paint();//影子圆
        mShaderMatrix = new Matrix();

        // TODO: 颜色动态赋值
        mPaint.setColor(DEFAULT_WAVE_COLOR);
        mRopePaint.setColor(DEFAULT_WAVE_COLOR);
        shadowPaint.setColor(DEFAULT_WAVE_COLOR);
        sPaint.setColor(DEFAULT_SHADOW_COLOR);


        mPaint.setStyle(Paint.Style.STROKE);
        mRopePaint.setStyle(Paint.Style.STROKE);
        shadowPaint.setStyle(Paint.Style.STROKE);
        sPaint.setStyle(Paint.Style.STROKE);

        mPaint.setStrokeWidth(1);
        mRopePaint.setStrokeWidth(3);
        shadowPaint.setStrokeWidth(3);
        sPaint.setStrokeWidth(4);

        mPaint.setAntiAlias(true);
        mWavePaint.setAntiAlias(true);
        mRopePaint.setAntiAlias(true);
        shadowPaint.setAntiAlias(true);
        sPaint.setAntiAlias(true);

        mPath = new Path();

        mShakeAnimatorSet = new AnimatorSet();

        List<Animator> shakeAnimatorList = new ArrayList<>();


        // ObjectAnimator finds setShakeRatio by this property name at runtime, so renaming the
        // setter stops the swing without a compile error.
        ObjectAnimator shakeRatioAnimator1 = ObjectAnimator.ofFloat(this, "shakeRatio", new float[]{0f, -1});
        shakeRatioAnimator1.setDuration(500);
        shakeRatioAnimator1.setInterpolator(new LinearInterpolator());
        shakeAnimatorList.add(shakeRatioAnimator1);

        ObjectAnimator shakeRatioAnimator2 = ObjectAnimator.ofFloat(this, "shakeRatio", new float[]{-1, 0f});
        shakeRatioAnimator2.setDuration(500);
        shakeRatioAnimator2.setInterpolator(new LinearInterpolator());
        shakeAnimatorList.add(shakeRatioAnimator2);


        ObjectAnimator shakeRatioAnimator3 = ObjectAnimator.ofFloat(this, "shakeRatio", new float[]{0f, 1});
        shakeRatioAnimator3.setDuration(500);
        shakeRatioAnimator3.setInterpolator(new LinearInterpolator());
        shakeAnimatorList.add(shakeRatioAnimator3);


        ObjectAnimator shakeRatioAnimator4 = ObjectAnimator.ofFloat(this, "shakeRatio", new float[]{1, 0f});
        shakeRatioAnimator4.setDuration(500);
        shakeRatioAnimator4.setInterpolator(new LinearInterpolator());
        shakeAnimatorList.add(shakeRatioAnimator4);

        // The four 500 ms steps play in order: left, back to centre, right, back to centre, 2000
        // ms in all.
        mShakeAnimatorSet.playSequentially(shakeAnimatorList);

        mShakeAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                shaking = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Android also calls onAnimationEnd after a cancel, so a cancelled swing clears
                // the flag too.
                shaking = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        textPaint.setStrokeWidth(5);
        textPaint.setTextSize(textSize);
        // In this class circleColor feeds only the text paint. The outline and the rope use the
        // wave color.
        textPaint.setColor(circleColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Makes sure the framework calls onDraw for this view.
        setWillNotDraw(false);

        // MODE_PRIVATE keeps the count file readable only by this app.
        sp = context.getSharedPreferences(LOG_TAG, Context.MODE_PRIVATE);//只能本程序读写

        visited = sp.getInt(PREF_VISITED_KEY, 0);
        // A saved count sets the level and label as update() left them.
        if (visited > 0) {
            // For example, a saved count of 37 gives a level of 0.37 and the label "37.0%", the
            // same as update() would produce.
            mWaterLevelRatio = (float) visited / total;
            percentage = String.format("%.1f", mWaterLevelRatio * 100) + "%";
        }
    }

    public DripView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        init(context, attributeSet, defStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The wave bitmap matches the view size, so it is rebuilt on every size change.
        createShader();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A wave stopped by a detach starts again.
        if (mAnimatorSet != null && !mAnimatorSet.isStarted()) {
            mAnimatorSet.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The waves run forever, so they stop when the view leaves the window and start again
        // when it returns.
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn until createShader has run, which needs a non-zero size.
        if (mShowWave && mWaveShader != null) {

            if (mWavePaint.getShader() == null) {
                mWavePaint.setShader(mWaveShader);
            }

            // The pivot is the reference water line, so a changed amplitude stretches the wave
            // about that line. At the default ratios both scale factors are 1.
            mShaderMatrix.setScale(mWaveLengthRatio / DEFAULT_WAVE_LENGTH_RATIO,
                    mAmplitudeRatio / DEFAULT_AMPLITUDE_RATIO,
                    0,
                    mDefaultWaterLevel);

            // The bitmap holds exactly one wavelength and repeats horizontally, so a shift from 0
            // to 1 of the width loops seamlessly. The vertical term moves the water line: with
            // height 260 and ropeSize 60, a level of 0.8 gives (0.5 − 0.8) × 200 = −60, lifting
            // the line from 160 to 100.
            mShaderMatrix.postTranslate(mWaveShiftRatio * getWidth(),
                    (DEFAULT_WATER_LEVEL_RATIO - mWaterLevelRatio) * (getHeight() - ropeSize));

            mWaveShader.setLocalMatrix(mShaderMatrix);
            mWavePaint.setStyle(Paint.Style.FILL);

            float borderWidth = mPaint.getStrokeWidth();  //外圈画笔的宽度

            x = getWidth() >> 1;//除以2

            // Places the circle's bottom edge 5 px plus the stroke width above the view's bottom.
            y = getHeight() - radius - borderWidth - 5;

            float r_x = x;
            // At a ratio of ±1 the circle's edge reaches the view edge. For example, width 400,
            // radius 60 and stroke 1 give a shift of 139, so the centre moves to 339 and the right
            // edge to 399.
            float shakeLength = (x - radius - borderWidth) * mShakeRatio;

            x += shakeLength;

            float w = Math.abs(shakeLength);
            // Raises the drop by as much as it swings sideways, so it lifts as it moves away from
            // the centre like a pendulum.
            y -= w;

            mPath.reset();
            // The rope runs from the top centre of the view, bends against the swing, and ends
            // just above the drop's tip.
            mPath.moveTo(r_x, 0);//绳子起始点
            // TODO: 绳子形状
            mPath.cubicTo(
                    r_x - shakeLength, w,
                    r_x + 0.88f * shakeLength, ropeSize - 3 * w,
                    x, ropeSize - w
            );

            // Dashes of 5 px on and 5 px off, started 1 px into the pattern.
            PathEffect effects = new DashPathEffect(new float[]{5f, 5, 5, 5}, 1);
            mRopePaint.setPathEffect(effects);
            canvas.drawPath(mPath, mRopePaint);//绳子

            /**外圆环**/
            mPath.reset();
            mPath.moveTo(x, y);//起点
            mPath.moveTo(x - radius, y);
            // The upper halves end at the fixed height ropeSize instead of the top of the circle,
            // which stretches the outline into a drop with a point. The lower halves are true
            // quarter circles.
            mPath.cubicTo(
                    x - radius, y - sMagicNumber * radius,
                    x - sMagicNumber * radius, y - radius,
                    x, ropeSize
            );//圆点，斜边点，直边点

            mPath.moveTo(x + radius, y);//起点
            mPath.cubicTo(
                    x + radius, y - sMagicNumber * radius,
                    x + sMagicNumber * radius, y - radius,
                    x, ropeSize
            );//圆点，斜边点，直边点

            mPath.moveTo(x - radius, y);//起点
            mPath.cubicTo(
                    x - radius, y + sMagicNumber * radius,
                    x - sMagicNumber * radius, y + radius,
                    x, y + radius
            );//圆点，斜边点，直边点

            mPath.moveTo(x + radius, y);//起点
            mPath.cubicTo(
                    x + radius, y + sMagicNumber * radius,
                    x + sMagicNumber * radius, y + radius,
                    x, y + radius
            );//圆点，斜边点，直边点

            // The outline paint only strokes, so the breaks made by each moveTo leave no visible
            // joins.
            canvas.drawPath(mPath, mPaint);

            /**内圆环水波**/
            mPath.reset();

            // Each quarter goes out from the centre, along its curve and back to the centre, so
            // under FILL the four closed fans together cover the whole drop.
            mPath.moveTo(x, y);//起点
            mPath.lineTo(x - radius, y);
            mPath.cubicTo(
                    x - radius, y - sMagicNumber * radius,
                    x - sMagicNumber * radius, y - radius,
                    x, ropeSize
            );

            mPath.lineTo(x, y);
            mPath.lineTo(x + radius, y);
            mPath.cubicTo(
                    x + radius, y - sMagicNumber * radius,
                    x + sMagicNumber * radius, y - radius,
                    x, ropeSize
            );

            mPath.lineTo(x, y);
            mPath.lineTo(x - radius, y);
            mPath.cubicTo(
                    x - radius, y + sMagicNumber * radius,
                    x - sMagicNumber * radius, y + radius,
                    x, y + radius
            );

            mPath.lineTo(x, y);
            mPath.lineTo(x + radius, y);
            mPath.cubicTo(
                    x + radius, y + sMagicNumber * radius,
                    x + sMagicNumber * radius, y + radius,
                    x, y + radius
            );

            mPath.lineTo(x, y);

            // The new bitmap starts transparent and only the area under the sine is painted, so
            // only the part of the drop below the water line shows color.
            canvas.drawPath(mPath, mWavePaint);//水面
            // 文字
            canvas.drawText(percentage, x, y, textPaint);
        } else {
            // Clears the shader so that the next draw with the wave shown puts it back through the
            // null check above.
            mWavePaint.setShader(null);
        }

    }


    private void createShader() {
        // The bitmap cannot be created with zero size, so shader creation waits until
        // onSizeChanged reports a real width and height.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }

        // For example, height 260 and ropeSize 60 give a water region of 200, an amplitude of 10
        // and a rest line at 160, so the wave crest moves between 150 and 170.
        int h = getHeight() - ropeSize;
        // Exactly one sine period across the view width, which lets the horizontal repeat join
        // without a seam.
        mDefaultAngularFrequency = 2.0f * Math.PI / DEFAULT_WAVE_LENGTH_RATIO / (double) getWidth();

        mDefaultAmplitude = (h) * DEFAULT_AMPLITUDE_RATIO;
        mDefaultWaterLevel = ropeSize + (h) * DEFAULT_WATER_LEVEL_RATIO;
        mDefaultWaveLength = getWidth();

        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Paint wavePaint = new Paint();
        wavePaint.setStrokeWidth(2);
        wavePaint.setAntiAlias(true);

        // Draw default waves into the bitmap
        // y = A*sin(wx) + h
        final int endX = getWidth() + 1;
        final int endY = getHeight() + 1;

        float[] waveY = new float[endX];

        wavePaint.setColor(DEFAULT_WAVE_COLOR);
        // Each column, including one past the right edge, gets a vertical line from the wave down
        // past the bottom, which fills the region below the curve.
        for (int beginX = 0; beginX < endX; beginX++) {
            double wx = beginX * mDefaultAngularFrequency;
            float beginY = (float) (mDefaultWaterLevel + mDefaultAmplitude * Math.sin(wx));
            canvas.drawLine(beginX, beginY, beginX, endY, wavePaint);

            waveY[beginX] = beginY;
        }

        // CLAMP repeats the fully painted bottom row and the empty top row, so vertical shifts in
        // onDraw never expose a gap.
        mWaveShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
        mWavePaint.setShader(mWaveShader);
    }

    public void wave() {

        // A running wave is cancelled and replaced, so only one pair of infinite animators runs.
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
        }
        mAnimatorSet = new AnimatorSet();

        List<Animator> animatorList = new ArrayList<>();

        // Moves the wave one full wavelength every 3000 ms. Each repeat restarts at 0, which looks
        // continuous because of the horizontal tiling.
        ObjectAnimator waveShiftAnim = ObjectAnimator.ofFloat(this, "waveShiftRatio", new float[]{0f, 1f});
        waveShiftAnim.setRepeatCount(ValueAnimator.INFINITE);
        waveShiftAnim.setDuration(3000);
        waveShiftAnim.setInterpolator(new LinearInterpolator());
        animatorList.add(waveShiftAnim);

        // Both end values are 0.05, so the vertical scale in onDraw stays at 1 while this runs.
        ObjectAnimator amplitudeAnim = ObjectAnimator.ofFloat(this, "amplitudeRatio", new float[]{0.05f, 0.05f});
        amplitudeAnim.setRepeatCount(ValueAnimator.INFINITE);
        amplitudeAnim.setRepeatMode(ValueAnimator.REVERSE);
        amplitudeAnim.setDuration(5000);
        amplitudeAnim.setInterpolator(new LinearInterpolator());
        animatorList.add(amplitudeAnim);

        mAnimatorSet.playTogether(animatorList);
        mAnimatorSet.start();
    }

    public void shake() {
        // Cancelling first lets the swing start again from the centre instead of being ignored
        // while it is running.
        if (shaking) {
            mShakeAnimatorSet.cancel();
        }
        mShakeAnimatorSet.start();
    }

    public float getWaterLevelRatio() {
        return mWaterLevelRatio;
    }

    public void setWaterLevelRatio(float waterLevelRatio) {
        // Redraws only when the value changes. setShakeRatio always redraws.
        if (this.mWaterLevelRatio != waterLevelRatio) {
            this.mWaterLevelRatio = waterLevelRatio;
            invalidate();
        }
    }

    public float getWaveShiftRatio() {
        return mWaveShiftRatio;
    }

    public void setWaveShiftRatio(float waveShiftRatio) {
        if (this.mWaveShiftRatio != waveShiftRatio) {
            this.mWaveShiftRatio = waveShiftRatio;
            invalidate();
        }
    }


    public float getAmplitudeRatio() {
        return mAmplitudeRatio;
    }

    public void setAmplitudeRatio(float amplitudeRatio) {
        if (this.mAmplitudeRatio != amplitudeRatio) {
            this.mAmplitudeRatio = amplitudeRatio;
            invalidate();
        }
    }

    //将dp转化为px,用于控件在不同密度的屏幕上同意表现效果
    public static int dp2px(float valueInDp) {
        // Uses the system display density. For example, 10 dp at a density of 2.75 gives 27.5 +
        // 0.5, which truncates to 28.
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (valueInDp * scale + 0.5f);
    }

    public float getShakeRatio() {
        return mShakeRatio;
    }

    public void setShakeRatio(float shakeRatio) {
        this.mShakeRatio = shakeRatio;
        invalidate();
    }


    public void update() {

        // Counts stop at total. For example, a count of 36 becomes 37, a level of 0.37 and the
        // label "37.0%".
        if (visited < total) {
            visited++;
            mWaterLevelRatio = (float) visited / total;

            percentage = String.format("%.1f", mWaterLevelRatio * 100) + "%";

            SharedPreferences.Editor editor = sp.edit();
            editor.putInt(PREF_VISITED_KEY, visited);
            // commit writes to disk synchronously on the calling thread, so the saved count is
            // current when this call returns.
            editor.commit();

        } else if (visited == total) {
            mWaterLevelRatio = 1f;
            percentage = "100%";
        }

        // Every call swings the drop, including calls made after the count has stopped rising.
        shake();

    }


    public int getVisited() {
        return this.visited;
    }
}
