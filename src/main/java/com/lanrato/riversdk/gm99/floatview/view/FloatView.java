/*
 * Shows one floating window through SDKWindowManager, holding a logo and a circular menu built
 * from FunctionInfo. Opening the menu resizes the window to a square with sides of twice the
 * radius, and closing it resets the window to WRAP_CONTENT. The menu intercepts all touches and
 * maps each tap to a sector by distance and angle from the centre, so the item views never get
 * touches directly. mIsShowing gates add, update and remove calls, but show and hide do not change
 * it; only setShowing and destory do.
 */
package com.lanrato.riversdk.gm99.floatview.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.common.utils.StringVerifyUtil;
import com.lanrato.riversdk.core.floatview.SDKWindowManager;
import com.lanrato.riversdk.gm99.floatview.model.FunctionInfo;
import com.lanrato.riversdk.gm99.floatview.model.MenuFunctionInfo;
import com.lanrato.riversdk.gm99.floatview.presenter.FloatViewPresenter;

import java.util.List;

/**
 * 悬浮窗：SDK的Logo（已下载的sdk_icon，没有时用默认图），有功能带小红点时Logo显示小红点。
 * 点击Logo展开/收起圆形菜单，每个功能一个MenuItemView；点击功能交给FloatViewPresenter处理并收起菜单
 */
public class FloatView {
    public static final String TAG = "FloatView";
    /**
     * Converted with the screen density; at density 2 the logo is 96 px.
     */
    public static final int LOGO_SIZE_DP = 48;
    /**
     * At density 2 this is 220 px, making the open menu window 440 by 440 px.
     */
    public static final int MENU_RADIUS_DP = 110;

    private Activity mActivity;
    private FunctionInfo mFunctionInfo;
    private SDKWindowManager mWindowManager;
    /**
     * Decides what a menu click does and whether the logo shows the red dot.
     */
    private FloatViewPresenter mPresenter = new FloatViewPresenter();
    /**
     * One params object is reused for every add and update, so sizes set while hidden apply at the
     * next show.
     */
    private WindowManager.LayoutParams mLayoutParams;

    private FrameLayout mRootView;  // 窗口根布局
    private FrameLayout mMenuView;  // 圆形菜单
    private ImageView mRedPoint;    // Logo的小红点
    private int mLogoSize;
    private int mRadius;
    private boolean mIsShowing = false; // 是否已加入窗口

    public FloatView(Activity activity, FunctionInfo functionInfo, SDKWindowManager windowManager) {
        mActivity = activity;
        mFunctionInfo = functionInfo;
        mWindowManager = windowManager;
        float density = activity.getResources().getDisplayMetrics().density;
        // The cast truncates, for example 48 × 1.5 = 72 and 110 × 1.33 ≈ 146.
        mLogoSize = (int) (LOGO_SIZE_DP * density);
        mRadius = (int) (MENU_RADIUS_DP * density);
        mLayoutParams = windowManager.createLayoutParams();
        initView();
    }

    private void initView() {
        mRootView = new FrameLayout(mActivity);

        // 各扇区大小相同、互相重叠，由菜单按触点所在的扇区分发点击
        mMenuView = new FrameLayout(mActivity) {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                // Intercepting every event keeps touches away from the overlapping MenuItemView
                // children; the onTouch listener below dispatches instead.
                return true;
            }
        };
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_UP acts; returning true for down and move keeps the gesture coming
                // to this view.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    View item = findMenuItem(event.getX(), event.getY());
                    if (item != null) {
                        item.performClick();
                    } else {
                        // A tap in the hollow centre or outside the circle closes the menu.
                        closeMenu();
                    }
                }
                return true;
            }
        });
        mMenuView.setVisibility(View.GONE);
        mRootView.addView(mMenuView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        FrameLayout logoView = new FrameLayout(mActivity);
        ImageView ivLogo = new ImageView(mActivity);
        setLogoRes(ivLogo, mFunctionInfo.getSdk_icon());
        logoView.addView(ivLogo, new FrameLayout.LayoutParams(mLogoSize, mLogoSize));
        mRedPoint = new ImageView(mActivity);
        mRedPoint.setImageResource(ResourceUtils.getDrawableId(mActivity, "a1_sdk_floatview_red_point"));
        // The dot is a quarter of the logo size in the top-end corner, for example 24 px on a 96
        // px logo.
        logoView.addView(mRedPoint, new FrameLayout.LayoutParams(mLogoSize / 4, mLogoSize / 4, Gravity.TOP | Gravity.END));
        logoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The logo toggles the menu based on its current visibility.
                if (mMenuView.getVisibility() == View.VISIBLE) {
                    closeMenu();
                } else {
                    openMenu();
                }
            }
        });
        // Added after the menu, so it sits on top at the centre and gets its own taps; its half
        // width of 24 dp lies inside the r/3 ≈ 36.7 dp hollow of the ring.
        mRootView.addView(logoView, new FrameLayout.LayoutParams(mLogoSize, mLogoSize, Gravity.CENTER));
    }

    private void setLogoRes(ImageView imageView, String url) {
        int logoId = ResourceUtils.getDrawableId(mActivity, "a1_sdk_floatview_logo");
        // An empty url falls back to the bundled logo; Glide also uses that logo while loading and
        // on error.
        if (StringVerifyUtil.isNotEmpty(url)) {
            // DownloadManager已把图标下载到Glide的缓存
            Glide.with(mActivity).load(url).placeholder(logoId).error(logoId).into(imageView);
        } else {
            imageView.setImageResource(logoId);
        }
    }

    private void openMenu() {
        List<MenuFunctionInfo> infoList = mFunctionInfo.getFunction_lists();
        LogHelper.i(TAG, "openMenu size = " + (infoList == null ? 0 : infoList.size()));
        // With no functions, the method returns with the menu closed and the window size
        // unchanged.
        if (infoList == null || infoList.size() == 0) {
            return;
        }

        // 每次展开重建菜单，小红点随功能信息更新
        mMenuView.removeAllViews();
        // Example: 4 functions give 90° sectors starting at -90, 0, 90 and 180; with screen y
        // pointing down, -90 is straight up, so the first item covers the top-right quarter.
        float sweepAngle = 360f / infoList.size();
        for (int i = 0; i < infoList.size(); i++) {
            final MenuFunctionInfo info = infoList.get(i);
            MenuItemView itemView = new MenuItemView(mActivity, mRadius, mRadius, mRadius, -90 + i * sweepAngle, sweepAngle, info);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing first shrinks the window before the presenter acts; the red dot is
                    // refreshed afterwards, once the presenter has handled the click.
                    closeMenu();
                    mPresenter.onClick(mActivity, mFunctionInfo, info);
                    updateRedPoint();
                }
            });
            mMenuView.addView(itemView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mMenuView.setVisibility(View.VISIBLE);
        // Square window so that the menu view's centre (r, r) is the circle's centre used by
        // findMenuItem.
        mLayoutParams.width = 2 * mRadius;
        mLayoutParams.height = 2 * mRadius;
        updateLayout();
    }

    private void closeMenu() {
        mMenuView.setVisibility(View.GONE);
        // Restores the collapsed size; the next openMenu sets the square size again.
        mLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        updateLayout();
    }

    /**
     * 触点所在的扇区，中空区域和圆外返回null
     */
    private View findMenuItem(float x, float y) {
        // Example with r = 220: a tap at (220, 20) is 200 px from the centre, inside the ring,
        // whose inner edge is r/3 ≈ 73.3 px.
        double distance = Math.hypot(x - mRadius, y - mRadius);
        if (distance > mRadius || distance < mRadius / 3f) {
            return null;
        }

        // atan2 gives -180..180 with y pointing down, so the tap above gives -90°.
        double angle = Math.toDegrees(Math.atan2(y - mRadius, x - mRadius));
        for (int i = 0; i < mMenuView.getChildCount(); i++) {
            MenuItemView itemView = (MenuItemView) mMenuView.getChildAt(i);
            // Java's % keeps the sign, so adding 360 maps any difference into [0, 360); angle 170
            // against start 180 gives 350 (no match), while against start 90 it gives 80 < 90
            // (match).
            double offset = ((angle - itemView.getStartAngle()) % 360 + 360) % 360;
            if (offset < itemView.getSweepAngle()) {
                return itemView;
            }
        }
        return null;
    }

    private void updateRedPoint() {
        mRedPoint.setVisibility(mPresenter.getLogoRedPointState(mFunctionInfo) ? View.VISIBLE : View.GONE);
    }

    private void updateLayout() {
        if (mIsShowing) {
            // While hidden, only mLayoutParams changes; the new size applies at the next addView.
            mWindowManager.updateView(mRootView, mLayoutParams);
        }
    }

    public void show() {
        LogHelper.i(TAG, "show isShowing = " + mIsShowing);
        updateRedPoint();
        if (!mIsShowing) {
            // show does not set mIsShowing; without a later setShowing(true), a second show would
            // add the root view again.
            mWindowManager.addView(mRootView, mLayoutParams);
        }
    }

    public void hide() {
        LogHelper.i(TAG, "hide isShowing = " + mIsShowing);
        // Closing first resets the window size and menu, so the next show starts collapsed.
        closeMenu();
        if (mIsShowing) {
            mWindowManager.removeView(mRootView);
        }
    }

    /**
     * 调用方在show/hide之后设置，记录悬浮窗是否在窗口中
     */
    public void setShowing(boolean showing) {
        mIsShowing = showing;
    }

    /**
     * Unlike hide, this clears mIsShowing itself; menu items are removed but openMenu rebuilds
     * them on the next open.
     */
    public void destory() {
        LogHelper.i(TAG, "destory");
        if (mIsShowing) {
            mWindowManager.removeView(mRootView);
            mIsShowing = false;
        }
        mMenuView.removeAllViews();
    }
}
