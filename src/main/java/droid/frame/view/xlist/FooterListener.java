/*
 * Callbacks with empty defaults, so subclasses override only what they need.
 */
package droid.frame.view.xlist;

public abstract class FooterListener {

	public void onLoadMore(){
		
	}
	
	public void onFooterClick() {
		
	}
	
}
