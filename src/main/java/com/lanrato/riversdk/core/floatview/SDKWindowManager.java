/*
 * Wraps the application-level WindowManager and the overlay permission for a float view. A caller
 * checks hasPermission, can ask the player through showApplyPermissionDialog and open the settings
 * page with doApplyPermission. It then builds params with createLayoutParams and passes the same
 * view to addView, updateView and removeView.
 */
package com.lanrato.riversdk.core.floatview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.core.callback.OnBtnClickListener;

/**
 * 悬浮窗权限与窗口管理：检查/申请显示在其他应用上层的权限，并在系统窗口中添加、更新、移除悬浮窗
 */
public class SDKWindowManager {
    public static final String TAG = "SDKWindowManager";

    /**
     * Obtained once in the constructor; every view operation goes through it, so a view is updated
     * and removed through the same manager that added it.
     */
    private WindowManager mWindowManager;

    public SDKWindowManager(Activity activity) {
        // 悬浮窗使用应用级的窗口，不随Activity销毁
        mWindowManager = (WindowManager) activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    }

    public boolean hasPermission(Context context) {
        // Reads the current grant on each call, so it reflects a change the player made in
        // settings.
        return Settings.canDrawOverlays(context);
    }

    public void showApplyPermissionDialog(final Activity activity, final String content, final String cancel,
                                          final String confirm, final OnBtnClickListener listener) {
        // 调用方可能在请求回调的线程中；对话框只能通过按钮关闭，保证监听器一定收到结果
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Built with the activity because a dialog needs an activity window; each button
                // press calls exactly one listener method and then closes the dialog.
                new AlertDialog.Builder(activity)
                        .setMessage(content)
                        .setCancelable(false)
                        .setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                listener.onCancel();
                            }
                        })
                        .setPositiveButton(confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                listener.onConfirm();
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * 打开系统的悬浮窗权限设置页
     */
    public void doApplyPermission(Context context) {
        // The package: URI opens the settings entry for this app rather than the full list.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + context.getPackageName()));
        // NEW_TASK lets a context that is not an activity, such as the application, start the
        // settings page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public WindowManager.LayoutParams createLayoutParams() {
        // The window wraps its content, sits above other apps and never takes key focus, so the
        // game still receives key input and touches outside the view.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // Anchored at the start edge and centred vertically; the x and y in params offset from
        // there.
        params.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        return params;
    }

    public void addView(View view, WindowManager.LayoutParams params) {
        LogHelper.i(TAG, "addView");
        // Throws if the view is already added or the window cannot be shown, for example without
        // the overlay permission; check hasPermission first.
        mWindowManager.addView(view, params);
    }

    public void updateView(View view, WindowManager.LayoutParams params) {
        // Moves or resizes a view that addView has already added.
        mWindowManager.updateViewLayout(view, params);
    }

    public void removeView(View view) {
        LogHelper.i(TAG, "removeView");
        // Throws IllegalArgumentException if the view is not attached to this window manager.
        mWindowManager.removeView(view);
    }
}
