/*
 * Shows a short toast for a string resource found by its name.
 */
package com.lanrato.riversdk.common.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void toastByResName(Context context, String stringName) {
        int id = ResourceUtils.getStringId(context, stringName);
        // A name with no matching string resource shows nothing.
        if (id != 0) {
            Toast.makeText(context, id, Toast.LENGTH_SHORT).show();
        }
    }
}
