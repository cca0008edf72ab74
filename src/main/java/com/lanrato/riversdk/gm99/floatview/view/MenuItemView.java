/*
 * Draws one pie-slice entry of a circular floating menu and places its icon, name and red dot
 * inside it. The constructor stores the circle's center, radius and angles, builds the outer and
 * inner bounding boxes, then inflates one child layout from the function info. onDraw paints the
 * slice with a hole cut out in the middle, and onLayout centers the child on the slice's middle
 * angle. updatePosition replaces center and angles, rebuilds both boxes and asks for a new layout,
 * so drawing and child placement follow the same values.
 */
package com.lanrato.riversdk.gm99.floatview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.common.utils.StringVerifyUtil;
import com.lanrato.riversdk.gm99.floatview.model.MenuFunctionInfo;

public class MenuItemView extends FrameLayout{
    public final static String TAG = "MenuItem";
    public final static String RED_POINT = "RED_POINT";
    /**
     * Alpha values are on Paint's 0–255 scale: 178 gives the black sector fill about 70% opacity,
     * 10 the faint sector outline and 26 the outer ring.
     */
    public static final int CONTENT_ALPHA = 178;
    public static final int STROKE_ALPHA = 10;
    public static final int OUTSIDE_CIRCLE_ALPHA = 26;

    private float mCenterX;
    private float mCenterY;
    /**
     * The radius is fixed at construction, because updatePosition reuses it; a value of 0 or less
     * turns off both drawing and child layout.
     */
    private float mRadius = 0;
    /**
     * Angles are in degrees, as Canvas.drawArc takes them, measured clockwise from the positive x
     * axis because y grows downward.
     */
    private float mStartAngle = 0;
    private float mSweepAngle = 0;
    private MenuFunctionInfo mMenuFunctionInfo;
    private Paint mPaint;
    private RectF mOval;
    private RectF mInsideOval;  //中心

        /**
     * @param centerX    z中心坐标X
     * @param centerY    中心坐标Y
     * @param radius     半径
     * @param startAngle 开始角度
     * @param sweepAngle 扇形角度
     * @param messageEntry 功能信息
     */
    public MenuItemView(Context context, float radius, float centerX, float centerY, float startAngle, float sweepAngle, MenuFunctionInfo messageEntry) {
        super(context);
        setPadding(0, 0, 0, 0);
        // FrameLayout skips onDraw by default; clearing this flag is what lets the sector be
        // painted.
        setWillNotDraw(false);
        mRadius = radius;
        mCenterX = centerX;
        mCenterY = centerY;
        mStartAngle = startAngle;
        mSweepAngle = sweepAngle;
        mMenuFunctionInfo = messageEntry;
        // init must run after the fields above are set, since both ovals are built from the center
        // and radius.
        init(context);
        initView(messageEntry);
    }

    public void init(Context context){
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        // setFlags replaces the whole flag set, so this line alone decides anti-aliasing and
        // bitmap filtering.
        mPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        // Bounding box of the full circle that drawArc cuts the sector from; for radius 300 at
        // center (300,300) it is (0,0)-(600,600), and the inner box below is (200,200)-(400,400).
        mOval = new RectF(mCenterX - mRadius, mCenterY - mRadius, mCenterX + mRadius, mCenterY + mRadius);

        //内中空区域
        mInsideOval = new RectF(mCenterX - mRadius / 3.0f, mCenterY - mRadius / 3.0f,
                mCenterX + mRadius / 3.0f, mCenterY + mRadius / 3.0f);
    }

    private void initView(MenuFunctionInfo messageEntry) {
        // Without function info no child is added, so onLayout has nothing to place and only the
        // sector is drawn.
        if (messageEntry == null) {
            return;
        }

        ViewGroup menuItemView = (ViewGroup) inflate(getContext(), ResourceUtils.getLayoutId(this.getContext(), "a1_floatview_circle_menu_item"), null);
        ImageView ivRedPoint = (ImageView) menuItemView.findViewById(ResourceUtils.getResourceId(this.getContext(),"iv_red_point"));
        ivRedPoint.setTag(RED_POINT);

        ImageView ivIcon = (ImageView) menuItemView.findViewById(ResourceUtils.getResourceId(this.getContext(),"iv_icon"));
        TextView tvName = (TextView) menuItemView.findViewById(ResourceUtils.getResourceId(this.getContext(),"tv_name"));

        setMenuIconRes(ivIcon, messageEntry.getFUNCTION_ICON());
        tvName.setText(messageEntry.getFUNCTION_NAME());

        // Only the exact string "1" shows the dot; null or any other value hides it with
        // INVISIBLE, which keeps its space in the layout.
        if ("1".equals(messageEntry.getHAS_RED_POINT())) {
            ivRedPoint.setVisibility(View.VISIBLE);
        } else {
            ivRedPoint.setVisibility(View.INVISIBLE);
        }

        // The whole item is tagged with the function name and the dot with RED_POINT, so each can
        // be looked up by tag.
        setTag(messageEntry.getFUNCTION_NAME());
        addView(menuItemView);
    }

    private void setMenuIconRes(ImageView imageView, String url) {
        if (imageView == null) {
            return;
        }
        int RESOURCEID_USER = ResourceUtils.getDrawableId(getContext(),"a1_sdk_floatview_user");
        // The same default drawable is used as placeholder, error and fallback image, so it shows
        // while loading and when loading fails; an empty url skips loading and sets it directly.
        if (StringVerifyUtil.isNotEmpty(url)) {
            Glide.with(this.getContext())
                    .load(url)
                    .placeholder(RESOURCEID_USER)
                    .error(RESOURCEID_USER)
                    .fallback(RESOURCEID_USER)
                    .crossFade()
                    .centerCrop()
                    .fitCenter()
                    .into(imageView);
        } else {
            imageView.setImageResource(RESOURCEID_USER);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Spec sizes are taken as they are, whatever the mode, so the view fills what the parent
        // offers; measureChildren only gives the child the measured size onLayout needs.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mRadius > 0) {
            // The offscreen layer keeps the CLEAR mode in drawArc inside this view's own pixels;
            // drawn straight onto the canvas, the hole would also erase what was already drawn
            // beneath.
            int c = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);
            drawArc(canvas);
            canvas.restoreToCount(c);
        }
    }

    private void drawArc(Canvas canvas) {
        canvas.save();
        //外部白色window
        mPaint.setColor(Color.WHITE);
        mPaint.setAlpha(STROKE_ALPHA);
        mPaint.setStrokeWidth(3);
        mPaint.setStyle(Paint.Style.STROKE);
        // Order matters: the outline and the black fill come first, then the inner sector of
        // radius/3 is cleared out of them, leaving a ring-shaped slice.
        canvas.drawArc(mOval, mStartAngle, mSweepAngle, true, mPaint);

        mPaint.setColor(Color.BLACK);
        mPaint.setAlpha(CONTENT_ALPHA);
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawArc(mOval, mStartAngle, mSweepAngle, true, mPaint);

        //内部为透明，按照灰色给出，透明为灰色10

        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mPaint.setStrokeWidth(3);
        mPaint.setAlpha(STROKE_ALPHA);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawArc(mInsideOval, mStartAngle, mSweepAngle, true, mPaint);
        mPaint.setXfermode(null);

        //画出外围的圆
        mPaint.setColor(Color.WHITE);
        mPaint.setAlpha(OUTSIDE_CIRCLE_ALPHA);
        mPaint.setStrokeWidth(5);
        mPaint.setStyle(Paint.Style.STROKE);
        //描边有一半落在线外，所以这里进行-2px
        canvas.drawCircle(mCenterX, mCenterY, mRadius - 2,
                mPaint);

        canvas.restore();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() > 0 && mRadius > 0) {
            View child = getChildAt(0);
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();

            // The child is centered on the middle angle at 2.15/3 of the radius, between the hole
            // at 1/3 and the rim. Example: center (300,300), radius 300, start 0, sweep 90 gives
            // angle 45 and distance 215, so the child centers near (452,452).
            float angle = mStartAngle + mSweepAngle / 2;
            int childLeft = (int) (mCenterX + mRadius / 3f * 2.15 * Math.cos(Math.toRadians(angle)));
            int childTop = (int) (mCenterY + mRadius / 3f * 2.15 * Math.sin(Math.toRadians(angle)));

            // Only the first child is placed, and cw/2 and ch/2 use integer division, so an odd
            // width or height comes out one pixel smaller.
            child.layout(childLeft - cw / 2, childTop - ch / 2, childLeft + cw / 2, childTop + ch / 2);
        }
    }

    public float getStartAngle() {
        return mStartAngle;
    }

    public float getSweepAngle() {
        return mSweepAngle;
    }

    public MenuFunctionInfo getMenuFunctionInfo() {
        return mMenuFunctionInfo;
    }

    /**
     * The radius is kept and only center and angles change; both ovals are rebuilt before
     * requestLayout reruns onLayout, which moves the child to the new middle angle.
     */
    public void updatePosition(float centerX, float centerY, float startAngle, float sweepAngle) {
        LogHelper.i(TAG, "updatePosition startAngle=" + startAngle + " sweepAngle=" + sweepAngle);
        mCenterX = centerX;
        mCenterY = centerY;
        mStartAngle = startAngle;
        mSweepAngle = sweepAngle;

        mOval = new RectF(mCenterX - mRadius, mCenterY - mRadius, mCenterX + mRadius, mCenterY + mRadius);

        //中间镂空部分
        mInsideOval = new RectF(mCenterX - mRadius / 3.0f, mCenterY - mRadius / 3.0f,
                mCenterX + mRadius / 3.0f, mCenterY + mRadius / 3.0f);

        requestLayout();
    }
}
