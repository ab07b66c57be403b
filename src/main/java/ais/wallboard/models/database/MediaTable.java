/*
 * Reads and writes rows of the media table and turns each row into a MediaInfo. Every public
 * method opens its own handle through openDatabase, runs one or two statements and closes the
 * handle before returning, so no connection state is kept between calls. Inserts and full updates
 * read the row back by id, so callers get the stored values. CREATE_STATEMENT holds the column
 * list that DatabaseOpenHelper runs when it first creates the database.
 */
package ais.wallboard.models.database;

import ais.wallboard.models.data.MediaInfo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

import lib.pn.android.core.database.SQLiteOperation;

/**
 *
 * Controller class to do with media table database such as get media, add media, delete it
 */

public class MediaTable extends BaseTable {

	private static final String TABLE_NAME = "media";

	public static final String _ID = "_id";
	public static final String MEDIA_NAME = "media_name";
	public static final String MEDIA_PATH = "media_path";
	public static final String MEDIA_MIME_TYPE = "media_mime_type";
	public static final String MEDIA_DESCRIPTION = "media_description";
	public static final String MEDIA_LATITUDE = "media_latitude";
	public static final String MEDIA_LONGITUDE = "media_longitude";
	public static final String MEDIA_TAKEN_DATETIME_MS = "media_taken_datetime_ms";
	public static final String MEDIA_JOB_ID = "media_job_id";
	public static final String MEDIA_CAT_ID_GROUP = "media_cat_id_group";
	public static final String MEDIA_UPLOAD_STATUS = "media_upload_status";
	public static final String MEDIA_REMARK = "media_remark";

	/**
	 * Built once when the class loads. Latitude and longitude are declared text, while the taken
	 * time is an integer, so the default newest-first ordering in getMediaList sorts numerically.
	 */
	public static final String CREATE_STATEMENT = new StringBuilder()
			.append("CREATE TABLE ").append(TABLE_NAME).append(" (")
			.append(_ID).append(" integer primary key autoincrement, ")
			.append(MEDIA_NAME).append(" text,")
			.append(MEDIA_PATH).append(" text, ")
			.append(MEDIA_DESCRIPTION).append(" text, ")
			.append(MEDIA_MIME_TYPE).append(" text, ")
			.append(MEDIA_LATITUDE).append(" text, ")
			.append(MEDIA_LONGITUDE).append(" text, ")
			.append(MEDIA_TAKEN_DATETIME_MS).append(" integer, ")
			.append(MEDIA_JOB_ID).append(" text, ")
			.append(MEDIA_CAT_ID_GROUP).append(" text, ")
			.append(MEDIA_UPLOAD_STATUS).append(" text, ")
			.append(MEDIA_REMARK).append(" text")
			.append("); ").toString();


	public MediaTable(Context context) {
		super(context);
	}

	/**
	 * Returns rows whose mime type starts with the given prefix, optionally narrowed by upload
	 * status and ordered by sortCol, which is passed as the raw ORDER BY text. Returns null rather
	 * than an empty list when nothing matches, so callers must check for null.
	 */
	public ArrayList<MediaInfo> getMediaList(String mimeType , String status, String sortCol){
		ArrayList<MediaInfo> result = null;
		ArrayList<MediaInfo> mediaList = new ArrayList<MediaInfo>();

		SQLiteOperation databaseOpt = openDatabase();

		// mime type prefix match, bound as an argument
		String whereClause = MEDIA_MIME_TYPE + " LIKE ?";
		// The wildcard is appended here, so the prefix image becomes image% and matches
		// image/jpeg. A null mimeType becomes the text null% through string concatenation.
		String[] whereArgs = new String[] {mimeType + "%"};

		// A null status, or any value other than the two known constants, adds no status
		// condition, so rows in every upload state are returned.
		if(status != null){
			if(status.equals(MediaInfo.MEDIA_STATUS_UPLOADED)){
				whereClause += " AND " + MEDIA_UPLOAD_STATUS + "='uploaded'";
			}else if(status.equals(MediaInfo.MEDIA_STATUS_NOT_UPLOADED)){
				whereClause += " AND " + MEDIA_UPLOAD_STATUS + "='not_uploaded'";
			}
		}

		if(sortCol == null){
			// With no sort column given, rows come back with the newest taken time first.
			sortCol = MEDIA_TAKEN_DATETIME_MS + " DESC";
		}

		Cursor cursor = databaseOpt.select(TABLE_NAME, null, whereClause, whereArgs,sortCol);
		while(cursor.moveToNext()){
			// Columns are looked up by name, so the column order in CREATE_STATEMENT does not
			// matter here. The job id and category group are not constructor arguments, so they
			// are set afterwards.
			MediaInfo media = new MediaInfo(cursor.getLong(cursor.getColumnIndex(_ID)),
					cursor.getString(cursor.getColumnIndex(MEDIA_NAME)),
					cursor.getString(cursor.getColumnIndex(MEDIA_PATH)),
					cursor.getString(cursor.getColumnIndex(MEDIA_MIME_TYPE)),
					cursor.getString(cursor.getColumnIndex(MEDIA_DESCRIPTION)),
					cursor.getLong(cursor.getColumnIndex(MEDIA_TAKEN_DATETIME_MS)),
					cursor.getString(cursor.getColumnIndex(MEDIA_LATITUDE)),
					cursor.getString(cursor.getColumnIndex(MEDIA_LONGITUDE)),
					cursor.getString(cursor.getColumnIndex(MEDIA_UPLOAD_STATUS)),
					cursor.getString(cursor.getColumnIndex(MEDIA_REMARK)));

			media.setCatIdGroup(cursor.getString(cursor.getColumnIndex(MEDIA_CAT_ID_GROUP)));
			media.setJobId(cursor.getString(cursor.getColumnIndex(MEDIA_JOB_ID)));

			mediaList.add(media);
		}
		cursor.close();
		databaseOpt.close();

		// An empty list is turned into a null result.
		if(mediaList.size() > 0){
			result = mediaList;
		}

		return result;
	}

	/**
	 * Returns true only when a row with this id exists and its status equals
	 * MediaInfo.MEDIA_STATUS_UPLOADED. A missing row or a null status gives false.
	 */
	public boolean getMediaStatus(long mediaId){
		boolean result = false;

		SQLiteOperation databaseOpt = openDatabase();
		Cursor cursor = databaseOpt.select(TABLE_NAME, null, _ID + " = ?", new String[] {mediaId + ""});

		String uploaded = null;
		if(cursor.moveToFirst()){
			uploaded = cursor.getString(cursor.getColumnIndex(MEDIA_UPLOAD_STATUS));
		}

		cursor.close();
		databaseOpt.close();

		// Calling equals on the constant means a null uploaded value cannot throw.
		result = MediaInfo.MEDIA_STATUS_UPLOADED.equals(uploaded);

		return result;
	}

	/**
	 * Changes the upload status of one row and reports whether any row was affected, so an unknown
	 * id gives false.
	 */
	public boolean updateMediaStatus(long mediaId, String status){
		boolean result = false;

		SQLiteOperation databaseOpt = openDatabase();

		ContentValues values = new ContentValues();
		values.put(_ID, mediaId);
		values.put(MEDIA_UPLOAD_STATUS, status);

		int affected = databaseOpt.update(TABLE_NAME, values, _ID + " = ?", new String[] {mediaId + ""});

		databaseOpt.close();

		if(affected > 0){
			result = true;
		}

		return result;
	}

	/**
	 * Inserts a row and returns it as read back from the table by the id the insert produced, so
	 * the result carries the generated _id. Returns null if no row with that id can be read.
	 */
	public MediaInfo insertNewMedia(String name, String path, String mimeType, String desc, double latitude, double longitude, long taken_ms, String status , String jobId, String catIdGroup, String remark){
		MediaInfo result = null;

		SQLiteOperation databaseOpt = openDatabase();

		ContentValues values = new ContentValues();
		values.put(MEDIA_NAME, name);
		values.put(MEDIA_PATH, path);
		values.put(MEDIA_MIME_TYPE, mimeType);
		values.put(MEDIA_DESCRIPTION, desc);
		// Latitude and longitude go in as doubles, but the columns are text and the read-back uses
		// getString, so the returned MediaInfo holds them as strings.
		values.put(MEDIA_LATITUDE, latitude);
		values.put(MEDIA_LONGITUDE, longitude);
		values.put(MEDIA_TAKEN_DATETIME_MS, taken_ms);
		values.put(MEDIA_UPLOAD_STATUS, status);

		values.put(MEDIA_CAT_ID_GROUP, catIdGroup);
		values.put(MEDIA_JOB_ID, jobId);
		values.put(MEDIA_REMARK, remark);

		long id = databaseOpt.insert(TABLE_NAME, values);

		Cursor cursor = databaseOpt.select(TABLE_NAME, null, _ID + " = ?", new String[] {id + ""});

		if(cursor.moveToFirst()){
			result = new MediaInfo(
					cursor.getLong(cursor.getColumnIndex(_ID)),
					cursor.getString(cursor.getColumnIndex(MEDIA_NAME)),
					cursor.getString(cursor.getColumnIndex(MEDIA_PATH)),
					cursor.getString(cursor.getColumnIndex(MEDIA_MIME_TYPE)),
					cursor.getString(cursor.getColumnIndex(MEDIA_DESCRIPTION)),
					cursor.getLong(cursor.getColumnIndex(MEDIA_TAKEN_DATETIME_MS)),
					cursor.getString(cursor.getColumnIndex(MEDIA_LATITUDE)),
					cursor.getString(cursor.getColumnIndex(MEDIA_LONGITUDE)),
					cursor.getString(cursor.getColumnIndex(MEDIA_UPLOAD_STATUS)),
					cursor.getString(cursor.getColumnIndex(MEDIA_REMARK)));

			result.setCatIdGroup(cursor.getString(cursor.getColumnIndex(MEDIA_CAT_ID_GROUP)));
			result.setJobId(cursor.getString(cursor.getColumnIndex(MEDIA_JOB_ID)));
		}

		cursor.close();
		databaseOpt.close();

		return result;
	}

	/**
	 * Overwrites every editable column of the row with this id, then reads the row back. Returns
	 * null when no such row exists, since neither statement matches anything.
	 */
	public MediaInfo updateMedia(long mediaId, String name, String path, String mimeType, String desc, double latitude, double longitude, long taken_ms, String status, String jobId, String catIdGroup, String remark){
		MediaInfo result = null;

		SQLiteOperation databaseOpt = openDatabase();

		ContentValues values = new ContentValues();
		values.put(MEDIA_NAME, name);
		values.put(MEDIA_PATH, path);
		values.put(MEDIA_MIME_TYPE, mimeType);
		values.put(MEDIA_DESCRIPTION, desc);
		values.put(MEDIA_LATITUDE, latitude);
		values.put(MEDIA_LONGITUDE, longitude);
		values.put(MEDIA_TAKEN_DATETIME_MS, taken_ms);
		values.put(MEDIA_UPLOAD_STATUS, status);

		values.put(MEDIA_CAT_ID_GROUP, catIdGroup);
		values.put(MEDIA_JOB_ID, jobId);
		values.put(MEDIA_REMARK, remark);

		// The long id is written straight into the clause instead of being bound as an argument.
		databaseOpt.update(TABLE_NAME, values, _ID + " = " + mediaId, null);

		Cursor cursor = databaseOpt.select(TABLE_NAME, null, _ID + " = ?", new String[] {mediaId + ""});

		if(cursor.moveToFirst()){
			result = new MediaInfo(
					cursor.getLong(cursor.getColumnIndex(_ID)),
					cursor.getString(cursor.getColumnIndex(MEDIA_NAME)),
					cursor.getString(cursor.getColumnIndex(MEDIA_PATH)),
					cursor.getString(cursor.getColumnIndex(MEDIA_MIME_TYPE)),
					cursor.getString(cursor.getColumnIndex(MEDIA_DESCRIPTION)),
					cursor.getLong(cursor.getColumnIndex(MEDIA_TAKEN_DATETIME_MS)),
					cursor.getString(cursor.getColumnIndex(MEDIA_LATITUDE)),
					cursor.getString(cursor.getColumnIndex(MEDIA_LONGITUDE)),
					cursor.getString(cursor.getColumnIndex(MEDIA_UPLOAD_STATUS)),
					cursor.getString(cursor.getColumnIndex(MEDIA_REMARK)));

			result.setCatIdGroup(cursor.getString(cursor.getColumnIndex(MEDIA_CAT_ID_GROUP)));
			result.setJobId(cursor.getString(cursor.getColumnIndex(MEDIA_JOB_ID)));
		}

		cursor.close();
		databaseOpt.close();

		return result;
	}

	/**
	 * Removes the row with this id and returns true only if a row was deleted.
	 */
	public boolean deleteMedia(long mediaId){
		boolean result = false;

		SQLiteOperation databaseOpt = openDatabase();

		int affected = databaseOpt.delete(TABLE_NAME, _ID + " = ?", new String[] {mediaId + ""});

		databaseOpt.close();

		if(affected > 0){
			result = true;
		}

		return result;
	}


}
