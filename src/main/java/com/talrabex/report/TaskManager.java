/*
 * Process-wide holder of the two report tasks. syncAll and saveAll pass each call to every task in
 * turn, the status task first. A saved action therefore reaches both tasks, and each one ignores
 * actions it does not handle.
 */
package com.talrabex.report;

import android.content.Context;

import java.util.Vector;

public class TaskManager {
	
	/** 上下文 */
	private Context context;

	private volatile static TaskManager instance;

	private final Vector<TaskCallback> tasks = new Vector<TaskCallback>();
	
	private TaskManager(Context context) {
		// Keeps the application context, so the singleton does not hold on to the caller's
		// component.
		this.context = context.getApplicationContext();
		tasks.add(new StatusReportTask(this.context));
		tasks.add(new EventReportTask(this.context));
	}
	
	public static TaskManager getInstance(Context context) {
		if (null != instance) {
			return instance;
		}

		// Double-checked creation; the volatile field makes the finished instance visible to other
		// threads without taking the lock.
		synchronized (ConfigManager.class) {
			if (null == instance) {
				instance = new TaskManager(context);
			}
			return instance;
		}
	}
	
	public void syncAll() {
		for (TaskCallback task : tasks) {
			task.sync();
		}
	}
	
	public void saveAll(String action,String data) {
		for (TaskCallback task : tasks) {
			task.save(action, data);
		}
	}
	
	public interface TaskCallback  {
		
		void sync();

		void save(String action, String data);
		
	}
}
