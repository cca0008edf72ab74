/*
 * Controls one floating window shown over the game for a logged-in user, and keeps its
 * configuration, cached function menu and overlay-permission state in a single process-wide
 * instance. init must run before anything is displayed. It captures the activity, builds the
 * window manager and presenter, reads the ShowFloatView meta-data flag and loads the cached
 * function info. show and onResume check the login state and then either initialise or display,
 * and only show may prompt for overlay permission. getFunctionList refreshes the menu and triggers
 * the first display, download fetches icons before an optional show, and hide, onStop and destroy
 * take the window down.
 */
package com.lanrato.riversdk.gm99.floatview;

import android.app.Activity;
import android.content.Context;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.CommonUtils;
import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.core.callback.OnBtnClickListener;
import com.lanrato.riversdk.core.callback.ResultCallback;
import com.lanrato.riversdk.core.floatview.IManager;
import com.lanrato.riversdk.core.floatview.SDKWindowManager;
import com.lanrato.riversdk.core.model.SDKInformation;
import com.lanrato.riversdk.core.model.UserInformation;
import com.lanrato.riversdk.gm99.floatview.download.DownloadManager;
import com.lanrato.riversdk.gm99.floatview.model.FunctionInfo;
import com.lanrato.riversdk.gm99.floatview.presenter.FloatViewPresenter;
import com.lanrato.riversdk.gm99.floatview.view.FloatView;
import com.lanrato.riversdk.gm99.login.dao.GM99LoginDao;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A lazily created singleton that also implements IManager; the activity and presenter are static,
 * so they do not belong to any one instance reference.
 */
public class FloatViewManager extends IManager {
    public static final String TAG = "FloatViewManager";

    private static FloatViewManager instance = null;
    /**
     * Set by each init call. show, onResume and hide all act on this last activity, and destroy
     * does not clear it.
     */
    private static Activity mActivity;

    private AtomicBoolean mIsShowFloatView = new AtomicBoolean(true); // 配置是否显示悬浮窗
    /**
     * Held only in memory, so a value set through setCloseUntilNextOpen lasts until the process
     * ends; isShow refuses to display while it is true.
     */
    private AtomicBoolean mCloseUntilNextOpen = new AtomicBoolean(false); // 关闭直到下次启动
    /**
     * Set by init, and also by show and onResume just before they call init; only destroy clears
     * it.
     */
    private AtomicBoolean mIsInit = new AtomicBoolean(false);

    private FloatView mFloatView;
    private FunctionInfo mFunctionInfo;
    private SDKWindowManager mSdkWindowManager;
    private static FloatViewPresenter mPresenter;

    // 申请权限标识
    private boolean isApplying = false;


    private FloatViewManager() {
    }

    public static FloatViewManager getInstance() {
        if (null == instance) {
            synchronized (FloatViewManager.class) {
                if (null == instance) {
                    instance = new FloatViewManager();
                }
            }
        }

        return instance;
    }

    @Override
    public void init(Activity activity) {
        LogHelper.i(TAG, "init");

        mActivity = activity;
        mSdkWindowManager = new SDKWindowManager(activity);

        // The presenter is created once and survives repeated init calls. Only destroy nulls it,
        // and until init runs again getFunctionList then does nothing.
        if (null == mPresenter) {
            mPresenter = new FloatViewPresenter();
        }

        // 读取配置悬浮窗显隐状态
        boolean isShowFLoatView = SDKInformation.getInstance().getMetaDataBundle().getBoolData("RiverSDK.ShowFloatView", true);
        if (null != mIsShowFloatView) {
            mIsShowFloatView.set(isShowFLoatView);
        }

        // 读取缓存中的悬浮窗数据
        mFunctionInfo = GM99LoginDao.getInstance().getFloatViewFunInfo(mActivity);

        if (null != mIsInit) {
            mIsInit.set(true);
        }
    }

    @Override
    public void show() {
        LogHelper.i(TAG, "show");

        // A logged-out user gets nothing. When the manager is not yet initialised this call only
        // initialises and does not display; a later show, onResume or first function-list result
        // does the display. Passing true allows showFloatView to ask for overlay permission.
        if(UserInformation.getInstance().getLoginStatus()){
            if(!isInit()){
                mIsInit.set(true);
                init(mActivity);
            }else {
                showFloatView(mActivity, true);
            }
        }
    }

    /**
     * Displays only when isShow passes and the activity is usable. Without overlay permission it
     * stops: it opens the permission dialog if isGetFunctionListLogic is true and no dialog is
     * already pending, and otherwise it returns silently.
     */
    private void showFloatView(Activity activity, boolean isGetFunctionListLogic) {
        final boolean isShow = isShow();
        LogHelper.w(TAG, "showFloatView isShow = " + isShow);

        if (isShow && CommonUtils.isValidActivity(activity)) {

            // 判断或申请权限
            if (!mSdkWindowManager.hasPermission(activity.getApplicationContext())) {

                if (isGetFunctionListLogic) {
                    if (!isApplying) {
                        applyPermission(activity);
                    }
                }

                return;
            }

            // View creation and display run on the activity's UI thread because they touch views.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // createFloatView builds the view only once, so later menu changes do not
                    // reach an existing view until destroy clears it.
                    createFloatView(activity);

                    mFloatView.show();
                    mFloatView.setShowing(true);
                }
            });
        }
    }

    /**
     * 申请悬浮窗显示权限
     */
    private void applyPermission(final Activity activity) {
        // Set first so that repeated show calls while the dialog is open do not stack a second
        // dialog; both buttons clear it again.
        isApplying = true;

        // 申请悬浮窗显示权限
        String content = activity.getString(ResourceUtils.getStringId(activity.getApplicationContext(),"a1_sdk_floatview_apply_permission"));
        String cancel_text = activity.getString(ResourceUtils.getStringId(activity.getApplicationContext(),"a1_sdk_cancel_text"));
        String confirm_text = activity.getString(ResourceUtils.getStringId(activity.getApplicationContext(),"a1_sdk_confirm"));

        mSdkWindowManager.showApplyPermissionDialog(activity, content, cancel_text,
                confirm_text,new OnBtnClickListener() {
                    @Override
                    public void onConfirm() {
                        isApplying = false;
                        // Hands off to the window manager's permission flow without showing the
                        // window. A later show or onResume must reach showFloatView again once
                        // permission is granted.
                        mSdkWindowManager.doApplyPermission(activity.getApplicationContext());

                    }

                        @Override
                        public void onCancel() {
                            isApplying = false;
                        }
                });
    }


    private void createFloatView(Activity activity) {
        if (CommonUtils.isValidActivity(activity)) {
            // Function info is required because the view is built from it; an existing view is
            // reused as is.
            if (null == mFloatView && null != mFunctionInfo) {
                // 此处传入功能列表信息
                mFloatView = new FloatView(activity, mFunctionInfo,mSdkWindowManager);
            }
        }
    }

    /**
     * Returns without making a request after destroy, because the presenter is null then.
     */
    public void getFunctionList(Context context) {
        if (null == mPresenter) {
            return;
        }

        mPresenter.getFunsList(context.getApplicationContext(), new ResultCallback<FunctionInfo>() {
            @Override
            public void onSuccess(int code, FunctionInfo body) {
                // 首次拿到功能列表时显示悬浮窗
                if (null == mFunctionInfo) {
                    // Only the first successful result triggers show. If the manager is not
                    // initialised, show runs init, and init reloads the cached function info over
                    // this result.
                    mFunctionInfo = body;
                    show();
                }

                // Assigned again after show so that the fresh result replaces any cached copy init
                // just loaded. Later results only replace the menu and do not redisplay it.
                mFunctionInfo = body;
            }

            @Override
            public void onFailure(int errCode, String message) {
                LogHelper.w(TAG, "getFunctionList onFailure statusCode = " + errCode + " msg = " + message);
            }

            @Override
            public void onError(int errCode, String message) {
                LogHelper.e(TAG, "getFunctionList onError msg = " + message);
            }
        });
    }

    /**
     * True only if the meta-data flag allows display, the user has not closed the window until
     * next open, function info exists, its sdk_state is not "0" and its function list is
     * non-empty. For example, sdk_state "0" with three functions still keeps the window hidden.
     */
    private boolean isShow() {
        // 配置关 ||  主动关闭||  后台关闭
        return isShowFloatView() && !isCloseUntilNextOpen() && null != mFunctionInfo &&
                !"0".equals(mFunctionInfo.getSdk_state())
                && mFunctionInfo.getFunction_lists() != null && mFunctionInfo.getFunction_lists().size() != 0;
    }

    @Override
    public void hide() {
        LogHelper.i(TAG, "hide");

        // Skips when no view has been created yet or the activity is no longer valid; the hide
        // itself runs on the UI thread.
        if (null != mFloatView && CommonUtils.isValidActivity(mActivity)) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mFloatView.hide();
                    mFloatView.setShowing(false);
                }
            });
        }
    }


    /**
     * Does nothing until function info exists. ifShow decides whether finishing leads to show,
     * which runs even when some icons failed; isDownloadSuccess is only logged.
     */
    public void download(Activity activity, final boolean ifShow){

        if (null == mFunctionInfo){
            return;
        }

        DownloadManager.getInstance().download(activity.getApplicationContext(), mFunctionInfo, new DownloadManager.FinishCallback() {
            @Override
            public void onFinished() {
                LogHelper.e(TAG, "download onFinished!");
                LogHelper.e(TAG, "download mSuccessFlag=" + DownloadManager.getInstance().isDownloadSuccess());
                if(ifShow){
                    show();
                }

            }
        });
    }



    public boolean isInit() {
        if (null == mIsInit) {
            return false;
        }

        return mIsInit.get();
    }

    /**
     * Same login and initialisation steps as show, but passes false, so resuming never opens the
     * permission dialog and displays only if permission was already granted.
     */
    public void onResume() {
        LogHelper.i(TAG, "onResume");

        if(UserInformation.getInstance().getLoginStatus()){
            if(!isInit()){

                mIsInit.set(true);

                init(mActivity);
            }else {
                showFloatView(mActivity, false);
            }
        }
    }


    /**
     * Hides without destroying, so the same view is reused on the next display.
     */
    public void onStop(){
        hide();
    }

    /**
     * Tears down the view and clears role data, function info and presenter, so the next show or
     * onResume goes through init again; the static activity and the window manager stay as they
     * are.
     */
    @Override
    public void destroy() {
        LogHelper.i(TAG, "destroy");
        if (null != mFloatView) {
            mFloatView.hide();
            mFloatView.setShowing(false);
            mFloatView.destory();
        }

        mRoleData = null;
        mFloatView = null;
        mFunctionInfo = null;
        mPresenter = null;

        mIsInit.set(false);
    }

    public boolean isShowFloatView() {
        if (null == mIsShowFloatView) {
            return false;
        }

        return mIsShowFloatView.get();
    }

    /**
     * Overrides the meta-data value read in init, until the next init reads that value again.
     */
    public void setIsShowFloatView(boolean mIsShowFloatView) {
        if(null != this.mIsShowFloatView){
            this.mIsShowFloatView.set(mIsShowFloatView);
        }
    }

    public boolean isCloseUntilNextOpen() {
        if (null == mCloseUntilNextOpen) {
            return false;
        }

        return mCloseUntilNextOpen.get();
    }


    public void setCloseUntilNextOpen(boolean mCloseUntilNextOpen) {
        if (null != this.mCloseUntilNextOpen) {
            this.mCloseUntilNextOpen.set(mCloseUntilNextOpen);
        }
    }
}
