/*
 * Runs download tasks on one cached thread pool that the whole process shares; the singleton and
 * its pool are both built when the class loads.
 */
package com.cs.csgamesdk.download.service;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The one thread pool the download tasks share.
 */
public class ThreadPoolManager {

	private static ThreadPoolManager instance = new ThreadPoolManager();
	private ExecutorService executorService = Executors.newCachedThreadPool();

	public static ThreadPoolManager getInstance() {
		return instance;
	}

	public void execute(Runnable runnable) {
		executorService.execute(runnable);
	}
}
