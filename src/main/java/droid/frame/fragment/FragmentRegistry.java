/*
 * Keeps one registry per live activity in a static map keyed by class name and identity hash, each
 * holding the FrameBaseFragments attached to that activity. Fragments register in onAttach and
 * unregister in onDetach, and getAllFragments gathers them across all activities. release must be
 * called when the activity is destroyed, otherwise its entry, and the activity it references, stay
 * in the map.
 */
package droid.frame.fragment;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 每个Activity中的Fragment登记表, MessageDispatcher据此把消息发给所有Fragment
 */
public class FragmentRegistry {

	private static final HashMap<String, FragmentRegistry> registries = new HashMap<String, FragmentRegistry>();

	private final Activity activity;
	/**
	 * Copy-on-write so the list can be iterated while fragments register or unregister, without
	 * ConcurrentModificationException.
	 */
	private final List<FrameBaseFragment> fragments = new CopyOnWriteArrayList<FrameBaseFragment>();

	private FragmentRegistry(Activity activity) {
		this.activity = activity;
	}

	private static String key(Activity activity) {
		// The identity hash keeps two instances of the same activity class apart.
		return activity.getClass().getName() + "@" + System.identityHashCode(activity);
	}

	/**
	 * Synchronized because the map is a plain HashMap; an unseen activity gets a new empty entry,
	 * including one already released.
	 */
	public static synchronized FragmentRegistry getInstance(Activity activity) {
		FragmentRegistry registry = registries.get(key(activity));
		if (registry == null) {
			registry = new FragmentRegistry(activity);
			registries.put(key(activity), registry);
		}
		return registry;
	}

	/**
	 * 所有Activity的登记表 (副本)
	 */
	public static synchronized HashMap<String, FragmentRegistry> getAll() {
		// Returns a copy so callers can iterate without holding the lock.
		return new HashMap<String, FragmentRegistry>(registries);
	}

	/**
	 * 所有Activity中登记的Fragment
	 */
	public static ArrayList<FrameBaseFragment> getAllFragments() {
		ArrayList<FrameBaseFragment> all = new ArrayList<FrameBaseFragment>();
		// Not synchronized itself: it walks a snapshot of the map, and each fragment list is
		// copy-on-write.
		for (FragmentRegistry registry : getAll().values()) {
			all.addAll(registry.fragments);
		}
		return all;
	}

	void register(FrameBaseFragment fragment) {
		// A fragment already in the list is not added twice.
		if (!fragments.contains(fragment)) {
			fragments.add(fragment);
		}
	}

	void unregister(FrameBaseFragment fragment) {
		fragments.remove(fragment);
	}

	/**
	 * 把fragment放入容器containerId, 替换其中原有的
	 */
	public void addFragment(FrameBaseFragment fragment, int containerId) {
		// commit only schedules the transaction, so getFragment may not see the new fragment until
		// it has run.
		activity.getFragmentManager().beginTransaction().replace(containerId, fragment).commit();
	}

	/**
	 * 容器containerId中当前的fragment
	 */
	public FrameBaseFragment getFragment(int containerId) {
		// Null for an empty container; a fragment that is not a FrameBaseFragment throws
		// ClassCastException.
		return (FrameBaseFragment) activity.getFragmentManager().findFragmentById(containerId);
	}

	public Iterable<FrameBaseFragment> getFragments() {
		return fragments;
	}

	/**
	 * Activity销毁时释放
	 */
	public void release(Activity activity) {
		synchronized (FragmentRegistry.class) {
			// The key is built from the argument, so pass the activity this registry was created
			// for.
			registries.remove(key(activity));
		}
		fragments.clear();
	}
}
