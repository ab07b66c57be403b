/*
 * Loads rows of media type "video" from MediaTable on the loader's background thread, passing the
 * filter and sort order given at construction; when results are delivered and when a load starts
 * come from MediaLoader.
 */
package ais.wallboard.models.database.loader;

import ais.wallboard.models.data.MediaInfo;
import ais.wallboard.models.database.MediaTable;

import android.content.Context;

import java.util.List;

public class VideoLoader extends MediaLoader {
    //----------------------------------------
//    Constructor
//----------------------------------------
    public VideoLoader(Context context, String orderBy, String filter) {
        super(context, orderBy, filter);
    }

    //----------------------------------------
//    Override Methods
//----------------------------------------
    @Override
    public List<MediaInfo> loadInBackground() {
        MediaTable table = new MediaTable(mContext);
        return table.getMediaList("video", mFilter, mOrderBy);
    }
}
