package com.zbar.camera;

/**
 * Stand-in for the zbar scanner's camera: a device with no camera, so no light to switch.
 */
public final class CameraManager {
	private static final CameraManager INSTANCE = new CameraManager();

	public static CameraManager get() {
		return INSTANCE;
	}

	public void openLight() {
	}

	public void offLight() {
	}
}
