/*
 * Re-sends one stored purchase request (a resupply) on a thread pool and retries it until it
 * succeeds or reaches three attempts. execute checks and stores the activity, pool, queue and
 * optional callback. runTask then builds the Runnable once and hands the task to the pool. The
 * Runnable marks the task running, counts the attempt, updates the purchase's retry value and
 * sends the request. The network callback records the outcome: success deletes the saved purchase
 * file, clears the task, removes it from the queue and notifies the callback, while failure
 * re-queues and reruns until the third attempt, when the purchase is saved to a file and the
 * failure is reported.
 */
package com.lanrato.riversdk.core.resupply.model;

import android.app.Activity;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.CommonUtils;
import com.lanrato.riversdk.common.utils.StringVerifyUtil;
import com.lanrato.riversdk.core.callback.NetCallback;
import com.lanrato.riversdk.core.net.DoRequestUtil;
import com.lanrato.riversdk.core.resupply.callback.ResupplyCallback;
import com.lanrato.riversdk.core.resupply.manager.QueueManager;
import com.lanrato.riversdk.core.resupply.manager.ThreadPoolManager;
import com.lanrato.riversdk.core.resupply.util.PurchaseFileUtils;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class ResupplyTask {

	public static final String TAG = "ResupplyTask";

	/**
	 * The count is raised before each request, so the request is sent at most three times: counts
	 * 1 and 2 lead to a retry on failure, and count 3 leads to saving and reporting the failure.
	 */
	public static final int MAX_RESUPPLY_TIME = 3; // 任务最大执行次数
	
	public static final int REINGAME = 1; // 游戏主页
	public static final int PURCHASE = 2;	// 支付重新补单
	
	private AtomicInteger mSupplyTimes = new AtomicInteger(0);			// 执行次数
	private AtomicBoolean mIsRunning = new AtomicBoolean(false);		// 是否正在执行重新补单
	private AtomicBoolean mIsSuccess = new AtomicBoolean(false);		// 是否执行补单成功
	
	/**
	 * Either REINGAME or PURCHASE, with PURCHASE as the default; PURCHASE is the only value for
	 * which doRequest passes true as the isPost flag.
	 */
	private int mRunPos = PURCHASE;
	private Runnable mTask = null;

	private Activity mActivity;
	private ThreadPoolManager mThreadPoolManager = null;
	private QueueManager mQueueManager = null;

	private ResupplyPurchaseInfo mPurchaseInfo;
	private ResupplyCallback<JSONObject> mCallback;
	
	public ResupplyTask(int runPos, ResupplyPurchaseInfo info) {
		mRunPos = runPos;
		mPurchaseInfo = info;
	}

	public void execute(Activity activity, ThreadPoolManager threadPoolManager,
						QueueManager queueManager) {
		execute(activity, threadPoolManager, queueManager, null);
	}

	/**
	 * 重新执行run方法
	 * 
	 * @param threadPoolManager
	 *            线程池管理
	 */
	public void execute(Activity activity, ThreadPoolManager threadPoolManager,
						QueueManager queueManager, ResupplyCallback<JSONObject> callback) {
		// Any invalid argument makes the call a silent no-op: nothing is stored, no attempt is
		// counted and no callback fires.
		if(!CommonUtils.isValidActivity(activity)) {
			return;
		}
		if(threadPoolManager == null) {
			return;
		}
		if (queueManager == null) {
			return;
		}

		LogHelper.i(TAG, "execute task isSuccess = " + isSuccess() + " times = " + getSupplyTimes());
		mActivity = activity;
		mCallback = callback;

		mThreadPoolManager = threadPoolManager;

		mQueueManager = queueManager;

		runTask();
	}

	private void runTask() {
		// Retries reuse the same Runnable; destory sets it back to null, so a later execute builds
		// a new one.
		if (mTask == null) {// 只初始化一次
			mTask = new Runnable() {

				@Override
				public void run() {
					// These null checks cover a run that starts after destory has cleared the
					// fields.
					if(mIsRunning != null) {
						mIsRunning.set(true);
					}
					if(mSupplyTimes != null) {
						mSupplyTimes.getAndIncrement();
					}

					if (mPurchaseInfo != null) {
						mPurchaseInfo.setRetry();
					}

					doRequest();
				}
			};
		}

		// The pool receives the task object itself, not the Runnable; getTask exposes the
		// Runnable.
		mThreadPoolManager.runTask(this);
	}

	private void doRequest() {

		// With no URL or no request entity the method returns without calling back, so mIsRunning
		// stays true and neither retry nor failure handling happens.
		if(mPurchaseInfo == null || !StringVerifyUtil.isNotEmpty(mPurchaseInfo.getUrl())) {
			return;
		}

		if(mPurchaseInfo.getPurchaseRequestEntity() == null) {
			return;
		}

		final boolean isPost = getRunPosition() == PURCHASE;
		final NetCallback netCallback = new NetCallback<JSONObject>() {
			
			@Override
			public void callbackSuccess(JSONObject result) {
				if(mIsSuccess != null) {
					mIsSuccess.set(true);
				}
				if(mIsRunning != null) {
					mIsRunning.set(false);
				}
				LogHelper.d(TAG, "doRequest callbackSuccess result = " + (result == null ? "" : result.toString()));
				afterExecuteSuccess(result);
			}
			
			@Override
			public void callbackError(String error) {
				if(mIsSuccess != null) {
					mIsSuccess.set(false);
				}
				if(mIsRunning != null) {
					mIsRunning.set(false);
				}
				LogHelper.d(TAG, "doRequest callbackError error = " + error);
				afterExecuteFailure(error);
			}
		};

		// On every attempt the current retry value, already updated by setRetry in the Runnable,
		// is written into the request entity as a string.
		mPurchaseInfo.getPurchaseRequestEntity().put("retry", String.valueOf(mPurchaseInfo.getRetryTime()));	// 增加retry参数
		DoRequestUtil.getInstance().doPostRequest(mActivity, mPurchaseInfo.getUrl(), mPurchaseInfo.getPurchaseRequestEntity(), isPost, netCallback);
	}
	
	
	/**
	 * 循环执行补单
	 */
	private void loop() {
		if(getRunPosition() == REINGAME && mQueueManager != null && mQueueManager.getQueueSize() > 0 
				&& mThreadPoolManager != null) {
			// 执行下一次任务
			execute(mActivity, mThreadPoolManager, mQueueManager);
		} else {
			destory();
		}
	}

	/**
	 * The file name must be read before destory, because destory nulls mPurchaseInfo; removal from
	 * the queue follows, and the callback, if set, runs last.
	 */
	private void afterExecuteSuccess(JSONObject result){
		// 1.删除当前任务保存到本地的数据
		PurchaseFileUtils.deleteFile(mActivity.getApplicationContext(), getPurchaseInfo().getFileName());
		// 2.销毁当前任务
		destory();
		mQueueManager.remove(this);
		// 3.回调给游戏层
        if(mCallback != null){
            mCallback.onResupplySuccess(result);
        }
	}

	private void afterExecuteFailure(String failureMsg){
		// Exact equality with MAX_RESUPPLY_TIME: the count reaches 3 on the third run, so the
		// third failure ends the task.
		if(getSupplyTimes() == MAX_RESUPPLY_TIME){
			// Saving must come before destory, which nulls the purchase info that getPurchaseInfo
			// returns.
			PurchaseFileUtils.saveDataInFile(mActivity.getApplicationContext(), getPurchaseInfo());
			destory();
			mQueueManager.remove(this);
			// 回调给游戏层
            if(mCallback != null){
                mCallback.onResupplyFailure(failureMsg);
            }
		}else{
			// 继续补单直到执行次数达到最大
			mQueueManager.add(this);
			runTask();
		}
	}

	
	public Runnable getTask() {
		return mTask;
	}
	
	/**
	 * 补单次数
	 */
	public int getSupplyTimes() {
		if(mSupplyTimes == null) {
			return 0;
		}
		return mSupplyTimes.get();
	}
	
	/**
	 * 是否正在补单
	 * @return true：正在执行补单任务
	 */
	public boolean isRunning() {
		if(mIsRunning == null) {
			return false;
		}
		return mIsRunning.get();
	}
	
	/**
	 * 是否当前任务已执行补单成功
	 * @return true：当前任务已执行补单成功
	 */
	public boolean isSuccess() {
		if(mIsSuccess == null) {
			return false;
		}
		return mIsSuccess.get();
	}

	/**
	 * 确定当前补单任务从哪个接口发起调用
	 * @return
	 */
	public int getRunPosition() {
		return mRunPos;
	}

	public ResupplyPurchaseInfo getPurchaseInfo(){
		return mPurchaseInfo;
	}
	
	/**
	 * Clears the Runnable, the purchase info, the counter and both flags; afterwards the getters
	 * fall back to 0 or false.
	 */
	public void destory() {
		mTask = null;
		mPurchaseInfo = null;
		mSupplyTimes = null;
		mIsSuccess = null;
		mIsRunning = null;
	}
	
}
