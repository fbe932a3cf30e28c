package com.landavia.bhi;

import android.widget.PopupWindow;

import com.qualatec.express.AppTestBase;
import com.qualatec.express.logic.AppCache;
import com.qualatec.express.logic.AppState;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.util.Map;

import droid.frame.fragment.FragmentRegistry;

/**
 * The older screens' tests: each starts with no order in the app's two stores and no fragment of
 * an earlier test's screens.
 */
public abstract class OlderScreensBase extends AppTestBase {

	@Before
	public void noOrder() throws Exception {
		// the earlier tests' finished screens would be destroyed on a device, their fragments with them
		Field registries = FragmentRegistry.class.getDeclaredField("registries");
		registries.setAccessible(true);
		((Map<?, ?>) registries.get(null)).clear();
		AppState.setOrder(null);
		AppState.setConfig(null);
		AppCache.setOrder(null);
		AppCache.setReceivers(null);
	}

	/** The popup the app showed last. */
	protected static PopupWindow popup() {
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}
}
