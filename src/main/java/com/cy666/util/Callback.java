/*
 * Listener contract with start, failure and completion hooks, the latter two carrying a model.
 */
package com.cy666.util;

public interface Callback<T> {
    public void onStart();

    public void onFial(T model, Throwable throwable);

    public void onComplete(T model);
}
