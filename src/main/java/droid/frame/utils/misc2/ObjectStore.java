/*
 * Static shortcuts over ObjectCache that pass null as the second argument; saveTyped instead
 * passes a class and runs the save on a background AsyncTask.
 */
package droid.frame.utils.misc2;

import java.io.Serializable;

public abstract class ObjectStore {

    public static <T> T load(Class<T> clazz) {
        return ObjectCache.load(clazz, null);
    }

    public static void save(Serializable s) {
        ObjectCache.save(s, null);
    }

    public static <T> void clear(Class<T> clazz) {
        ObjectCache.delete(clazz, null);
    }

    public static void saveTyped(Serializable s, Class<?> clazz) {
        new SaveTask(s, clazz).execute(new Void[0]);
    }
}
