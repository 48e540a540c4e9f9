/*
 * Hands out one shared RealNameApi, created lazily on first request.
 */
package com.meta.android.sdk.realname.game.mix.api;

/**
 * 接口方法注释见  {@link RealNameApi}
 */
public class RealNameApiHolder {

    /**
     * Public and writable, so an implementation assigned before getInstance runs is returned
     * instead of a new RealNameApiImpl.
     */
    public static RealNameApi instance;

    public static RealNameApi getInstance() {
        if (instance == null) {
            instance = new RealNameApiImpl();
        }
        return instance;
    }
}
