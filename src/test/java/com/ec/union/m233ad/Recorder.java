/*
 * Builds a dynamic Proxy of any listener interface that turns each call into text; for example,
 * onAdShowFailed(30008, "no fill") becomes onAdShowFailed[30008, no fill]. Every method returns
 * null, so a method returning a primitive would throw.
 */
package com.ec.union.m233ad;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

/** Test helper: a listener or callback that records or hands on each call as "method" or "method[args]". */
public final class Recorder {

    private Recorder() {
    }

    public static <T> T record(Class<T> type, List<String> calls) {
        return record(type, calls::add);
    }

    public static <T> T record(Class<T> type, Consumer<String> onCall) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            onCall.accept(args == null ? method.getName() : method.getName() + Arrays.toString(args));
            return null;
        }));
    }
}
