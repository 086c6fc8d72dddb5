package com.cy666.task;

import java.io.Serializable;

/**
 * 异步任务：run 在工作线程执行，updateUI 在主线程收到 run 的结果（出错时为 null）。
 */
public interface IAsynTask {

	Serializable run();

	void updateUI(Serializable runData);
}
