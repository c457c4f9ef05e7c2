/*
 * Holds path fragments that all start with /com.lorredor.supei/, plus the update package file
 * name. CACHE_DATABASE_PATH places the database inside the IMAGE_CACHE_PATH directory.
 */
package com.lorredor.supei.utils;

public class Config {

    /**
     * 图片缓存目录
     */
    public static final String IMAGE_CACHE_PATH = "/com.lorredor.supei/cache/";

    /**
     * 数据库文件路径
     */
    public static final String CACHE_DATABASE_PATH = "/com.lorredor.supei/cache/cache.db";

    /**
     * 相机图片路径
     */
    public static final String CAMERA_PATH = "/com.lorredor.supei/camera/";
    public static final String DATA_PATH = "/com.lorredor.supei/data/";
    public static final String LOCAL_FILE_PATH = "/com.lorredor.supei/";
    public static final String UPDATE_NAME = "update.apk";

}
