/*
 * Subclasses implement six abstract hooks for the stages of a transfer (start, progress, success,
 * error, cancellation and finish), and the holder keeps the DownloadInfo it shows. Before a
 * download, loadFromApp and loadFromTask fill that record, either from the database or built fresh
 * from app or task data.
 */
package com.sydera.download;

import com.sydera.iphoneassess.constant.ApiUrls;
import com.sydera.iphoneassess.entity.AppInfo;
import com.sydera.iphoneassess.util.EmptyUtils;

import java.io.File;

import org.xutils.common.Callback;

/**
 * 自定义下载过程中界面刷新接口。
 */
public abstract class DownloadViewHolder {

	/**
	 * DownloadManager replaces this through setTask before binding the holder to a DownloadTask.
	 */
	protected DownloadInfo task;

	public abstract void onStarted();

	public abstract void onProgress(long total, long current);

	public abstract void onSuccess(File result);

	public abstract void onError(Throwable ex, boolean isOnCallback);

	public abstract void onCancelled(Callback.CancelledException cex);

	public abstract void onFinished();
	
	
	/**
	 * Finds only a row whose path is downloadDir plus the app id plus ".apk" as a plain string,
	 * not made absolute, so a .vqs row, or one stored under a different absolute form, is not
	 * found. In that case a fresh INIT record is built, with no URL, save path or id. If the query
	 * throws, task keeps its previous value, and a fresh record is built only if that value is
	 * empty.
	 */
	public void loadFromApp(AppInfo appInfo)
	{	
		try {
		    task  = DownloadManager.getInstance().getDb().selector(DownloadInfo.class).
		    		where("label", "=", appInfo.getAppID()).
		    		and("fileSavePath","=", ApiUrls.downloadDir+appInfo.getAppID()+".apk").findFirst();
		    		} catch (Exception e) {
		    	e.printStackTrace();
		    }
		if(EmptyUtils.isEmpty(task)) {
			task = new DownloadInfo();
		    task.setPackagename(appInfo.getPackName());
		    task.setLabel(appInfo.getAppID());
		    task.setName(appInfo.getTitle());
		    task.setIcon(appInfo.getIcon());  
		    task.setUrlarray(appInfo.getDownUrl_arr());
		    task.setStatevalue(DownloadState.INIT.value());
		    task.setPid(appInfo.getPid());
		    task.setPosid(appInfo.getPosid());
		    task.setPackage_size(appInfo.getPackage_size());
			task.setMd5(appInfo.getMd5());
		    task.setIsWDJ(appInfo.getApkid());
			task.setWdj_ad(appInfo.getAd());
			if(EmptyUtils.isNotEmpty(appInfo.getInstall_type())) {
				task.setInstallType(appInfo.getInstall_type());
				task.setPic_run(appInfo.getPic_run());
				task.setPic_open(appInfo.getPic_open());
			}
			if(EmptyUtils.isNotEmpty(appInfo.getIsTencentApp())) {
				task.setIsTencentApp(appInfo.getIsTencentApp());
				task.setApkId(appInfo.getApkid());
				task.setChannelId(appInfo.getChannelId());
				task.setDataAnalysisId(appInfo.getDataAnalysisId());
				task.setSource(appInfo.getSource());
				task.setVersionCode(appInfo.getVersionCode());
				task.setRecommendId(appInfo.getRecommendId());
			}
			if(EmptyUtils.isNotEmpty(appInfo.getDl_callback())){
				task.setDl_callback(appInfo.getDl_callback());
			}
		}	  	
	}
	
	/**
	 * Copies display and tracking fields into a new record reset to INIT, with id, URL and save
	 * path left unset. A dtask that EmptyUtils judges empty leaves task unchanged.
	 */
	public void loadFromTask(DownloadInfo dtask)
	{
		if(!EmptyUtils.isEmpty(dtask)) {
			task = new DownloadInfo();
	        task.setLabel(dtask.getLabel());
	        task.setName(dtask.getName());
	        task.setPackagename(dtask.getPackagename());
	        task.setIcon(dtask.getIcon());  
	        task.setUrlarray(dtask.getUrlarray());
	        task.setStatevalue(DownloadState.INIT.value());
	        task.setPid(dtask.getPid());
	        task.setPosid(dtask.getPosid());
	        task.setPackage_size(dtask.getPackage_size());
			task.setMd5(dtask.getMd5());
	        task.setIsWDJ(dtask.getIsWDJ());
			task.setWdj_ad(dtask.getWdj_ad());
			if(EmptyUtils.isNotEmpty(dtask.getInstallType())) {
				task.setInstallType(dtask.getInstallType());
				task.setPic_run(dtask.getPic_run());
				task.setPic_open(dtask.getPic_open());
			}
			if(EmptyUtils.isNotEmpty(dtask.getIsTencentApp())) {
				task.setIsTencentApp(dtask.getIsTencentApp());
				task.setApkId(dtask.getApkId());
				task.setChannelId(dtask.getChannelId());
				task.setDataAnalysisId(dtask.getDataAnalysisId());
				task.setSource(dtask.getSource());
				task.setVersionCode(dtask.getVersionCode());
				task.setRecommendId(dtask.getRecommendId());
			}
			if(EmptyUtils.isNotEmpty(dtask.getDl_callback())){
				task.setDl_callback(dtask.getDl_callback());
			}
		}
	}
	
	public final DownloadInfo getTask() {
		return task;
	}

	public void setTask(DownloadInfo task) {
		this.task = task;
	}

	
	
}
