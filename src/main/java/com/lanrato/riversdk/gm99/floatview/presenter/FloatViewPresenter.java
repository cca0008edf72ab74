/*
 * Handles taps on floating-menu items and the data behind the menu. onClick checks login, the item
 * and the selected role, clears the item's red dot and reports the click. It then routes to a
 * Facebook share, the Facebook social activity, or a browser or in-app page built from the item's
 * link and role fields. getFunsList fetches the item list, trims it to SHOW_MENU_ITEM_NUM entries,
 * stores it through GM99LoginDao and hands it to the caller. getLogoRedPointState and the red-dot
 * update then read and rewrite that same model. The web-view openers hide the float view while a
 * page is up and show it again when the page is dismissed.
 */
package com.lanrato.riversdk.gm99.floatview.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.StringVerifyUtil;
import com.lanrato.riversdk.common.utils.ToastUtil;
import com.lanrato.riversdk.core.callback.ResultCallback;
import com.lanrato.riversdk.core.callback.SDKCallbackInstance;
import com.lanrato.riversdk.core.callback.ShowViewCallback;
import com.lanrato.riversdk.core.facebook.social.FacebookSocialActivity;
import com.lanrato.riversdk.core.model.RoleData;
import com.lanrato.riversdk.core.model.SDKInformation;
import com.lanrato.riversdk.core.model.UserInformation;
import com.lanrato.riversdk.core.webveiew.utils.WebViewUtil;
import com.lanrato.riversdk.functions.facebook.FacebookWrapper;
import com.lanrato.riversdk.gm99.floatview.FloatViewManager;
import com.lanrato.riversdk.gm99.floatview.model.FunctionInfo;
import com.lanrato.riversdk.gm99.floatview.model.MenuFunctionInfo;
import com.lanrato.riversdk.gm99.login.dao.GM99LoginDao;
import com.lanrato.riversdk.gm99.utils.FloatViewWebRequestUtil;
import com.lanrato.riversdk.gm99.utils.GM99WebViewUtil;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONObject;

/**
 * 悬浮层窗口显示逻辑管理类
 */
public class FloatViewPresenter {
    public static final String TAG = "FloatViewPresenter";
    public static final String OPEN_WEBVIEW = "webview";
    public static final String OPEN_BROWSER = "browser";
    public static final String FB_SHARE = "fb_share"; // FB分享
    public static final String FB_SOCIAL = "fb_social"; //FB攒人
    public static final String HIDE_WINDOW = "hide_window";
    public static final String OPEN_WINDOW = "open_window";
    public static final String HIDE_WINDOW_STR = "隐藏浮层";
    public static final String OPEN_WINDOW_STR = "打开浮层";
    /**
     * Enforced by handleFunctionInfo before the list is saved, so eight fetched items become the
     * first five.
     */
    public static final int SHOW_MENU_ITEM_NUM = 5; // 最多显示菜单的按键数


    /**
     * 悬浮按钮每一个子项的点击响应行为
     *
     * @param activity
     * @param infoBean
     */
    public boolean onClick(Activity activity, FunctionInfo functionInfo, MenuFunctionInfo infoBean) {
        // Returns false only when nothing was done: the user is not logged in, the item is null,
        // or no role is selected. Every other path returns true, including an item whose open mode
        // is neither browser nor webview, which opens nothing. functionInfo is used only for
        // logging and for saving the red-dot change.
        LogHelper.i(TAG, "onClick functionInfo = " + (functionInfo == null ? "null" : functionInfo.toString()));
        if (!UserInformation.getInstance().getLoginStatus()) {
            ToastUtil.toastByResName(activity, "a1_toast_login_info");
            return false;
        }
        if (infoBean == null) {
            return false;
        }

        if (FloatViewManager.getInstance().getRoleData() == null) {
            ToastUtil.toastByResName(activity, "a1_toast_choose_role_info");
            return false;
        }

        //有小红点的直接点击一次该悬浮窗就消失
        updateRedPointState(activity, functionInfo, infoBean);
        //统计点击数
        statisticClick(activity, "1", infoBean.getFUNCTION_NAME(), infoBean.getFUNCTION_TYPE());
        //fb分享
        if (FB_SHARE.equals(infoBean.getFUNCTION_TYPE())) {
            // On the share branch the click is reported twice: once by the generic report above
            // and once more with fixed arguments. Further statistics are sent only if the share
            // succeeds.
            facebookShare(activity, infoBean, FloatViewManager.getInstance().getRoleData(), infoBean.getFORWARD_LINK());
            statisticClick(activity, "3", "", "1");
            return true;
        }

        //FB攒人
        if (FB_SOCIAL.equals(infoBean.getFUNCTION_TYPE())) {
            // The social branch skips the URL bundle below; openFBSocialCenter checks the role
            // again and hides the float view itself.
            openFBSocialCenter(activity);
            return true;
        }

        // Both the browser and web-view openers receive these keys: url, roleId, roleName,
        // roleLevel and serverId. The role is read from FloatViewManager again for each field.
        Bundle params = new Bundle();
        params.putString("url", infoBean.getFORWARD_LINK());
        params.putString("roleId", FloatViewManager.getInstance().getRoleData().getRoleId());
        params.putString("roleName", FloatViewManager.getInstance().getRoleData().getRoleName());
        params.putString("roleLevel", FloatViewManager.getInstance().getRoleData().getRoleLevel());
        params.putString("serverId", FloatViewManager.getInstance().getRoleData().getServerId());

        //弹出webview
        if (OPEN_BROWSER.equals(infoBean.getFUNCTION_OPEN())) { //打开应用外
            openBrowser(activity, params);
        } else if (OPEN_WEBVIEW.equals(infoBean.getFUNCTION_OPEN())) { //打开应用内
            openWebview(activity, params);
        }
        return true;
    }


    /**
     * 根据类型获取
     *
     * @param functionInfo
     * @param showTag      显示的类型
     * @return
     */
    private MenuFunctionInfo getMenuInfoByTag(FunctionInfo functionInfo, String showTag) {
        // Returns the first entry whose FUNCTION_NAME equals showTag exactly, or null for a
        // missing model, an empty list or an empty tag.
        if (functionInfo == null || functionInfo.getFunction_lists() == null
                || (functionInfo.getFunction_lists().size() == 0) || StringVerifyUtil.isEmpty(showTag)) {
            return null;
        }

        int itemSize = functionInfo.getFunction_lists().size();
        for (int i = 0; i < itemSize; i++) {
            MenuFunctionInfo tempInfo = functionInfo.getFunction_lists().get(i);
            if (showTag.equals(tempInfo.getFUNCTION_NAME())) {
                return tempInfo;
            }
        }

        return null;
    }


    /**
     * 设置小红点状态
     *
     * @param activity
     * @param functionInfo
     * @param clickMenuInfo
     */
    private void updateRedPointState(Activity activity, FunctionInfo functionInfo, MenuFunctionInfo clickMenuInfo) {
        // Acts only when HAS_RED_POINT is exactly "1". The flag is set to "0" on the shared item
        // before the whole functionInfo is saved, so the stored copy already has the dot cleared.
        // A second click finds "0" and sends no further request.
        if (clickMenuInfo != null) {
            if ("1".equals(clickMenuInfo.getHAS_RED_POINT())) {
                clickMenuInfo.setHAS_RED_POINT("0");
                //点击该按钮后更新小红点状态updateFunctionInfo
                //设置未读状态
                setUnreadState(activity, clickMenuInfo.getFUNCTION_CONFIG_ID());
                //更新按键信息到数据库
                updateFunctionInfo(activity, functionInfo);
            }
        }

    }

    /**
     * 将更新按钮信息写入数据库
     *
     * @param activity
     */
    private void updateFunctionInfo(Activity activity, FunctionInfo functionInfos) {
        // Saves the whole function model, so in-memory item changes such as a cleared red dot are
        // written together.
        GM99LoginDao.getInstance().setFloatViewFunInfo(activity, functionInfos);
    }


    /**
     * 弹出用户默认浏览器
     *
     * @param activity
     * @param params   参数包含url和角色信息
     */
    public void openBrowser(Activity activity, Bundle params) {
        LogHelper.i(TAG, "openBrowser");
        GM99WebViewUtil.openBrowser(activity, params);
    }


    /**
     * 打开webVieW
     *
     * @param activity
     * @param bundle
     */
    public void openWebview(Activity activity, Bundle bundle) {
        // Registers a ShowViewCallback in the WEBVIEW slot before opening, so the float view hides
        // while the menu page shows and reappears when it closes. It matches openWebView with the
        // type fixed to FLOATVIEW_MENU.
        ShowViewCallback showViewCallback = new ShowViewCallback() {
            @Override
            public void onViewShow() {
                FloatViewManager.getInstance().hide();
            }

            @Override
            public void onViewDismiss() {
                FloatViewManager.getInstance().show();
            }
        };
        SDKCallbackInstance.getInstance().setCallback(SDKCallbackInstance.SDKCallbackType.WEBVIEW, showViewCallback);
        GM99WebViewUtil.openWebView(activity, WebViewUtil.WebType.FLOATVIEW_MENU, bundle);
    }


    public void openWebView(Activity activity, WebViewUtil.WebType type, Bundle bundle) {
        ShowViewCallback showViewCallback = new ShowViewCallback() {
            @Override
            public void onViewShow() {
                FloatViewManager.getInstance().hide();
            }

            @Override
            public void onViewDismiss() {
                FloatViewManager.getInstance().show();
            }
        };
        SDKCallbackInstance.getInstance().setCallback(SDKCallbackInstance.SDKCallbackType.WEBVIEW, showViewCallback);
        GM99WebViewUtil.openWebView(activity, type, bundle);
    }

    /**
     * FB攒人
     *
     * @param activity
     */
    public void openFBSocialCenter(Activity activity) {
        // Needs a selected role; without one it shows a toast and leaves the float view visible.
        // The float view is hidden before the activity starts, and nothing here shows it again.
        FloatViewManager floatViewManager = FloatViewManager.getInstance();
        RoleData roleData = floatViewManager.getRoleData();
        if (roleData == null) {
            ToastUtil.toastByResName(activity, "a1_toast_choose_role_info");
            return;
        }

        //先隐藏浮层
        floatViewManager.hide();
        // The role fields and the Facebook app id from the SDK config map go in one bundle, and
        // the host and key settings in another. They are passed as the separate extras
        // PARAMS_BUNDLE and REQUEST_BUNDLE.
        Bundle paramsBundle = new Bundle();
        paramsBundle.putString("serverId", roleData.getServerId());
        paramsBundle.putString("roleId", roleData.getRoleId());
        paramsBundle.putString("roleName", roleData.getRoleName());
        paramsBundle.putString("appId", SDKInformation.getInstance().getSdkConfigMap().getStringData("FACEBOOK_APP_ID"));


        Bundle requestBundle = new Bundle();
        requestBundle.putString("FBSOCIAL_APP_HOST", "https://social.example/");
        //使用默认的
        requestBundle.putString("SECRETKEY", "YOUR_SECRET_KEY");

        Intent intent = new Intent(activity, FacebookSocialActivity.class);
        intent.putExtra("PARAMS_BUNDLE", paramsBundle);
        intent.putExtra("REQUEST_BUNDLE", requestBundle);
        activity.startActivity(intent);
    }

    /**
     * 点击后设置未读状态
     */
    public void setUnreadState(Activity activity, String configId) {
        // An empty config id skips the request, but the caller still clears and saves the red dot.
        LogHelper.w(TAG, "setUnreadState configId=" + configId);
        if (StringVerifyUtil.isEmpty(configId)) {
            return;
        }
        FloatViewWebRequestUtil.setUnreadState(activity, configId);
    }


    /**
     * 记录点击数
     *
     * @param ext
     * @param function_name
     * @param functionType
     */
    public void statisticClick(Activity activity, String ext, String function_name, String functionType) {
        // The report is skipped when functionType is empty, so a menu item without FUNCTION_TYPE
        // is never counted on click.
        LogHelper.w(TAG, "statisticClick ext=" + ext + " function_name=" + function_name + " functionType=" + functionType);
        if (StringVerifyUtil.isEmpty(functionType)) {
            return;
        }
        FloatViewWebRequestUtil.reportClick(activity, ext, function_name, functionType);
    }


    /**
     * 获取功能列表
     *
     * @param context
     * @param callback
     */
    public void getFunsList(final Context context, final ResultCallback<FunctionInfo> callback) {
        // Parses the response with Gson into FunctionInfo and trims it to five items. It then
        // saves the web float-view URL and the model, and passes the model to the caller with code
        // 1.
        FloatViewWebRequestUtil.getFunctionList(context, new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(int code, JSONObject jsonObject) {
                LogHelper.i(TAG, "getFunsList onSuccess statusCode = " + code + " jsonObject = " + (jsonObject == null ? "null" : jsonObject.toString()));
                Gson gson = new Gson();
                // Any exception in this block is sent to the caller as onError with code 0. That
                // includes a null jsonObject and an exception thrown by the caller's own
                // onSuccess.
                try {
                    FunctionInfo functionInfo = gson.fromJson(jsonObject.toString(), FunctionInfo.class);
                    if (functionInfo != null) {
                        handleFunctionInfo(functionInfo);
                        // 保存到数据库
                        GM99LoginDao.getInstance().setWebFloatViewUrl(context, functionInfo.getSdk_url());
                        GM99LoginDao.getInstance().setFloatViewFunInfo(context, functionInfo);
                        callback.onSuccess(1, functionInfo);
                    }
                } catch (Exception e) {
                    callback.onError(0, e.toString());
                }

            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                LogHelper.w(TAG, "getFunsList onFailure statusCode = " + statusCode + " error msg = " + error_msg);
                callback.onFailure(statusCode, error_msg);
            }

            @Override
            public void onError(int code, String msg) {
                LogHelper.e(TAG, "getFunsList onError code=" + code + " msg = " + msg);
                callback.onError(code, msg);
            }
        });
    }


    /**
     * 处理请求到数据，只保留5个
     *
     * @param functionInfo
     */
    private void handleFunctionInfo(FunctionInfo functionInfo) {
        // Truncates in place through subList(...).clear(), so the list inside functionInfo itself
        // shrinks; with eight items, subList(5, 8) removes indices 5, 6 and 7. It runs before
        // saving, so the stored model never holds more than five items.
        if (functionInfo == null) {
            return;
        }

        List<MenuFunctionInfo> infoList = functionInfo.getFunction_lists();
        if (infoList == null || infoList.size() <= SHOW_MENU_ITEM_NUM) { //如果总个数不超过5个,就不用管了
            return;
        }

        infoList.subList(SHOW_MENU_ITEM_NUM, infoList.size()).clear();
    }


    /**
     * 获取Logo的小红点状态
     *
     * @param functionInfo
     * @return
     */
    public boolean getLogoRedPointState(FunctionInfo functionInfo) {
        // Returns true as soon as any item has HAS_RED_POINT exactly "1"; a null model or an empty
        // list gives false.
        if (functionInfo == null || functionInfo.getFunction_lists() == null
                || (functionInfo.getFunction_lists().size() == 0)) {
            return false;
        }

        //因为只有前5个显示，所以展示所有的按钮状态即可
        int itemSize = functionInfo.getFunction_lists().size();
        for (int i = 0; i < itemSize; i++) {
            MenuFunctionInfo tempInfo = functionInfo.getFunction_lists().get(i);
            if ("1".equals(tempInfo.getHAS_RED_POINT())) {
                return true;
            }
        }

        return false;
    }


    /**
     * FB分享
     *
     * @param activity
     * @param menuFunctionInfo
     * @param roleData
     * @param forwardLink
     */
    public void facebookShare(final Activity activity, final MenuFunctionInfo menuFunctionInfo, final RoleData roleData, final String forwardLink) {
        //暂时不传入任何数据
        String quoteContent = "";
        // The title, quote URI and quote content are empty, so only forwardLink carries content
        // into the share. Only success goes further, requesting the reward and sending another
        // click report; failure and cancel are only logged.
        String quoteUri = "";
        String shareTitle = "";
        FacebookWrapper.getInstance().facebookShare(activity, shareTitle, quoteUri, quoteContent, forwardLink, new FacebookWrapper.FBCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogHelper.i(TAG, "requestFBShare onSuccess postId=" + result);
                getShareReward(activity, menuFunctionInfo, roleData);
                statisticClick(activity, "3", "", "2");
            }

            @Override
            public void onFailed(int code, String error_msg) {
                LogHelper.w(TAG, "requestFBShare onFailed code = " + code + " msg = " + error_msg);
            }

            @Override
            public void onCancel() {
                LogHelper.w(TAG, "requestFBShare onCancel");
            }
        });
    }

    /**
     * 分享成功，领取奖励
     *
     * @param activity
     * @param menuInfo
     * @param roleData
     */
    private void getShareReward(final Activity activity, final MenuFunctionInfo menuInfo, final RoleData roleData) {
        // The reward request carries the role data, and each of the three outcomes only writes a
        // log line.
        FloatViewWebRequestUtil.getShareReward(activity, roleData, new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(int statusCode, JSONObject data) {
                LogHelper.i(TAG, "getShareReward onSuccess statusCode=" + statusCode + " data=" + (data == null ? "null" : data.toString()));
                // TODO 分享获取奖励成功，弹框提示


            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {
                LogHelper.w(TAG, "getShareReward onFailure errorMsg=" + errorMsg);
                // TODO 分享获取奖励失败，弹框提示

            }

            @Override
            public void onError(int errorCode, String msg) {
                LogHelper.e(TAG, "getShareReward onError code=" + errorCode + " msg=" + msg);
                // TODO 分享获取奖励异常，弹框提示

            }
        });
    }

}
