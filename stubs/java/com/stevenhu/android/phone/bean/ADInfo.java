// Stand-in for the ADInfo bean of the CycleViewPager demo (com.stevenhu.android.phone): one banner entry,
// filled by Gson from the server's banner list ("url" = the banner picture).
package com.stevenhu.android.phone.bean;

public class ADInfo {

	private String url;

	public String getUrl() {
		return url;
	}
}
