package com.valbeto.ttclub.framework;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TaskChainTest {

	static class Chain extends TaskChain {
		final List<Integer> ran = new ArrayList<Integer>();
		final int[] results;

		Chain(int... results) {
			this.results = results;
		}

		@Override
		public Task createTasks() {
			Task head = null;
			Task prev = null;
			for (int i = 0; i < results.length; i++) {
				final int id = i;
				Task task = new Task() {
					@Override
					public void execute() {
						ran.add(id);
						finish(results[id], 0);
					}

					@Override
					public int getId() {
						return id;
					}
				};
				if (prev == null)
					head = task;
				else
					prev.setNext(task);
				prev = task;
			}
			return head;
		}
	}

	@Test
	public void tasksRunInOrderUntilOneDoesNotFinishWithOne() {
		Chain all = new Chain(1, 1, 1);
		all.start();
		assertEquals(List.of(0, 1, 2), all.ran);

		Chain stopped = new Chain(1, 0, 1);
		stopped.start();
		assertEquals(List.of(0, 1), stopped.ran);
	}
}
