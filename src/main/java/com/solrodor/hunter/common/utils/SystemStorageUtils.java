/*
 * Reports storage and memory sizes in bytes. External storage and the data partition are read
 * through StatFs, available RAM through ActivityManager, and total RAM from /proc/meminfo. Each
 * StatFs method multiplies a block count by the block size. hasEnoughExternalSpace checks that
 * external storage is mounted before comparing its free space.
 */
package com.solrodor.hunter.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * 手机系统的内存空间工具类
 * 
 */
public class SystemStorageUtils {

	/**
	 * 外置存储卡的大小
	 * 
	 * @return
	 */
	public static long getExternalStorageTotal() {
		File path = Environment.getExternalStorageDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
	    long totalBlocks = stat.getBlockCount();

		// Block count times block size gives bytes, e.g. 1,000,000 blocks of 4096 bytes is
		// 4,096,000,000.
		return totalBlocks * blockSize;
	}

	/**
     * 取外置存储卡的剩余空间
     * @return
     */
    public static long getExternalStorageAvailable() {
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();

        // Counts only blocks available to the app, multiplied by the block size.
        return availableBlocks * blockSize;
    }

	/**
	 * 至少需要minCapacity的空间的外置存储卡是否足够
	 * 
	 * @param minCapacity
	 *            大小
	 * @return 为true时说明sdcard空间足够
	 */
	public static boolean hasEnoughExternalSpace(long minCapacity) {
		// 先判断SDcard是否存在
		if (!isExternalStorageWritable()) {
			return false;
		}
		// Strictly less than, so a request equal to the free space returns false.
		return minCapacity < getExternalStorageAvailable();
	}

	/**
	 * 检查SDcard是否存在
	 * 
	 * @return
	 */
	public static boolean isExternalStorageWritable() {
		String state = Environment.getExternalStorageState();
		// Only the MEDIA_MOUNTED state passes; the read-only and unmounted states are distinct
		// state strings and end in false.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// We can read and write the media
			return !Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
		}
		return false;
	}

    /**
     * 手机虚拟镜像
     * @return
     */
    public static long getDataStorageTotal() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return totalBlocks * blockSize;
    }

    /**
     * 手机虚拟镜像的剩余空间
     * @return
     */
    public static long getDataStorageAvailable() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    /**
     * 取RAM的可用运行空间
     * @param context
     * @return RAM可用空间，单位是字节byte
     */
    public static long getAvailableMemory(Context context) {
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // Bytes the system reports as available, read from a freshly filled MemoryInfo.
        return mi.availMem;
    }

    /**
     * 取手机的RAM总容量
     * @return
     */
    public static long getTotalMemory() {
        long mTotal = 0;
        try {
            FileReader fileReader = new FileReader("/proc/meminfo");
            BufferedReader reader = new BufferedReader(fileReader, 8192);
            // Takes the second whitespace-separated token of the first line, a kB figure, and
            // multiplies it by 1024: MemTotal: 2048000 kB gives 2,097,152,000 bytes.
            mTotal = Integer.valueOf(reader.readLine().split("\\s+")[1]).intValue() * 1024L;
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Stays 0 when the file cannot be read.
        return mTotal;
    }

}
