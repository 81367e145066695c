/*
 * Uses reflection to clear hidden view fields of the system input method manager that still point
 * at views of a given context. Each named field is read, and if it holds a View belonging to
 * destContext it is set to null.
 */
package com.alvotro.app.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

public class InputMethodManagerUtils {


    /**
     * 修复输入法的内存泄漏
     */
    public static void fixInputMethodManagerLeak(Context destContext) {

        if (null == destContext) {

            return;

        }


        InputMethodManager inputMethodManager = (InputMethodManager) destContext.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (null == inputMethodManager) {

            return;

        }


        // The names are looked up on the manager's runtime class; a name that is not there throws,
        // is printed, and the loop moves on.
        String[] arr = new String[]{"mCurRootView", "mServedView", "mNextServedView", "mLastSrvView"};
        Field field;
        Object filedObj;

        for (int i = 0, len = arr.length; i < len; i++) {
            String param = arr[i];
            try {
                field = inputMethodManager.getClass().getDeclaredField(param);
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                filedObj = field.get(inputMethodManager);
                // Null and non-View values are left alone; the first View owned by another context
                // ends the loop, so the remaining names are not checked.
                if (filedObj instanceof View) {
                    View decorView = (View) filedObj;
                    if (decorView.getContext() == destContext) {
                        field.set(inputMethodManager, null);
                    } else {
                        break;
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

    }


}
