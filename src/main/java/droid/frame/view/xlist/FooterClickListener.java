/*
 * Handles clicks on a footer: when the footer has a listener and is enabled, it shows the footer,
 * starts its animation and notifies the listener.
 */
package droid.frame.view.xlist;

import android.view.View;

class FooterClickListener implements View.OnClickListener {

	@Override
	public void onClick(View view) {
		if(footerLayout.footerListener == null) return;
		if (footerLayout.isEnabled()) {
			footerLayout.setVisibility(View.VISIBLE);
			footerLayout.startAnimation();
			footerLayout.footerListener.onFooterClick();
		}
	}

	final FooterLayout footerLayout;

	FooterClickListener(FooterLayout f){
		this.footerLayout = f;
	}
}
