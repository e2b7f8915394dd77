/*
 * Callbacks a module implements to follow each lifecycle step of the splash screen, called in
 * module order.
 */
package cn.norrovia.core.myinterface;

/**
 * 启动界面生命周期
 */
public interface ULISplashLifeCycle {
    void onSplashCreate();

    void onSplashStart();

    void onSplashResume();

    void onSplashPause();

    void onSplashStop();

    void onSplashRestart();

    void onSplashDestroy();
}
