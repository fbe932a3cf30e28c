/*
 * Base for title bars that can belong to either an Activity or a Fragment. Its helpers find the
 * package name, resources and views through whichever host it has, so that subclasses can build
 * the title the same way in both cases. The abstract add methods return the title so calls can be
 * chained.
 */
package droid.frame.activity.title;

import android.app.Activity;
import android.app.Fragment;
import android.content.res.Resources;
import android.view.View;

public abstract class AbstractTitle {

    public AbstractTitle(Object a) {
    	host = a;
    }
    
    /**
	 * Activity或者Fragment
	 */
	protected Object host;
  
    protected String getPackageName2() {
        // Any host that is neither an Activity nor a Fragment gives null from these helpers.
        if (host instanceof Activity) {
            return ((Activity) host).getPackageName();
        } else if (host instanceof Fragment) {
        	// Uses the fragment's activity, so it needs the fragment to be attached.
        	return ((Fragment) host).getActivity().getPackageName();
        }
        return null;
    }
    
    protected Resources getResources2() {
    	if (host instanceof Activity) {
    		return ((Activity) host).getResources();
        } else if (host instanceof Fragment) {
        	return ((Fragment) host).getActivity().getResources();
        }
    	return null;
    }
    
    protected View findView(int id) {
    	if (host instanceof Activity) {
    		return ((Activity) host).findViewById(id);
        } else if (host instanceof Fragment) {
        	View v = ((Fragment) host).getView();
        	// Null until the fragment has created its view.
        	return v != null?v.findViewById(id):null;
        }
		return null;
	}

	public abstract AbstractTitle addButtons(TitleButton... buttons);
    
    public abstract AbstractTitle addTextButton(String text, TitleButton button);
    
    public abstract AbstractTitle addText(String str);
    
    public abstract AbstractTitle addDivider();

	public TitleButton[] getButtons() {
		// The default reports no buttons.
		return new TitleButton[]{};
	}
	
    private int titleFlags;

	public int getTitleFlags() {
		return titleFlags;
	}

	/**
	 * Returns this so the call can be chained.
	 */
	public AbstractTitle setTitleFlags(int titleFlags) {
		this.titleFlags = titleFlags;
		return this;
	}
}
