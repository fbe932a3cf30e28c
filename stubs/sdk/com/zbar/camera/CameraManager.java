package com.zbar.camera;

/**
 * Stand-in for the zbar scanner's camera: a device with no camera; only its light state is kept.
 */
public final class CameraManager {
	private static final CameraManager INSTANCE = new CameraManager();
	private boolean light;

	public static CameraManager get() {
		return INSTANCE;
	}

	public void openLight() {
		light = true;
	}

	public void offLight() {
		light = false;
	}

	public boolean isLightOn() {
		return light;
	}
}
