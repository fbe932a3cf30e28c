/*
 * Inflates the pull-to-refresh layout into this frame and keeps a reference to its image for
 * subclasses.
 */
package droid.frame.view.xlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import droid.frame.libcore.R;

@SuppressLint("ViewConstructor")
public class RotateLoadingLayout extends FrameLayout {

	protected ImageView mHeaderImage;

	public void startAnimation() {
	}

	public void stopAnimation() {
	}

	public RotateLoadingLayout(Context context) {
		super(context);
		// Inflating with this view as root attaches the layout's contents here, so the
		// findViewById lookups below search it.
		LayoutInflater.from(context).inflate(R.layout.pull_to_refresh, this);
		mHeaderImage = (ImageView) findViewById(R.id.pull_to_refresh_image);
		View v = findViewById(R.id.pull_footer_layout);
		// The footer part starts hidden; FooterLayout shows it again only in its multi-page
		// branches.
		v.setVisibility(View.GONE);
	}
}
