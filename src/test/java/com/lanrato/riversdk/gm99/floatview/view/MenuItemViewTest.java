package com.lanrato.riversdk.gm99.floatview.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.gm99.floatview.model.MenuFunctionInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MenuItemViewTest {

    @Test
    public void showsItsNameAndTheRedPointOnlyForOne() {
        Context context = RuntimeEnvironment.getApplication();
        for (String flag : new String[]{"1", "0", null}) {
            MenuFunctionInfo info = new MenuFunctionInfo();
            info.setFUNCTION_NAME("Member");
            info.setHAS_RED_POINT(flag);
            MenuItemView view = new MenuItemView(context, 100, 100, 100, 0, 90, info);
            TextView name = view.findViewById(ResourceUtils.getResourceId(context, "tv_name"));
            assertEquals("Member", name.getText().toString());
            assertEquals("1".equals(flag) ? View.VISIBLE : View.INVISIBLE,
                    view.findViewWithTag(MenuItemView.RED_POINT).getVisibility());
        }
    }
}
