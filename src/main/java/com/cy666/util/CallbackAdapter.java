/*
 * Callback whose hooks all do nothing, so subclasses override only what they need; AnimUtils uses
 * one as its default.
 */
package com.cy666.util;

public class CallbackAdapter<T> implements Callback<T> {

    @Override
    public void onStart() {

    }

    @Override
    public void onFial(T model, Throwable throwable) {

    }

    @Override
    public void onComplete(T model) {

    }
}
