/*
 * Declares two callbacks: onStatus with a code and message, and onComplete.
 */
package com.prirolia.feed;

public interface LoadCallback {
	public void onStatus(Integer what, String msg);

	public void onComplete();
}
