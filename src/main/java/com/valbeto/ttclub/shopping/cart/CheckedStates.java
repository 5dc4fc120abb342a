package com.valbeto.ttclub.shopping.cart;

import java.util.HashMap;
import java.util.Map;

/**
 * Records the checked state of cart items by position.
 *
 */
public class CheckedStates{
	
	/**
	 * This map is static and shared. initChecked never removes keys, so entries past listLen keep
	 * their earlier values.
	 */
	public static Map<Integer, Boolean> checkedMap = new HashMap<Integer, Boolean>();
	
	/**
	 * Marks the first {@code listLen} positions as checked.
	 * 
	 * @param listLen number of positions to mark
	 */
	public static void initChecked(int listLen) {
		for (int i = 0; i < listLen; i++) {
			checkedMap.put(i, true);
		}
	}
	
}
