/*
 * Base for the app's screens. onCreate sets the layout from attachLayoutRes and registers with the
 * default EventBus when the class has a public @Subscribe method. It then calls initData, initView
 * and start in that order, and onDestroy unregisters. The user id and the login flags are read
 * from and written to shared preferences on every call, with no copy held in the activity.
 */
package com.alvotro.app.base;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.alvotro.app.App;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/**
 * Lays out attachLayoutRes, then runs initData, initView and start. The user id and the visitor
 * and WeChat login flags live in shared preferences, so they are kept across starts.
 */
public abstract class BaseActivity extends Activity {

    private static final String PREFS = "user";

    protected abstract int attachLayoutRes();

    protected abstract void initData();

    protected abstract void initView();

    protected abstract void start();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(attachLayoutRes());
        // EventBus rejects registering an object that has no @Subscribe methods, so subclasses
        // without any skip registration.
        if (hasSubscriber()) {
            EventBus.getDefault().register(this);
        }
        initData();
        initView();
        start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check keeps unregister from running on an activity that never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private boolean hasSubscriber() {
        // getMethods covers only public methods, inherited ones included, so a non-public
        // @Subscribe method is not counted here.
        for (Method method : getClass().getMethods()) {
            if (method.isAnnotationPresent(Subscribe.class)) {
                return true;
            }
        }
        return false;
    }

    private static SharedPreferences prefs() {
        // Opened on every access through the App context; apply writes in the background, but
        // later reads in the same process already see the new value.
        return App.Companion.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public int getMUserId() {
        // 0 when no id has been stored yet.
        return prefs().getInt("userId", 0);
    }

    public void setMUserId(int userId) {
        prefs().edit().putInt("userId", userId).apply();
    }

    public boolean isVisitorLogin() {
        return prefs().getBoolean("visitorLogin", false);
    }

    public void setVisitorLogin(boolean visitorLogin) {
        prefs().edit().putBoolean("visitorLogin", visitorLogin).apply();
    }

    public boolean isWxLogin() {
        return prefs().getBoolean("wxLogin", false);
    }

    public void setWxLogin(boolean wxLogin) {
        prefs().edit().putBoolean("wxLogin", wxLogin).apply();
    }
}
