package com.ec.union.m233ad;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

/** Test helper: a listener or callback that records each call as "method" or "method[args]". */
public final class Recorder {

    private Recorder() {
    }

    public static <T> T record(Class<T> type, List<String> calls) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            calls.add(args == null ? method.getName() : method.getName() + Arrays.toString(args));
            return null;
        }));
    }
}
