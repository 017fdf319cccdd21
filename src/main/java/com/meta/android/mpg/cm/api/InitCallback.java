/*
 * MetaAdApi.init reports here: success, or code 1001 or 1002 with a message.
 */
package com.meta.android.mpg.cm.api;

public interface InitCallback {

    void onInitSuccess();

    void onInitFailed(int code, String msg);
}
