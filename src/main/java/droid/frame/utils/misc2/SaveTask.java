/*
 * AsyncTask that performs one ObjectCache.save with the given data and class on a background
 * thread and posts no result.
 */
package droid.frame.utils.misc2;

import android.os.AsyncTask;

import java.io.Serializable;

class SaveTask extends AsyncTask<Void, Void, Void> {

    private final Class clazz;
    private final Serializable data;

    SaveTask(Serializable data, Class clazz) {
        this.data = data;
        this.clazz = clazz;
    }

    @Override
    protected Void doInBackground(Void... params) {
        ObjectCache.save(data, this.clazz);
        return null;
    }

}
