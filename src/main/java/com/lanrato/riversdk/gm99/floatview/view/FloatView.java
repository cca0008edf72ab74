package com.lanrato.riversdk.gm99.floatview.view;

import android.app.Activity;

import com.lanrato.riversdk.core.floatview.SDKWindowManager;
import com.lanrato.riversdk.gm99.floatview.model.FunctionInfo;

public class FloatView {

    public FloatView(Activity activity, FunctionInfo functionInfo, SDKWindowManager windowManager) {
    }

    public void show() {
    }

    public void hide() {
    }

    public void setShowing(boolean showing) {
    }

    public void destory() {
    }
}
