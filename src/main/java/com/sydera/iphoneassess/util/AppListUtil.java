/*
 * Prepares app lists for the home featured area in three ways: it marks the download tasks of
 * installed apps, drops installed apps and picks four of the rest at random, and removes
 * duplicates. filterInstalledApps relies on randomIndexes for a distinct random pick.
 */
package com.sydera.iphoneassess.util;

import android.content.Context;

import com.sydera.download.DownloadManager;
import com.sydera.download.DownloadState;
import com.sydera.iphoneassess.entity.AppInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 主要对app list进行一些常用的构造处理操作，目前包括：
 * <ul>
 * <li>首页缓存——精选地带：过滤已经下载的app和缓存本地已安装的app信息用于修改操作状态。
 * </ul>
 *
 */
public class AppListUtil {
	
	/**
	 * 标记app列表为已安装状态（首页精选地带功能）
	 * @param app_list	AppInfo列表
	 * @param context	上下文
	 */
	public static void markInstalledApps(List<AppInfo> app_list, Context context){
		// Each app is checked on its own; any exception, including one from the task lookup, is
		// printed and the loop goes on to the next app.
		for (int i = 0; i < app_list.size(); i++) {
            try {
                String pkg = app_list.get(i).getPackName();
                boolean flag = DensityUtil.isInstalled(
                        context.getPackageManager(), pkg);
                if (flag) {
                    DownloadManager.findTaskByPackage(pkg)
                            .setStatevalue(DownloadState.INSTALLED.value());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
	}
	
	/**
	 * 过滤已经下载的app（首页精选地带功能）
	 * @param context	上下文
	 * @param old_list	未过滤前的app列表
	 * @return	过滤完成后任意位置的4个app
	 */
	public static List<AppInfo> filterInstalledApps(Context context,
			List<AppInfo> old_list){
		List<AppInfo> new_list = new ArrayList<AppInfo>();
		List<AppInfo> fin_app_list = new ArrayList<AppInfo>();
		// Installed apps are removed from old_list itself, so the caller's list changes; i is
		// stepped back after each removal so that the item shifting into slot i is not skipped.
		try {
            for (int i = 0; i < old_list.size(); i++) {
                AppInfo temp=old_list.get(i);
                boolean flag = DensityUtil.isInstalled(
                		context.getPackageManager(), temp.getPackName());
                // 已安装则从集合中剔除
                if (flag) {
                    old_list.remove(i);
                    i--;
                }
            }
            // 从剩下的集合中随机抽取4个app显示在精选地带
            new_list.addAll(old_list);
            // randomIndexes returns null when fewer than four apps remain, so indexes.length
            // throws, the catch prints it and an empty list is returned; with seven apps left it
            // yields four distinct indexes from 0 to 6.
            int[] indexes = randomIndexes(0, new_list.size(), 4);
            for (int i = 0; i < indexes.length; i++) {
                fin_app_list.add(new_list.get(indexes[i]));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
		return fin_app_list;
	}

	/**
	 * 生成一个给定范围内给定个数的不重复int数组
	 * @param minNum	最小值
	 * @param maxNum	最大值（不含）
	 * @param resultNum	个数
	 * @return	生成的数组，范围内的数不够时为null
	 */
    public static int[] randomIndexes(int minNum, int maxNum, int resultNum) {
        int[] arr = null;
        // Picks by retry: each draw is floor(random × (max − min)) + min, so for 0 and 6 it lies
        // in 0 to 5, and a draw already held is discarded and drawn again. The size check
        // guarantees that enough distinct values exist, so the loop ends; a resultNum of 0 yields
        // an empty array.
        if (resultNum <= maxNum - minNum && maxNum >= minNum) {
            // 随机生成不重复索引值
            arr = new int[resultNum];
            for (int i = 0; i < resultNum;) {
                int temp = (int) (Math.random() * (maxNum - minNum)) + minNum;
                int flag = 1;
                for (int j = 0; j < i; j++) {
                    if (temp == arr[j]) {
                        flag = 0;
                        break;
                    }
                }
                if (flag == 1) {
                    arr[i] = temp;
                    i++;
                }
            }
        }
        return arr;
    } 
    
    /**
     * 移除List<AppInfo>中重复的项
     * @param appList
     */
    public static void removeDuplicates(List<AppInfo> appList) {
    	// Keeps the first copy of each app in the original order; equality is whatever AppInfo's
    	// equals and hashCode define, and the result is written back into the same list.
    	Set<AppInfo> set = new HashSet<AppInfo>();
    	List<AppInfo> newList = new ArrayList<AppInfo>(); 
        Iterator<AppInfo> iterator = appList.iterator(); 
        while (iterator.hasNext()) { 
            AppInfo element = iterator.next(); 
            if (set.add(element)) 
            		newList.add(element); 
        } 
        appList.clear(); 
        appList.addAll(newList); 
    }
}
