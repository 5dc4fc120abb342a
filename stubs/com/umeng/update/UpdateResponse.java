// Stand-in for the Umeng update SDK's update description (com.umeng.update).
package com.umeng.update;

public class UpdateResponse {
	public String version;
}
