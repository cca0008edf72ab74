package com.lanrato.riversdk.gm99.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.core.login.model.UserInfo;
import com.lanrato.riversdk.core.login.model.UserType;
import com.lanrato.riversdk.gm99.floatview.model.FunctionInfo;
import com.lanrato.riversdk.gm99.login.adapter.AccountListAdapter;
import com.lanrato.riversdk.gm99.login.dao.GM99LoginDao;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginRecordsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final GM99LoginDao dao = GM99LoginDao.getInstance();

    @Test
    public void recordsAccountsOnlyWhileRecordIsOn() {
        dao.updateUserProfileInMemory(activity, "amy", "pw", UserType.NORMAL_TYPE);
        dao.setIsRecord(activity, false);
        dao.updateUserProfileInMemory(activity, "bob", "pw", UserType.NORMAL_TYPE);
        assertEquals("amy 1 amy", dao.getLastLoginAccount(activity) + " " + dao.getAccountList(activity).size()
                + " " + dao.getAccountList(activity).get(0).getUsername());
    }

    @Test
    public void floatViewFunInfoRoundTrips() {
        dao.setFloatViewFunInfo(activity, new Gson().fromJson(
                "{\"sdk_url\":\"u\",\"function_lists\":[{\"FUNCTION_CONFIG_ID\":\"101\"}]}", FunctionInfo.class));
        FunctionInfo info = dao.getFloatViewFunInfo(activity);
        assertEquals("u101", info.getSdk_url() + info.getFunction_lists().get(0).getFUNCTION_CONFIG_ID());
        dao.setString(activity, "PREF_FLOAT_VIEW_FUN_INFO", "not json");
        assertNull(dao.getFloatViewFunInfo(activity));
    }

    @Test
    public void accountListDeletesRows() {
        final List<String> calls = new ArrayList<String>();
        ListView listView = new ListView(activity);
        listView.setAdapter(new AccountListAdapter(activity, new ArrayList<UserInfo>(Arrays.asList(
                new UserInfo("amy", "1"), new UserInfo("bob", "2"))), new AccountListAdapter.OnDeleteCallback() {
            public void empty() {
                calls.add("empty");
            }

            public void delete(int pos) {
                calls.add("delete " + pos);
            }
        }));
        activity.setContentView(listView);
        assertEquals("amy bob ", rows(listView));
        cell(listView, 0, "ivDelete").performClick();
        assertEquals("bob ", rows(listView));
        cell(listView, 0, "ivDelete").performClick();
        assertEquals("[delete 0, delete 0, empty]", calls.toString());
    }

    private View cell(ListView listView, int pos, String id) {
        return listView.getChildAt(pos).findViewById(ResourceUtils.getResourceId(activity, id));
    }

    private String rows(ListView listView) {
        shadowOf(Looper.getMainLooper()).idle();
        String s = "";
        for (int i = 0; i < listView.getChildCount(); i++) {
            s += ((TextView) cell(listView, i, "tvAccount")).getText() + " ";
        }
        return s;
    }
}
