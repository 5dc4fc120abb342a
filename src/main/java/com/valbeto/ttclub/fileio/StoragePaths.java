/*
 * Records the device's storage volume paths in instance lists and derives static strings from the
 * primary external storage directory. init builds a new singleton whose constructor first computes
 * the static rootPath and storageSubPath, then fills the lists, through reflection on API level 12
 * and above or from Environment alone otherwise. The static getters read fields set only through
 * the constructor, so they return null until init has run; each init call recomputes them.
 */
package com.valbeto.ttclub.fileio;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.valbeto.ttclub.util.StringUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class StoragePaths {

	private Context context = null;
	
	/**
	 * 所有可用的外部存储的集合（包括外部存储卡和内部手机/设备存储空间）
	 */
	private List<String> allVolumes = null;
	
	/**
	 * 所有可写的外部存储的集合（包括外部存储卡和内部手机/设备存储空间）
	 */
	private List<String> writableVolumes = null;
	
	/**
	 * 所有可移除的外部存储（外部存储卡）的集合
	 */
	private List<String> removableVolumes = null;
	
	/**
	 * 所有不可移除的外部存储（内部手机/设备存储空间）的集合
	 */
	private List<String> nonRemovableVolumes = null;
	

	/**
	 * 主外部存储目录，即内置存储（内置sd卡/内置存储内/手机内部存储空间）
	 */
	private String externalPath = null;
	
	/**
	 * 主外部存储是否已安装/挂载到文件系统了
	 */
	private boolean mounted = false;

    /**
     * 主外部存储目录（以分隔符结尾）
     */
	private static String rootPath;

    /**
     * 主外部存储目录的第一级目录
     */
    private static String storageRoot;

    /**
     * 主外部存储目录去掉第一级目录后的部分
     */
    private static String storageSubPath;

	/**
	 * 单例模式
	 */
	private static StoragePaths instance = null;
	
	/**
	 * 构造
	 */
	private StoragePaths(Context context) {
		this.context = context;
		
		// The lists must exist before initVolumes, which adds to them; externalPath starts empty
		// so addPrimaryVolume adds nothing until refreshExternalState has set it.
		allVolumes = new ArrayList<String>();
		writableVolumes = new ArrayList<String>();
		removableVolumes = new ArrayList<String>();
		nonRemovableVolumes = new ArrayList<String>();
		externalPath = "";

        initRootPaths();
		initVolumes(context);
	}
	
	/**
	 * 初始化
	 */
	public static void init(Context context) {
		instance = new StoragePaths(context);
	}

    /**
     * Derives the root strings without a Context. Example: /storage/emulated/0 becomes rootPath
     * /storage/emulated/0/, storageRoot /storage/ and storageSubPath /emulated/0/.
     */
    private static void initRootPaths() {
        File mount = Environment.getExternalStorageDirectory();
        if(mount == null) {
            return;
        }

        rootPath = mount.getAbsolutePath();
        if(rootPath == null) {
            return;
        }

        int index;
        // the sub paths are only derived when the path had no trailing separator
        if (rootPath.endsWith(File.separator)) {
            return;
        }
        rootPath = rootPath + File.separator;

        if(rootPath.trim().length() < 2) {
            return;
        }

        // The search skips the leading separator, so the index is relative to substring(1); adding
        // 1 gives the second separator's absolute position (7 + 1 = 8 in the example above).
        index = rootPath.substring(1).indexOf(File.separator);
        if(index <= -1 || index >= rootPath.length()) {
            return;
        }

        storageRoot = rootPath.substring(0, index + 2);
        storageSubPath = rootPath.substring(index + 1);
    }

	/**
	 * 初始化外部存储目录（外部存储卡和内置存储）
	 */
	private void initVolumes(Context context) {
		if(Build.VERSION.SDK_INT >= 12) {
			loadVolumes(context);
		}
		else {
			initFallbackVolumes();
		}
	}
	
	/**
	 * 使用Environment.getExternalStorageDirectory方法获取存储设备路径
	 */
	private void initFallbackVolumes() {
		refreshExternalState();
		addPrimaryVolume();
	}
	
	private void loadVolumes(Context context) {
		try {
			// getVolumeList is looked up on the service object's runtime class with
			// getDeclaredMethod and made accessible, so it need not be public; any reflective
			// failure lands in the catch below.
			Object sm = context.getSystemService(Context.STORAGE_SERVICE);
			Class<?> storageVolumeClazz = Class.forName("android.os.storage.StorageVolume");
			Method getVolumeList = sm.getClass().getDeclaredMethod(
					"getVolumeList");
			getVolumeList.setAccessible(true);
			Object[] volumes = (Object[]) getVolumeList.invoke(sm);
			
			Method getPath = storageVolumeClazz.getMethod("getPath");
			getPath.setAccessible(true);
			Method isRemovable = storageVolumeClazz
					.getMethod("isRemovable");
			isRemovable.setAccessible(true);
			
			boolean removable = false;
			String volumePath = null;
			for (int i = 0; i < volumes.length; i++) {
				volumePath = (String) getPath.invoke(volumes[i]);
				// Each volume goes into the full list, into exactly one of the removable and
				// non-removable lists, and into the writable list only if File.canWrite is true at
				// load time.
				removable = (Boolean) isRemovable.invoke(volumes[i]);
				
				allVolumes.add(volumePath);
				if (removable) {
					removableVolumes.add(volumePath);
				} else {
					nonRemovableVolumes.add(volumePath);
				}
				
				File volumeDir = new File(volumePath);
				if(volumeDir.canWrite()){
					writableVolumes.add(volumePath);
				}
			}
			
			refreshExternalState();
			addPrimaryVolume();
		} catch (Exception e) {
			e.printStackTrace();
			initFallbackVolumes();
		}
	}
	
	private void addPrimaryVolume() {
		if (StringUtils.isNotEmpty(externalPath)) {
			// The primary directory is put first in the full and writable lists only if absent,
			// with no canWrite check.
			if (!allVolumes.contains(externalPath)) {
				allVolumes.add(0, externalPath);
			}
			if (!writableVolumes.contains(externalPath)) {
				writableVolumes.add(0, externalPath);
			}
			if (!removableVolumes.contains(externalPath)) {
				removableVolumes.add(0, externalPath);
			}
			if (nonRemovableVolumes.contains(externalPath)) {
				removableVolumes.remove(externalPath);
			}
		}
	}
	
	/**
	 * 判断主外部存储是否可用并获取主外部存储目录
	 */
	private void refreshExternalState() {
		String state = null;
		// If reading the state fails it stays null, and like any state other than mounted or
		// read-only it leaves mounted unchanged.
		try {
			state = Environment.getExternalStorageState();
		} catch (Exception e) {
		}
		if (Environment.MEDIA_MOUNTED.equalsIgnoreCase(state)) {
			this.mounted = true;
		}else if (Environment.MEDIA_MOUNTED_READ_ONLY.equalsIgnoreCase(state)) {
			this.mounted = false;
		}

		externalPath = Environment.getExternalStorageDirectory().getAbsolutePath();
	}

    /**
     * 主外部存储目录（以分隔符结尾）
     */
    public static String getRootPath() {
        // The appended separator is stored back into the static field, so later calls return the
        // same string.
        if(rootPath != null && !rootPath.endsWith("/") ) {
            rootPath += File.separator;
        }
        return rootPath;
    }

    /**
     * 主外部存储目录去掉第一级目录后的部分
     */
    public static String getSubPath() {
        return storageSubPath;
    }

}
