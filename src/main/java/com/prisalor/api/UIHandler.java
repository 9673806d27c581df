/*
 * Lazily creates one shared Handler, tied to the looper of whichever thread first calls get.
 */
package com.prisalor.api;

import android.os.Handler;

public class UIHandler {
	private static Handler uiHandler; 
	
	public synchronized static Handler get() {
		if (uiHandler == null) {
			uiHandler = new Handler();
		}
		return uiHandler;
	}
}
