package com.valbeto.ttclub.framework;

import com.valbeto.ttclub.util.TaskScheduler;

/**
 * Runs a linked list of tasks on the main thread. A task that finishes with 1 starts the next one
 * at once; any other result stops the chain.
 */
public abstract class TaskChain {

	/**
	 * Builds every task up front and returns the head.
	 */
	public abstract Task createTasks();

	public void start() {
		final Task head = createTasks();
		if (head == null)
			return;
		if (TaskScheduler.isMainThread()) {
			head.execute();
		} else {
			TaskScheduler.execute(2, new Runnable() {
				@Override
				public void run() {
					head.execute();
				}
			});
		}
	}

	public abstract class Task {
		private Task next;

		public abstract void execute();

		public abstract int getId();

		public void setNext(Task next) {
			this.next = next;
		}

		/**
		 * result 1 means success and runs the next task; arg is kept for the task's own use.
		 */
		public void finish(int result, int arg) {
			if (result == 1 && next != null) {
				next.execute();
			}
		}
	}
}
