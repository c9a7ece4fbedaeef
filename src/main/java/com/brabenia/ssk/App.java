/*
 * Sets up process-wide state when the application starts: the static instance behind getContext,
 * the ApiService, default refresh header and footer for every SmartRefreshLayout, and a DaoSession
 * on the "ssk.db" database exposed through getDaoSession.
 */
package com.brabenia.ssk;

import android.app.Application;
import android.content.Context;

import com.brabenia.ssk.api.ApiService;
import com.brabenia.ssk.gen.DaoMaster;
import com.brabenia.ssk.gen.DaoSession;
import com.scwang.smart.refresh.footer.BallPulseFooter;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class App extends Application {

    private static App instance;
    private static DaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so getContext already returns this application for code that runs later in
        // onCreate.
        instance = this;
        ApiService.newInstance(this);
        // 没有自带头部、尾部的刷新布局用这里的默认头部和尾部
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new MaterialHeader(context));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new BallPulseFooter(context));
        // Both static getters return null until this onCreate has run; the database is opened for
        // writing here, on the startup thread.
        daoSession = new DaoMaster(new DaoMaster.OpenHelper(this, "ssk.db") {
        }.getWritableDb()).newSession();
    }

    public static Context getContext() {
        return instance;
    }

    public static DaoSession getDaoSession() {
        return daoSession;
    }
}
