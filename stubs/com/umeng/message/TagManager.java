// Stand-in for the Umeng push SDK's tag manager (com.umeng.message): keeps the device's tags in
// memory, as there is no push server to send them to.
package com.umeng.message;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public class TagManager {
	private final Set<String> tags = new LinkedHashSet<String>();

	public void add(String... newTags) {
		tags.addAll(Arrays.asList(newTags));
	}

	public void delete(String... oldTags) {
		tags.removeAll(Arrays.asList(oldTags));
	}
}
