/*
 * Keeps four tab keys as the strings "0" to "3", so callers must compare them with equals, not ==.
 */
package com.sydera.iphoneassess.constant;

/**
 * 首页顶部各标签的标识：即标签的位置。
 */
public class TabIds {
    public static final String CATEGORY = "0";
    public static final String SELECT = "1";
    public static final String NEW = "2";
    public static final String SUBJECT = "3";
}
