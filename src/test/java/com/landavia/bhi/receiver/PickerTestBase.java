package com.landavia.bhi.receiver;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.qualatec.express.AppTestBase;
import com.qualatec.express.R;
import com.qualatec.express.logic.AppState;
import com.qualatec.express.order.ChooseAreaActivity;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import droid.frame.activity.base.BaseAdapterExt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Helpers of the receiver and location tests: screens started as their callers start them, results
 * handed back, list rows, context menus and toasts. Started screens are destroyed after each test,
 * as the system destroys finished ones, so their fragments hear no later replies; the order they
 * made and the device location given are dropped.
 */
public abstract class PickerTestBase extends AppTestBase {

	private static final List<ActivityController<?>> started = new ArrayList<ActivityController<?>>();

	@After
	public void destroyScreens() {
		for (int i = started.size() - 1; i >= 0; i--) {
			try {
				started.get(i).pause().stop().destroy();
			} catch (RuntimeException e) {
				started.get(i).destroy();
			}
		}
		started.clear();
		AppState.clearOrder();
		LocationClient.clearLocation();
	}

	/** Starts an activity and runs it to the resumed state. */
	protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(cls, intent);
		started.add(c);
		return c.setup().get();
	}

	/** Clicks a view of the caller and starts the activity it asked for. */
	protected static <T extends Activity> T open(Activity caller, int viewId, Class<T> cls) {
		caller.findViewById(viewId).performClick();
		Intent intent = Shadows.shadowOf(caller).peekNextStartedActivityForResult().intent;
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return launch(cls, intent);
	}

	/** Hands the finished callee's result to its caller, as the system does. */
	protected static void returnTo(Activity caller, Activity callee) {
		assertTrue(callee.isFinishing());
		Intent request = Shadows.shadowOf(caller).getNextStartedActivityForResult().intent;
		Shadows.shadowOf(caller).receiveResult(request, Shadows.shadowOf(callee).getResultCode(),
				Shadows.shadowOf(callee).getResultIntent());
	}

	/** Picks 北京 (one city, taken at once) and the district at the place (0 全市, 1 东城区, 3 朝阳区, 5 海淀区). */
	protected static void pickArea(Activity host, int district) {
		final ChooseAreaActivity area = open(host, R.id.receiver_address, ChooseAreaActivity.class);
		((GridView) area.findViewById(R.id.choose_area_gridview_ag)).performItemClick(null, 1, 1);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return ((GridView) area.findViewById(R.id.choose_area_gridview_aera)).getAdapter() != null;
			}
		});
		((GridView) area.findViewById(R.id.choose_area_gridview_aera)).performItemClick(null, district, district);
		returnTo(host, area);
	}

	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** The list's row at a position, once the list is laid out. */
	protected static View row(final ListView list, final int position) {
		await(new Callable<Boolean>() {
			public Boolean call() {
				list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
						View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
				list.layout(0, 0, 480, 800);
				return list.getChildCount() > position;
			}
		});
		return list.getChildAt(position);
	}

	/** A list once its adapter holds this many items. */
	protected static ListView rows(Activity a, int listId, final int count) {
		final ListView list = (ListView) a.findViewById(listId);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && ((BaseAdapterExt<?>) list.getAdapter()).getItemsSize() == count;
			}
		});
		return list;
	}

	/** Long-presses a row and picks the context menu item with the title. */
	protected static void contextMenu(ListView list, int position, String title) {
		row(list, position).performLongClick();
		ShadowLooper.idleMainLooper();
		ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			if (title.equals(((MenuItem) menu.getAdapter().getItem(i)).getTitle().toString())) {
				menu.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no menu item " + title);
	}

	/** The popup window the app shows last, once it shows. */
	protected static PopupWindow popup() {
		await(new Callable<Boolean>() {
			public Boolean call() {
				PopupWindow w = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
				return w != null && w.isShowing();
			}
		});
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** The text of the latest toast, plain or of the app's toast layout. */
	protected static String toast() {
		ShadowLooper.idleMainLooper();
		View v = ShadowToast.getLatestToast().getView();
		return v == null ? ShadowToast.getTextOfLatestToast()
				: ((TextView) v.findViewById(R.id.toast_content)).getText().toString();
	}
}
