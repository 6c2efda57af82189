/*
 * Builds download records and helps pick mirrors. createTask copies an AppInfo's display, URL,
 * checksum and tracking fields into a fresh DownloadInfo, adding each optional field group only
 * when its marker is non-empty. getUrlAt picks one URL out of a JSON array string, and
 * isServiceRunning reports whether DownloadService is among the running services.
 */
package com.sydera.download;

import android.app.ActivityManager;
import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.sydera.iphoneassess.entity.AppInfo;
import com.sydera.iphoneassess.util.EmptyUtils;

import java.util.List;

public class DownloadTaskFactory {


	/**
	 * State, save path and the resume and rename flags stay unset; startDownload fills them. Both
	 * isWDJ and apkId take appInfo's apkid.
	 */
	public static DownloadInfo createTask(AppInfo appInfo){
		DownloadInfo task =new DownloadInfo();
		task.setName(appInfo.getTitle());
		task.setIcon(appInfo.getIcon());
		task.setUrl(appInfo.getDownUrl());
		task.setLabel(appInfo.getAppID());
		task.setPackagename(appInfo.getPackName());
		task.setUrlarray(appInfo.getDownUrl_arr());
		task.setIsWDJ(appInfo.getApkid());
		task.setBid(appInfo.getDetailParam());
		task.setmD5W(appInfo.getMd5Wan());
		task.setPid(appInfo.getPid());
		task.setPosid(appInfo.getPosid());
		task.setPackage_size(appInfo.getPackage_size());
		task.setMd5(appInfo.getMd5());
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
		return task;
	}

	/**
	 * An index past the end falls back to the first mirror, e.g. three URLs and loop 5 give index
	 * 0. An empty array makes getString(0) throw, which is caught, and null is returned.
	 */
	public static String getUrlAt(String urlarray, int loop)
	{
	  String url = null;
	  JSONArray urlList = JSONArray.parseArray(urlarray);
	  try {
	    if (loop < urlList.size()) {
	      url = urlList.getString(loop);
	    } else {
	      url = urlList.getString(0);
	    }
	    return url;
	  } catch (Exception e) {
	    e.printStackTrace();
	  }
	  return url;
	}


	/**
	 * 
	 * @Title: isServiceRunning
	 * @Description: 检查Service 是否再运行
	 */
	public static boolean isServiceRunning(Context context) {
		// Matches on DownloadService's class name among the services ActivityManager reports; a
		// null or empty list gives false.
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager
				.getRunningServices(Integer.MAX_VALUE);
		if (serviceList == null || serviceList.size() == 0) {
			return false;
		}
		for (int i = 0; i < serviceList.size(); i++) {
			if (serviceList.get(i).service.getClassName().equals(
					DownloadService.class.getName()) == true) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}
}
