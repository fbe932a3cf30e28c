/*
 * Stores Serializable objects as files in the app cache directory with Java serialization and
 * reads them back by class plus an optional key. save, load and delete all find the file through
 * cacheFile, so a save is only found again with the same class and key. append builds on load and
 * save to grow a list stored under the element's class. Every public method is synchronized on the
 * class, so append's load-add-save does not interleave with the other calls here. Failures are
 * printed or logged and not thrown.
 */
package droid.frame.utils.misc2;

import droid.frame.App;
import droid.frame.utils.misc.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;

public class ObjectCache {

	public synchronized static void save(Serializable object, Object filename) {
		if (object != null) {
			OutputStream out = null;
			ObjectOutputStream outObj = null;
			try {
				// The file name comes from the object's runtime class, so a subclass instance is
				// saved where load with its superclass will not look.
				File file = cacheFile(object.getClass(), filename);
				out = new FileOutputStream(file);
				outObj = new ObjectOutputStream(out);
				outObj.writeObject(object);
				// 执行数据保存
			} catch (Exception e) {
				e.printStackTrace();

			} finally {
				// 执行关闭
				try {
					// Closing outObj first flushes its buffered bytes into out before the file
					// stream closes.
					if (outObj != null)
						outObj.close();
					if (out != null)
						out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	// Cache file name: class name, optionally followed by "_" and the key (or the key class name)
	private static File cacheFile(Class<?> clazz, Object filename) {
		// A null key gives just the class name, e.g. "com.a.User"; key 5 gives "com.a.User_5".
		if (filename == null)
			filename = clazz.getName();
		else if (filename instanceof Class)
			filename = clazz.getName() + "_" + ((Class<?>) filename).getName();
		else
			filename = clazz.getName() + "_" + filename;
		File file = new File(App.getContext().getCacheDir(), "" + filename);
		return file;
	}

	@SuppressWarnings("unchecked")
	public synchronized static <T> T load(Class<T> clazz, Object filename) {
		T object = null;
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try {
			File file = cacheFile(clazz, filename);
			// A missing file just yields null without logging.
			if (file.exists()) {
				fis = new FileInputStream(file);
				ois = new ObjectInputStream(fis);
				// The cast is unchecked, so a stored object of another type only fails where the
				// caller assigns the result.
				object = (T) ois.readObject();
			}
		} catch (FileNotFoundException e) {
			Logger.error("cache:serialize", "文件不存在" + clazz, e);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error("cache:serialize", clazz + "", e);
		} finally {
			try {
				if (fis != null)
					fis.close();
				if (ois != null)
					ois.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return object;
	}

	/**
	 * Adds the object to the list saved under its class, the list that
	 * load(ArrayList.class, object's class) reads back.
	 */
	@SuppressWarnings("unchecked")
	public synchronized static void append(Serializable object) {
		if (object != null) {
			// The key is the element class, so the list lives in "java.util.ArrayList_" followed
			// by that class name.
			ArrayList<Object> list = load(ArrayList.class, object.getClass());
			if (list == null)
				list = new ArrayList<Object>();
			list.add(object);
			// The whole list is rewritten on every append.
			save(list, object.getClass());
		}
	}

	public synchronized static <T> void delete(Class<T> clazz, Object filename) {
		// Deleting a file that does not exist is silently ignored.
		File file = cacheFile(clazz, filename);
		if (file != null)
			file.delete();
	}
}
