/*
 * Base for loaders that read MediaInfo lists on a background thread; subclasses supply
 * loadInBackground with their media type, while this class holds the context, filter and sort
 * order and decides when to deliver and when to load.
 */
package ais.wallboard.models.database.loader;

import ais.wallboard.models.data.MediaInfo;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import java.util.List;

public abstract class MediaLoader extends AsyncTaskLoader<List<MediaInfo>> {
    protected Context mContext;

    private List<MediaInfo> mList;

    protected String mOrderBy;
    protected String mFilter;

    public MediaLoader(Context context, String orderBy, String filter) {
        super(context);
        mContext = context;

        mOrderBy = orderBy;
        mFilter = filter;
    }

    @Override
    public void deliverResult(List<MediaInfo> data) {
        // Results that arrive while the loader is stopped are not passed on.
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    protected void onStartLoading() {
        // A held list is delivered at once; a fresh load runs when content has changed or no list
        // is held.
        if (mList != null) {
            deliverResult(mList);
        }

        if (takeContentChanged()) {
            forceLoad();
        } else if (mList == null) {
            forceLoad();
        }
    }

    @Override
    public abstract List<MediaInfo> loadInBackground();
}
