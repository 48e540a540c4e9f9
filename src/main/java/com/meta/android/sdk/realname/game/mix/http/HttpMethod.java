/*
 * Lists the two HTTP verbs a request can use: POST and GET.
 */
package com.meta.android.sdk.realname.game.mix.http;

public enum HttpMethod {
    POST,
    GET
}
