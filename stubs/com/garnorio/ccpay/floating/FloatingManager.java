// Stand-in for the ccpay SDK's floating assistant (the sign-in and billing SDK is not rebuilt here): it only
// knows whether it shows.
package com.garnorio.ccpay.floating;

public class FloatingManager {
	private static FloatingManager instance;
	private boolean showing;

	public static synchronized FloatingManager getInstance() {
		if (instance == null) {
			instance = new FloatingManager();
		}
		return instance;
	}

	public void show() {
		showing = true;
	}

	public void onActivityDestroy() {
		showing = false;
	}

	public boolean isShowing() {
		return showing;
	}
}
