package droid.frame.view.pull2refresh;

/**
 * handle refresh and load more event.
 */
public interface XListener {

	/**
	 * Header and footer callbacks are separate interfaces, implemented independently.
	 */
	interface Header {
		/**
		 * Invoked while pull to refresh.
		 */
		void pullRefresh();
	}

	interface Footer {
		/**
		 * Invoked while pull to load more.
		 */
		void loadMore();
	}
}
