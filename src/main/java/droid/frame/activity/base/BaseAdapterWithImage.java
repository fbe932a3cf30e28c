/*
 * Adds background image loading to the list adapter. Each image view is tagged with its url before
 * the load starts, so that ImageLoadTask can check when it finishes whether a reused row still
 * wants that image.
 */
package droid.frame.activity.base;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;

import droid.frame.utils.bitmap.Job;
import droid.frame.utils.misc.Logger;

import java.util.ArrayList;

/**
 * BaseAdapter的扩展类, 加入对图像的异步载入，并加入对Adapter为空时，返回一个特定的<tt>emptyView</tt>
 * <p>需要注意的是，不要内部缓存View对象，因为获取数据时是随机获取的
 * 
 */
public class BaseAdapterWithImage<T> extends BaseAdapterExt<T> {

	

	public BaseAdapterWithImage(ArrayList<T> apps, Activity context, ViewGroup listview) {
		super(apps, context, listview);

	}

	/**
	 * 在背景通过url读取Bitmap，并显示在imageView中
	 * 
	 * @param loadImage
	 *            读取失败时执行的工作
	 */
	protected void showImage(String url, ImageView imageview, Job loadImage) {

		if (url == null || url.trim().length() == 0) {
			// A blank url clears the image without starting a load.
			imageview.setImageBitmap(null); // url为空便清空图片
			return;
		}
		Logger.log("showImage", imageview + "\n" + url);

		imageview.setTag(url);
		// When the bitmap comes back null, ImageLoadTask runs loadImage in place of showing an
		// image.
		new ImageLoadTask(this, url, imageview, loadImage).execute(new String[]{url});
	}

	

	

}
