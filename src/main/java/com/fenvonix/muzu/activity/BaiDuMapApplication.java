/*
 * Application subclass that, when the process starts, initializes the Baidu map SDK and then the
 * JPush push SDK with debug logging turned off.
 */
package com.fenvonix.muzu.activity;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;

public class BaiDuMapApplication extends Application {


    @Override
    public void onCreate() {
        super.onCreate();
        /***
         * 初始化百度地图SDK
         */
        SDKInitializer.initialize(this);
        //极光推送初始化******************
        JPushInterface.setDebugMode(false); 	//关闭日志
        JPushInterface.init(this);     		
    }

}
