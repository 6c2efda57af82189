/*
 * Keeps one shared registry of app download records: on first use it loads saved DownloadInfo rows
 * from an xUtils database into an in-memory list and maps each running record to the DownloadTask
 * callback that drives its HTTP transfer. startAppDownload and retryDownload pick a mirror URL and
 * hand off to startDownload. startDownload finds or creates the row for the label and save path,
 * reuses a running task if that task accepts the new view holder, and otherwise queues a new get
 * request on a shared PriorityExecutor. Lookups by app id, label or package scan the same list and
 * return the first match, while cancel, delete and retry work on the running-task map and that
 * list.
 */
package com.sydera.download;

import android.content.Intent;

import com.sydera.iphoneassess.constant.ApiUrls;
import com.sydera.iphoneassess.entity.AppInfo;
import com.sydera.iphoneassess.util.ConfigUtil;
import com.sydera.iphoneassess.util.EmptyUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 下载管理器
 */
public final class DownloadManager {

	/**
	 * Schema version handed to the DaoConfig in the constructor.
	 */
	private static int dbVersion = 8;
	private DbManager db;
	private static DownloadManager instance;
    /**
     * Every request started in startDownload is given this executor through params.setExecutor, so
     * all transfers queue on one pool.
     */
    private final Executor executor = new PriorityExecutor(3, true);
	/**
	 * getTasks returns this same list, not a copy, so callers see and can change live state; only
	 * startDownload is synchronized, and the other methods read and change this list without a
	 * lock.
	 */
	private final List<DownloadInfo> downloadList = new ArrayList<DownloadInfo>();
	/**
	 * Keyed by DownloadInfo object, so lookups depend on DownloadInfo equality; entries are added
	 * in startDownload, and nothing in this class removes them.
	 */
	private final ConcurrentHashMap<DownloadInfo, DownloadTask> runningTasks = new ConcurrentHashMap<DownloadInfo, DownloadTask>(5);
	public static String initialValue = "0";
	public DownloadListener listener;

	public List<DownloadInfo> getTasks()
	{
	  return this.downloadList;
	}
	public void setListener(DownloadListener l)
	{
	  this.listener = l;
	}
	/**
	 * True as soon as one record's state value is below FINISHED, which relies on unfinished
	 * states having lower values than FINISHED.
	 */
	public boolean hasActiveTasks()
	{
	  boolean hasActiveTasks = false;
	  for (int i = 0; i < this.downloadList.size(); i++) {
	    if (this.downloadList.get(i).getStatevalue() < DownloadState.FINISHED.value()) {
	      hasActiveTasks = true;
	      break;
	    }
	  }
	  return hasActiveTasks;
	}
	public DbManager getDb() {
		return this.db;
	}

	public ConcurrentHashMap<DownloadInfo, DownloadTask> getRunningTasks() {
		return this.runningTasks;
	}

	/**
	 * Double-checked lazy creation; the first call runs the constructor, which opens the database
	 * and loads the saved records.
	 */
	public static DownloadManager getInstance()
	{
		if (instance == null) {
			synchronized (DownloadManager.class) {
				if (instance == null) {
					instance = new DownloadManager();
				}
			}
		}
		return instance;
	}


	  /**
	   * Copies state value and progress onto every in-memory record with the same label (there is
	   * no break, so duplicates are all updated), then writes the passed object itself to the
	   * database, so the row updated is the one matching task's own id.
	   */
	  public void updateTask(DownloadInfo task)
	    throws DbException
	  {
	    for (int i = 0; i < getInstance().getTaskCount(); i++) {
	      if (task.getLabel().equals(getInstance().downloadList.get(i).getLabel())) {
	       downloadList.get(i).setStatevalue(task.getStatevalue());
	       downloadList.get(i).setProgress(task.getProgress());
	      }

	    }
	    this.db.update(task);
	  }

	private DownloadManager() {
		DbManager.DaoConfig config = new DbManager.DaoConfig()
				.setDbName("download")
				.setDbVersion(dbVersion);
			List<DownloadInfo> tempTasks;
			try {
				this.db = x.getDb(config);
				tempTasks = this.db.selector(DownloadInfo.class).findAll();
				if (tempTasks != null) {
					for (DownloadInfo task : tempTasks) {
						// A record saved mid-download comes back as STOPPED; the change is only in
						// memory until the record is next written.
						if (task.getStatevalue() < DownloadState.FINISHED
								.value()) {
							task.setStatevalue(DownloadState.STOPPED.value());
						}
						this.downloadList.add(task);
					}
				}
			} catch (DbException e) {
				// On a database failure the error is only logged and the list stays empty.
				LogUtil.e(e.getMessage(), e);
			}

	}

	public int getTaskCount()
	{
	  return this.downloadList.size();
	}

	/**
	 * Returns the first record whose label equals the app id, or null; createTask stores the app
	 * id as the label.
	 */
	public static DownloadInfo findTaskByAppId(AppInfo appInfo)
	  {
	    DownloadInfo task = null;
	    for (int i = 0; i < getInstance().getTaskCount(); i++) {
	      if (appInfo.getAppID().equals(getInstance().downloadList.get(i).getLabel())) {
	        task = getInstance().downloadList.get(i);
	        break;
	      }

	    }
	    return task;
	  }

	  /**
	   * Sets INSTALLED on the first record with this package name, in memory only; returns false
	   * when no record matches.
	   */
	  public static boolean markInstalled(String packageName) {
	    boolean hasInstalled = false;
	    for (int i = 0; i < getInstance().getTaskCount(); i++) {
	      if (packageName.equals(getInstance().downloadList.get(i).getPackagename())) {
	        getInstance().downloadList.get(i).setStatevalue(DownloadState.INSTALLED.value());
	        hasInstalled = true;
	        break;
	      }
	    }
	    return hasInstalled;
	  }

	  public static DownloadInfo findTaskByPackage(String packageName)
	  {
	    DownloadInfo task = null;
	    for (int i = 0; i < getInstance().getTaskCount(); i++) {
	      if (packageName.equals(getInstance().downloadList.get(i).getPackagename())) {
	        task = getInstance().downloadList.get(i);
	        break;
	      }
	    }
	    return task;
	  }

	  public static DownloadInfo findTaskByLabel(String label)
	  {
	    DownloadInfo task = null;
	    for (int i = 0; i < getInstance().getTaskCount(); i++) {
	      if (label.equals(getInstance().downloadList.get(i).getLabel())) {
	        task = getInstance().downloadList.get(i);
	        break;
	      }
	    }
	    return task;
	  }

	/**
	 * Looks up the saved row by label and the path getDownloadPath gives. If a task is already
	 * running for it, that task is handed the view holder (DefaultViewHolder when none is given)
	 * and is cancelled if it refuses the switch. Otherwise a new DownloadTask is only bound to the
	 * holder; no HTTP request is issued from this method.
	 */
	public static void resumeAppDownload(AppInfo appInfo,DownloadViewHolder viewHolder){
		try
		{
			final String aPath = getDownloadPath(appInfo);
			if(EmptyUtils.isNotEmpty(aPath))
			{
				// Made absolute so the query matches fileSavePath as startDownload stores it.
				final String filePath = (new File(aPath)).getAbsolutePath();
				final DownloadInfo task = getInstance().getDb().selector(DownloadInfo.class).
						where("label", "=", appInfo.getAppID()).
						and("fileSavePath","=",filePath).findFirst();
				if (task != null)
				{
					DownloadTask rewindTask =  getInstance().getRunningTasks().get(task);
					if(rewindTask != null){
						if (viewHolder == null) {
							viewHolder = new DefaultViewHolder();
						}
						viewHolder.setTask(task);
						if (!rewindTask.switchViewHolder(viewHolder)) {
							rewindTask.cancel();
						}
					}
					else{
						rewindTask = new DownloadTask(viewHolder);
						rewindTask.setDownloadManager(getInstance());
						rewindTask.switchViewHolder(viewHolder);
					}
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	  /**
	   * Picks the extension: .apk or .vqs in the last four characters wins; otherwise the first of
	   * .apk or .vqs found anywhere in the URL, defaulting to .apk. For example, ".../x.vqs?v=1"
	   * ends in "?v=1" and contains no .apk, but does contain .vqs, so it gives downloadDir +
	   * appId + ".vqs". Returns null when the URL is empty.
	   */
	  public static String getDownloadPath(AppInfo appInfo){
		 String path = null;
		  if(EmptyUtils.isNotEmpty(appInfo.getDownUrl())){
			  String urlEnd = appInfo.getDownUrl().substring(appInfo.getDownUrl().length()-4);
			  if(!urlEnd.contains(".apk")){
					if(!urlEnd.contains(".vqs")) {

						if(appInfo.getDownUrl().contains(".apk")){
							path = ApiUrls.downloadDir+ appInfo.getAppID()+".apk";
						} else if(appInfo.getDownUrl().contains(".vqs")){
							path = ApiUrls.downloadDir+ appInfo.getAppID()+".vqs";
						} else {
							path = ApiUrls.downloadDir+ appInfo.getAppID()+".apk";
						}
					}else {
						path = ApiUrls.downloadDir+ appInfo.getAppID()+".vqs";
					}
			  } else {
				  path = ApiUrls.downloadDir+ appInfo.getAppID()+".apk";
			  }
		  }
		 return path;
	  }

	/**
	 * Same reuse-or-bind steps as resumeAppDownload, for a record the caller already holds; the
	 * runningTasks lookup succeeds only if task equals the stored key.
	 */
	public static void resumeDownload(final DownloadInfo task,DownloadViewHolder viewHolder){
		try
		{
			if (task != null)
			{
				DownloadTask rewindTask =  getInstance().getRunningTasks().get(task);
				if(rewindTask != null){
					if (viewHolder == null) {
						viewHolder = new DefaultViewHolder();
					}
					viewHolder.setTask(task);
					if (!rewindTask.switchViewHolder(viewHolder)) {
						rewindTask.cancel();
					}
				}
				else{
					rewindTask = new DownloadTask(viewHolder);
					rewindTask.setDownloadManager(getInstance());
					rewindTask.switchViewHolder(viewHolder);
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	//-----------------------------------------------------------下载开始---------------------------------------------------------------------

	public void startAppDownload(final AppInfo appInfo,final DownloadViewHolder viewHolder){
		// Always takes the first mirror, which becomes appInfo's download URL before the record is
		// built.
		final String downloadUrl = DownloadTaskFactory.getUrlAt(appInfo.getDownUrl_arr(),0);
		if(!EmptyUtils.isEmpty(downloadUrl)){
			appInfo.setDownUrl(downloadUrl);
			try {
				getInstance().startDownload(DownloadTaskFactory.createTask(appInfo),true,false,viewHolder);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			// With no usable mirror, a record with downloadNO 0 is only written through
			// updateTask, matched by its id, and no transfer starts.
			final DownloadInfo task = DownloadTaskFactory.createTask(appInfo);
			task.setDownloadNO(0);
			try {
				getInstance().updateTask(task);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * With nextMirror, advances downloadNO and takes that mirror; getUrlAt falls back to index 0
	 * past the end of the array. Counting from 0, the fourth advance makes downloadNO 4, which
	 * exceeds 3: the transfer is cancelled, the file and its row are deleted only if the file
	 * exists, and nothing restarts. Without nextMirror, the download restarts on the current URL.
	 */
	public void retryDownload(DownloadInfo task,DownloadViewHolder viewHolder, Boolean nextMirror)
	{
		String downloadUrl = null;
		if(nextMirror){
			task.setDownloadNO(task.getDownloadNO()+1);
			downloadUrl = DownloadTaskFactory.getUrlAt(task.getUrlarray(),task.getDownloadNO());
			if(task.getDownloadNO()>3){
				task.setDownloadNO(10001);
				cancelDownload(task);
				File file = new File(task.getFileSavePath());
				if(file.exists()){
					file.delete();
					try {
						deleteTask(task);
					} catch (DbException e) {
						e.printStackTrace();
					}
				}

				return;
			}
			// An empty mirror keeps the old URL, and the code still falls through to
			// startDownload.
			if(EmptyUtils.isEmpty(downloadUrl)){
				task.setDownloadNO(10001);
			}
			else {
				task.setUrl(downloadUrl);
			}
			try {
				getInstance().updateTask(task);
			} catch (DbException e) {
				e.printStackTrace();
			}
		}

		try {
			getInstance().startDownload(task,true,false,viewHolder);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Synchronized, so concurrent starts are serialized around the lookup-then-insert of the row.
	 * Order: add a URL scheme if missing, derive the save path, look up the row by label and path,
	 * return early if a running task accepts the holder, and otherwise cancel that task and start
	 * a new request.
	 */
	public synchronized void startDownload(DownloadInfo task, boolean autoResume,
			boolean autoRename, DownloadViewHolder viewHolder) throws DbException {
		if(!task.getUrl().contains("http://")
				&&!task.getUrl().contains("https://")){
			task.setUrl("http://"+task.getUrl());
		}

		String fileSavePath = null;
		// Only the last four characters are checked, with no fallback search, e.g. "a/b.vqs" gives
		// .vqs but "a/b.vqs?x=1" gives .apk, so this path can differ from getDownloadPath's for
		// the same URL.
		String urlEnd = task.getUrl().substring(task.getUrl().length()-4);

		if(urlEnd.contains(".vqs")){
			fileSavePath= (new File(ApiUrls.downloadDir+task.getLabel()+".vqs")).getAbsolutePath();
		}else{
			fileSavePath= (new File(ApiUrls.downloadDir+task.getLabel()+".apk")).getAbsolutePath();
		}


		DownloadInfo downloadInfo = db.selector(DownloadInfo.class).
				where("label", "=", task.getLabel()).
				and("fileSavePath","=",fileSavePath).findFirst();

		DownloadTask rewindTask = null;
		if (downloadInfo != null) {
		  // The lookup needs the freshly queried object to equal the key stored in runningTasks.
		  rewindTask = this.runningTasks.get(downloadInfo);
		  if (rewindTask != null) {
		    if (viewHolder == null) {
		      viewHolder = new DefaultViewHolder();
		    }
		    viewHolder.setTask(downloadInfo);
		    if (rewindTask.switchViewHolder(viewHolder))
			 return;
		    rewindTask.cancel();
		  }
		}
		// A new row copies the request's fields; INIT state and the autoResume/autoRename flags
		// are set only here and later read back from the row.
		if(downloadInfo == null){
			downloadInfo = new DownloadInfo();
			downloadInfo.setPid(task.getPid());
			downloadInfo.setPosid(task.getPosid());
			downloadInfo.setUrl(task.getUrl());
			downloadInfo.setPackagename(task.getPackagename());
			downloadInfo.setPid(task.getPid());
			downloadInfo.setPosid(task.getPosid());
			downloadInfo.setAutoRename(autoRename);
			downloadInfo.setAutoResume(autoResume);
			downloadInfo.setLabel(task.getLabel());
			downloadInfo.setStatevalue(DownloadState.INIT.value());
			downloadInfo.setIcon(task.getIcon());
			downloadInfo.setName(task.getName());
			downloadInfo.setUrlarray(task.getUrlarray());
			downloadInfo.setFileSavePath(fileSavePath);
			downloadInfo.setIsWDJ(task.getIsWDJ());
			downloadInfo.setBid(task.getBid());
			downloadInfo.setmD5W(task.getmD5W());
			downloadInfo.setMd5(task.getMd5());
			downloadInfo.setWdj_ad(task.getWdj_ad());
			downloadInfo.setPackage_size(task.getPackage_size());
			if(EmptyUtils.isNotEmpty(task.getInstallType())){
				downloadInfo.setInstallType(task.getInstallType());
				downloadInfo.setPic_run(task.getPic_run());
				downloadInfo.setPic_open(task.getPic_open());
			}
			if(EmptyUtils.isNotEmpty(task.getIsTencentApp())){
				downloadInfo.setIsTencentApp(task.getIsTencentApp());
				downloadInfo.setApkId(task.getApkId());
				downloadInfo.setChannelId(task.getChannelId());
				downloadInfo.setDataAnalysisId(task.getDataAnalysisId());
				downloadInfo.setSource(task.getSource());
				downloadInfo.setVersionCode(task.getVersionCode());
				downloadInfo.setRecommendId(task.getRecommendId());
			}
			if(EmptyUtils.isNotEmpty(task.getDl_callback())){
				downloadInfo.setDl_callback(task.getDl_callback());
			}

			// saveBindingId inserts the row and sets the generated id on downloadInfo, which later
			// updates and deletes match on.
			db.saveBindingId(downloadInfo);
			
			// Statistics are reported only when a row is first created, not when a download
			// resumes.
			if(EmptyUtils.isNotEmpty(task.getIsWDJ())) {
				DownloadStatistics.report(downloadInfo.getLabel(), task.getPid(),task.getPosid(), ConfigUtil.getString("uid"), "1",task.getPackagename());
			} else {
				DownloadStatistics.report(downloadInfo.getLabel(), task.getPid(),task.getPosid(), ConfigUtil.getString("uid"), "0",task.getPackagename());
			}
			// The broadcast is sent only if the list already has entries before this record is
			// added below.
			if(!EmptyUtils.isEmpty(downloadList)) {
				Intent mintent = new Intent(ApiUrls.downloadAction);
				x.app().sendBroadcast(mintent);
			}
		}

		if (viewHolder == null) {
			viewHolder = new DefaultViewHolder();
		}
		viewHolder.setTask(downloadInfo);
		// Each start builds a new DownloadTask as the request callback; its Cancelable is stored
		// on it so cancelDownload can stop the request.
		DownloadTask valueTask = new DownloadTask(viewHolder);
		valueTask.setDownloadManager(this);
		valueTask.switchViewHolder(viewHolder);
		// The request uses task's URL, while the resume and rename flags and the save path come
		// from the row.
		RequestParams params = new RequestParams(task.getUrl());
		params.setAutoResume(downloadInfo.isAutoResume());
		params.setAutoRename(downloadInfo.isAutoRename());
		params.setSaveFilePath(downloadInfo.getFileSavePath());
		params.setExecutor(this.executor);
		params.setCancelFast(true);
		Callback.Cancelable cancelable = x.http().get(params, valueTask);
		valueTask.setCancelable(cancelable);
		// Registered after the request is queued; the record joins the list only if no equal
		// record is already there.
		this.runningTasks.put(downloadInfo, valueTask);
		 if (!this.downloadList.contains(downloadInfo)) {
			 this.downloadList.add(downloadInfo);

		 }

	}

	/**
	 * The DownloadTask is used as a Cancelable; nothing happens when no task is registered for
	 * this record.
	 */
	public void cancelDownload(DownloadInfo task) {
		Callback.Cancelable cancelable = this.runningTasks.get(task);
		if (cancelable != null)
			cancelable.cancel();
	}

	public void cancelAll()
	{
	  // Only tasks whose keys equal a listed record are cancelled.
	  for (DownloadInfo task : this.downloadList) {
	    Callback.Cancelable cancelable = this.runningTasks.get(task);
	    if (cancelable != null)
	    	cancelable.cancel();
	  }
	}

	/**
	 * Restarts each ERROR record on its current URL with a default holder.
	 */
	public void retryFailed()
	  {
		  for(int i=0;i<downloadList.size();i++){
			  
			  if(this.downloadList.get(i).getStatevalue()==DownloadState.ERROR.value())
			  {
				  retryDownload(this.downloadList.get(i),null,false);
			  }
		  }
	  }
	/**
	 * The row is deleted first; if that throws, the transfer keeps running and the record stays in
	 * the list.
	 */
	public void deleteTask(DownloadInfo downloadInfo)
			throws DbException {
		this.db.delete(downloadInfo);
		cancelDownload(downloadInfo);
		this.downloadList.remove(downloadInfo);
	}

}
