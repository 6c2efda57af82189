/*
 * Holds the stored record of one download, mapped by xUtils db annotations to the download table
 * with one column per field. DownloadTask writes statevalue and progress into it as events arrive
 * and saves it through DownloadManager.updateTask. The download views read it back through
 * DownloadManager.findTaskByAppId. Identity rests on id alone, because equals and hashCode ignore
 * every other field. Two copies loaded separately therefore count as the same task, for example as
 * a map key.
 */
package com.sydera.download;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 下载任务, 存于数据库 download 的 download 表。两个对象的 id 相同即为同一任务。
 */
@Table(name = "download")
public class DownloadInfo implements Serializable {

	/**
	 * This is the primary key column and the only field that equals and hashCode read.
	 */
	@Column(name = "id", isId = true)
	private long id;
	/**
	 * DownloadTask.shown() compares this label to tell whether a reused row still shows this task,
	 * so it must be non-null there.
	 */
	@Column(name = "label")
	private String label;
	/**
	 * This is the path of the downloaded file; when the task is FINISHED, DownButton.onTaskClick
	 * wraps it in a File and passes it to the holder's onSuccess.
	 */
	@Column(name = "fileSavePath")
	private String fileSavePath;
	@Column(name = "url")
	private String url;
	/**
	 * Holds a DownloadState.value(), from 0 to 7; DownloadState.valueOf maps any other number to
	 * INIT. DownButton.appState may overwrite it in memory with INSTALLED when the package is
	 * found on the device.
	 */
	@Column(name = "statevalue")
	private int statevalue;
	/**
	 * Holds a percent from 0 to 100, set by DownloadTask.onLoading and forced to 100 on success;
	 * progress bars and ImgProgress show it directly.
	 */
	@Column(name = "progress")
	private int progress;
	@Column(name = "name")
	private String name;
	@Column(name = "icon")
	private String icon;
	/**
	 * DownButton.appState checks this package to detect an installed app, and a click opens it
	 * when the task is INSTALLED.
	 */
	@Column(name = "packagename")
	private String packagename;
	/**
	 * Holds a JSON array of mirror addresses, which DownloadTask.urlCount parses with fastjson. A
	 * value that fails to parse counts as zero mirrors, so no retry on another mirror happens.
	 */
	@Column(name = "urlarray")
	private String urlarray;
	/**
	 * Holds the index of the mirror in use. DownloadTask retries while downloadNO + 1 is below the
	 * mirror count, so with 3 mirrors only indexes 0 and 1 lead to a retry.
	 */
	@Column(name = "downloadNO")
	private int downloadNO;
	@Column(name = "isWDJ")
	private String isWDJ;
	@Column(name = "bid")
	private String bid;
	@Column(name = "mD5W")
	private String mD5W;
	@Column(name = "md5")
	private String md5;
	@Column(name = "wdj_ad")
	private String wdj_ad;
	@Column(name = "package_size")
	private String package_size;
	@Column(name = "installType")
	private String installType;
	@Column(name = "pic_run")
	private String pic_run;
	@Column(name = "pic_open")
	private String pic_open;
	@Column(name = "isTencentApp")
	private String isTencentApp;
	@Column(name = "apkId")
	private String apkId;
	@Column(name = "channelId")
	private String channelId;
	@Column(name = "dataAnalysisId")
	private String dataAnalysisId;
	@Column(name = "source")
	private String source;
	@Column(name = "versionCode")
	private String versionCode;
	@Column(name = "recommendId")
	private String recommendId;
	@Column(name = "dl_callback")
	private String dl_callback;
	@Column(name = "pid")
	private String pid;
	@Column(name = "posid")
	private String posid;
	@Column(name = "autoResume")
	private boolean autoResume;
	@Column(name = "autoRename")
	private boolean autoRename;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getFileSavePath() {
		return fileSavePath;
	}

	public void setFileSavePath(String fileSavePath) {
		this.fileSavePath = fileSavePath;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getStatevalue() {
		return statevalue;
	}

	public void setStatevalue(int statevalue) {
		this.statevalue = statevalue;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getPackagename() {
		return packagename;
	}

	public void setPackagename(String packagename) {
		this.packagename = packagename;
	}

	public String getUrlarray() {
		return urlarray;
	}

	public void setUrlarray(String urlarray) {
		this.urlarray = urlarray;
	}

	public int getDownloadNO() {
		return downloadNO;
	}

	public void setDownloadNO(int downloadNO) {
		this.downloadNO = downloadNO;
	}

	public String getIsWDJ() {
		return isWDJ;
	}

	public void setIsWDJ(String isWDJ) {
		this.isWDJ = isWDJ;
	}

	public String getBid() {
		return bid;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	public String getmD5W() {
		return mD5W;
	}

	public void setmD5W(String mD5W) {
		this.mD5W = mD5W;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public String getWdj_ad() {
		return wdj_ad;
	}

	public void setWdj_ad(String wdj_ad) {
		this.wdj_ad = wdj_ad;
	}

	public String getPackage_size() {
		return package_size;
	}

	public void setPackage_size(String package_size) {
		this.package_size = package_size;
	}

	public String getInstallType() {
		return installType;
	}

	public void setInstallType(String installType) {
		this.installType = installType;
	}

	public String getPic_run() {
		return pic_run;
	}

	public void setPic_run(String pic_run) {
		this.pic_run = pic_run;
	}

	public String getPic_open() {
		return pic_open;
	}

	public void setPic_open(String pic_open) {
		this.pic_open = pic_open;
	}

	public String getIsTencentApp() {
		return isTencentApp;
	}

	public void setIsTencentApp(String isTencentApp) {
		this.isTencentApp = isTencentApp;
	}

	public String getApkId() {
		return apkId;
	}

	public void setApkId(String apkId) {
		this.apkId = apkId;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getDataAnalysisId() {
		return dataAnalysisId;
	}

	public void setDataAnalysisId(String dataAnalysisId) {
		this.dataAnalysisId = dataAnalysisId;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public String getRecommendId() {
		return recommendId;
	}

	public void setRecommendId(String recommendId) {
		this.recommendId = recommendId;
	}

	public String getDl_callback() {
		return dl_callback;
	}

	public void setDl_callback(String dl_callback) {
		this.dl_callback = dl_callback;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getPosid() {
		return posid;
	}

	public void setPosid(String posid) {
		this.posid = posid;
	}

	public boolean isAutoResume() {
		return autoResume;
	}

	public void setAutoResume(boolean autoResume) {
		this.autoResume = autoResume;
	}

	public boolean isAutoRename() {
		return autoRename;
	}

	public void setAutoRename(boolean autoRename) {
		this.autoRename = autoRename;
	}

	@Override
	public boolean equals(Object o) {
		// Returns true for the same object, or for any DownloadInfo, subclasses included, with the
		// same id. A null argument fails instanceof and gives false.
		return this == o || (o instanceof DownloadInfo && id == ((DownloadInfo) o).id);
	}

	@Override
	public int hashCode() {
		// Folds the 64-bit id into an int by XORing its high and low halves, as Long.hashCode
		// does. For example, id 5 gives 5, and id 2^32 + 5 gives 1 ^ 5 = 4. Equal ids always give
		// equal hashes, which matches equals.
		return (int) (id ^ (id >>> 32));
	}
}
