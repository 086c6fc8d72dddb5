/*
 * Empty IAsynTask implementation: run yields a null result and updateUI ignores whatever it
 * receives.
 */
package com.cy666.util;

import com.cy666.task.IAsynTask;

import java.io.Serializable;

public class AsynTask implements IAsynTask {

    @Override
    public Serializable run() {
        return null;
    }

    @Override
    public void updateUI(Serializable result) {

    }
}
