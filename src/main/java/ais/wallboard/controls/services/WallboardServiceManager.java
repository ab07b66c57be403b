/*
 * WallboardServiceManager provides static entry points that start network work against one fixed
 * server base: a login request, single image or video uploads, and batch uploads. Each method
 * first checks $change and, if it is set, forwards its arguments there and returns. Otherwise it
 * builds the service URL by joining the base and a service file name, then starts a LoginTask or
 * UploadMediaTask that reports to the given callback. The list batch instead registers every task
 * with an UploadManager that acts as their callback. Before a batch upload, image items that
 * haveCatId judges to lack a category are given the default category.
 */
package ais.wallboard.controls.services;

import ais.wallboard.controls.task.LoginTask;
import ais.wallboard.controls.task.UploadMediaTask;
import ais.wallboard.models.data.MediaInfo;
import ais.wallboard.utility.Utility;
import ais.wallboard.utility.setting.ContentType;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantReloadException;

import java.util.ArrayList;
import java.util.HashMap;

public class WallboardServiceManager {

	/**
	 * These service names are appended to SERVER_URL; LOGIN_SERVICE is also compared against the
	 * SERVICE_NAME entry of the login parameters.
	 */
	public static final String LOGIN_SERVICE = "VerifyPwd.service";

	public static final String UPLOAD_VIDEO_SERVICE = "UploadVideo.service";

	public static final String UPLOAD_IMAGE_SERVICE = "UploadImage.service";

	/**
	 * Service names are appended directly with no separator, so this base ends with a slash.
	 */
	private static final String SERVER_URL = "http://server.example/wallboard_fn/";

	public transient static volatile IncrementalChange $change = null;
	public static final long serialVersionUID = 0;

	public WallboardServiceManager() {
		init$0();
	}

	/**
	 * Does nothing unless the SERVICE_NAME entry equals LOGIN_SERVICE. A map without that entry
	 * gives null from get, and the equals call then throws NullPointerException.
	 */
	public static void startLoginService(HashMap<String, String> param,
			InternetCallback callback) {
		IncrementalChange change = $change;
		if (change != null) {
			change._access$dispatch("startLoginService.(Ljava/util/HashMap;Lais/wallboard/controls/services/InternetCallback;)V", param, callback);
			return;
		}

		if (param.get(ServiceHelper.SERVICE_NAME).equals(LOGIN_SERVICE)) {
			String pwd = param.get(ServiceHelper.PASSWORD);
			String register_id = param.get(ServiceHelper.REGIS_ID);
			String app_id = param.get(ServiceHelper.APP_ID);

			String url = SERVER_URL + LOGIN_SERVICE;
			// ServiceHelper packs the password, registration id and app id into one string, which
			// becomes the task's execute argument.
			String resource = ServiceHelper.createLoginRequestString(pwd,
					register_id, app_id);

			LoginTask loginTask = new LoginTask(url);
			loginTask.setCallback(callback);
			// Uses AsyncTask's default executor, while the upload methods below choose an executor
			// explicitly.
			loginTask.execute(resource);
		}
	}

	/**
	 * Uses the UploadMediaTask constructor without resampleSize; THREAD_POOL_EXECUTOR lets this
	 * upload run alongside other tasks.
	 */
	public static void startUploadVideoService(Context ctx, MediaInfo media,
			String token, InternetCallback callback) {
		IncrementalChange change = $change;
		if (change != null) {
			change._access$dispatch("startUploadVideoService.(Landroid/content/Context;Lais/wallboard/models/data/MediaInfo;Ljava/lang/String;Lais/wallboard/controls/services/InternetCallback;)V", ctx, media, token, callback);
			return;
		}

		String url = SERVER_URL + UPLOAD_VIDEO_SERVICE;
		UploadMediaTask uploadTask = new UploadMediaTask(ctx, url, callback,
				token);
		uploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, media);
	}

	/**
	 * Like the video upload, but it passes resampleSize to the task and targets the image service.
	 */
	public static void startUploadImageService(Context ctx, MediaInfo media,
			int resampleSize, String token, InternetCallback internetCallback) {
		IncrementalChange change = $change;
		if (change != null) {
			change._access$dispatch("startUploadImageService.(Landroid/content/Context;Lais/wallboard/models/data/MediaInfo;ILjava/lang/String;Lais/wallboard/controls/services/InternetCallback;)V", ctx, media, Integer.valueOf(resampleSize), token, internetCallback);
			return;
		}

		String url = SERVER_URL + UPLOAD_IMAGE_SERVICE;
		UploadMediaTask uploadTask = new UploadMediaTask(ctx, url,
				resampleSize, internetCallback, token);
		uploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, media);
	}

	/**
	 * onBatchStarted receives the count before any task exists, so an empty list reports 0 and
	 * then starts nothing.
	 */
	public static void startBatchUploadService(Context ctx,
			ArrayList<MediaInfo> media, int resampleSize, String token,
			UploadManager.BatchCallback callback) {
		IncrementalChange change = $change;
		if (change != null) {
			change._access$dispatch("startBatchUploadService.(Landroid/content/Context;Ljava/util/ArrayList;ILjava/lang/String;Lais/wallboard/controls/services/UploadManager$BatchCallback;)V", ctx, media, Integer.valueOf(resampleSize), token, callback);
			return;
		}

		String image_url = SERVER_URL + UPLOAD_IMAGE_SERVICE;
		String video_url = SERVER_URL + UPLOAD_VIDEO_SERVICE;

		UploadManager mgr = new UploadManager();
		mgr.setCallback(callback);
		callback.onBatchStarted(media.size());

		// Every task is queued before the first one starts, since the manager ends the batch
		// when the started tasks reach the queue's size.
		ArrayList<UploadMediaTask> tasks = new ArrayList<UploadMediaTask>();
		for (MediaInfo item : media) {
			UploadMediaTask task = null;
			// Any MIME type containing "image", for example "image/jpeg", goes to the image
			// service with resampling; every other type goes to the video service.
			if(item.getMimeType().contains("image")){
				// The default category is written onto the caller's MediaInfo itself, not onto a
				// copy made here.
				if(!haveCatId(item)){
					// no cat id
					item.setCatIdGroup(ContentType.DEFAULT_CATEGORY);
					log("WallboardServiceManager - remark : " + item.getRemark());
					log("lat : " + item.getLatitude() + ", lng : " + item.getLongitude());
				}

				task = new UploadMediaTask(ctx, image_url, resampleSize, mgr, token);
			}else{
				task = new UploadMediaTask(ctx, video_url, mgr, token);
			}
			
			// Registering with mgr before any execute matters, since mgr is every task's callback.
			mgr.addTask(task);
			tasks.add(task);
		}
		// tasks and media share indexes, so task i uploads media item i, and SERIAL_EXECUTOR runs
		// them one after another in list order.
		for (int i = 0; i < tasks.size(); i++) {
			tasks.get(i).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, media.get(i));
		}
	}

	/**
	 * Same routing as the list version but for a single item. It reports directly to an
	 * InternetCallback, with no UploadManager and no onBatchStarted call.
	 */
	public static void startBatchUploadService(Context ctx,
			MediaInfo media, int resampleSize, String token,
			InternetCallback callback) {
		IncrementalChange change = $change;
		if (change != null) {
			change._access$dispatch("startBatchUploadService.(Landroid/content/Context;Lais/wallboard/models/data/MediaInfo;ILjava/lang/String;Lais/wallboard/controls/services/InternetCallback;)V", ctx, media, Integer.valueOf(resampleSize), token, callback);
			return;
		}

		String image_url = SERVER_URL + UPLOAD_IMAGE_SERVICE;
		String video_url = SERVER_URL + UPLOAD_VIDEO_SERVICE;

		UploadMediaTask task = null;
		if(media.getMimeType().contains("image")){
			if(!haveCatId(media)){
				// no cat id
				media.setCatIdGroup(ContentType.DEFAULT_CATEGORY);
				log("WallboardServiceManager - remark : " + media.getRemark());
				log("lat : " + media.getLatitude() + ", lng : " + media.getLongitude());
			}

			task = new UploadMediaTask(ctx, image_url, resampleSize, callback, token);
		}else{
			task = new UploadMediaTask(ctx, video_url, callback, token);
		}
		
		// SERIAL_EXECUTOR queues this behind any other serial tasks, including a running list
		// batch.
		task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, media);
	}
	
	/**
	 * Removes commas and counts the group as missing if the result equals NOT_HAVE_CATEGORY, is
	 * empty or is a single space. For example ",," becomes "" and counts as missing, while "3,5"
	 * becomes "35" and counts as present. Two spaces also count as present. A null group throws
	 * NullPointerException at the first call.
	 */
	private static boolean haveCatId(MediaInfo media){
		IncrementalChange change = $change;
		if (change != null) {
			return (Boolean) change._access$dispatch("haveCatId.(Lais/wallboard/models/data/MediaInfo;)Z", media);
		}

		boolean value = false;
		if (media.getCatIdGroup()
				.replaceAll(",", "").equals(ContentType.NOT_HAVE_CATEGORY)
				|| media.getCatIdGroup()
						.replaceAll(",", "").equals("")
				|| media.getCatIdGroup()
						.replaceAll(",", "").equals(" ")
				|| media.getCatIdGroup()
						.replaceAll(",", "").isEmpty()
				|| media.getCatIdGroup().equals("")
				|| media.getCatIdGroup().equals(" ")
				|| media.getCatIdGroup().isEmpty()) {
			log("not have cat id");
		} else {
			value = true;
			log("have cat id");
		}

		return value;
	}

	/**
	 * Frame 1 of a fresh stack trace is the caller, so the logged getLineNumber value points at
	 * the call to log. The shared Utility.sb is cleared first. The last append is evaluated after
	 * the earlier ones, so the message ends with its own length so far: for text "ok" and a
	 * three-digit value, 23+1+3+1+15+2+15 gives 60.
	 */
	private static void log(String text) {
		IncrementalChange change = $change;
		if (change != null) {
			change._access$dispatch("log.(Ljava/lang/String;)V", text);
			return;
		}

		StackTraceElement e = new Throwable().getStackTrace()[1];

		Utility.sb.setLength(0);
		Utility.sb.append("WallboardServiceManager").append("[")
				.append(e.getLineNumber()).append("]")
				.append("/////////////  ").append(text).append("  /////////////")
				.append(Utility.sb.length());
		// Logged at info level under the tag "info".
		Log.i("info", Utility.sb.toString());
	}

	/**
	 * Enters init$1 with the array whose slot 1 selects the path.
	 */
	WallboardServiceManager(Object[] args, InstantReloadException exception) {
		init$1(args, exception);
	}

	/**
	 * Dispatches on name.hashCode() to the super$ bridges and throws InstantReloadException for
	 * unknown names; the wait case requires a Number in args[0].
	 */
	public static Object access$super(WallboardServiceManager manager, String name, Object... args) {
		try {
			Object result;
			switch (name.hashCode()) {
			case -2128160755:
				result = manager.super$toString();
				break;
			case -1554832987:
				manager.super$finalize();
				result = null;
				break;
			case -1021472056:
				manager.super$wait(((Number) args[0]).longValue());
				result = null;
				break;
			case 201261558:
				result = manager.super$getClass();
				break;
			case 1403628309: {
				int hashCode = manager.super$hashCode();
				result = new Integer(hashCode);
				break;
			}
			case 1814730534: {
				boolean equals = manager.super$equals(args[0]);
				result = new Boolean(equals);
				break;
			}
			case 2025021518:
				result = manager.super$clone();
				break;
			default:
				throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
						name, Integer.valueOf(name.hashCode()), "ais/wallboard/controls/services/WallboardServiceManager"));
			}
			return result;
		} catch (Throwable undeclared) {
			throw rethrow$(undeclared);
		}
	}

	private void init$0() {
		IncrementalChange change = $change;
		if (change != null) {
			// Slot 0 of the result is the nested body-argument array, and slot 1 is the name read
			// by init$1.
			Object[] args = (Object[]) change
					._access$dispatch(
							"init$args.([Lais/wallboard/controls/services/WallboardServiceManager;[Ljava/lang/Object;)Ljava/lang/Object;",
							null, new Object[0]);
			Object[] bodyArgs = (Object[]) args[0];
			// Has to run before the body dispatch, which receives this in bodyArgs[0].
			init$1(args, null);
			bodyArgs[0] = this;
			change
					._access$dispatch(
							"init$body.(Lais/wallboard/controls/services/WallboardServiceManager;[Ljava/lang/Object;)V",
							bodyArgs);
		}
	}

	/**
	 * One recognized hash does nothing, the other runs init$0, and any other name throws through
	 * rethrow$.
	 */
	private void init$1(Object[] args, InstantReloadException exception) {
		try {
			String name = (String) args[1];
			switch (name.hashCode()) {
			case -1968665286:
				break;
			case 377465708:
				init$0();
				break;
			default:
				throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
						name, Integer.valueOf(name.hashCode()), "ais/wallboard/controls/services/WallboardServiceManager"));
			}
		} catch (Throwable undeclared) {
			throw rethrow$(undeclared);
		}
	}

	// Rethrows any throwable without requiring it to be declared
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
		// The erased cast lets checked exceptions escape without a throws clause for them.
		throw (T) thrown;
	}

	/**
	 * Private bridges so the static access$super can call Object's versions of these methods on a
	 * given instance.
	 */
	private String super$toString() {
		return super.toString();
	}

	private void super$finalize() throws Throwable {
		super.finalize();
	}

	private void super$wait(long timeout) throws InterruptedException {
		super.wait(timeout);
	}

	private Class super$getClass() {
		return super.getClass();
	}

	private int super$hashCode() {
		return super.hashCode();
	}

	private boolean super$equals(Object other) {
		return super.equals(other);
	}

	private Object super$clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
