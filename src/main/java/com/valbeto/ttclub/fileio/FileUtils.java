/*
 * Static helpers for files and path strings: a stream copy that creates missing parent
 * directories, a recursive delete that stops at the first failure, extension and name extraction
 * by the last dot and separator, an existence check, and a prefix test of a path against the
 * StoragePaths roots and the app cache directory. No state is shared, but isOutsideStorage relies
 * on StoragePaths.init having run.
 */
package com.valbeto.ttclub.fileio;

import com.valbeto.ttclub.storage.AppCacheDir;
import com.valbeto.ttclub.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

	/**
	 * Copy a file.
	 * 
	 * @param from
	 *            input
	 * @param to
	 *            output
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	public static void copyFile(File from, File to) throws FileNotFoundException,
	        IOException {
		copyFileWithBuffer(from, to, new byte[1024 * 64]);
	}

	private static void copyFileWithBuffer(File from, File to, byte[] buffer)
	        throws FileNotFoundException, IOException {
		// The source is opened first, so a missing source throws before any destination directory
		// is created.
		InputStream in = new FileInputStream(from);

		File destDir = to.getParentFile();

		if (destDir != null && !destDir.exists()) {
			destDir.mkdirs();
		}

		// When the target is an existing directory the copy lands inside it under the source's
		// name, e.g. a.txt copied to /dir becomes /dir/a.txt.
		if (to.isDirectory()) {
			to = new File(to, from.getName());
		}

		OutputStream out;
		try {
			out = new FileOutputStream(to);
		} catch (FileNotFoundException e) {
			// Closed here because the finally block below is not reached if the output fails to
			// open.
			in.close();
			throw e;
		}

		try {
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
		} catch (IOException e) {
			throw e;
		} finally {
			in.close();
			out.close();
		}
	}

	/**
	 * Recursively delete the contents of a directory, and the directory or
	 * file itself if {@code removeDirectoryOrFile} is set.
	 */
	public static boolean deleteRecursively(File directoryOrFile,
	        boolean removeDirectoryOrFile) {
		boolean success = true;
		if (directoryOrFile.isDirectory()) {
			String[] children = directoryOrFile.list();
			if (children != null) {
				for (int i = 0; i < children.length; i++) {
					// Children are deleted with the flag set, so the flag only governs the
					// top-level entry; on the first failure the remaining children are left in
					// place.
					success &= deleteRecursively(
					        new File(directoryOrFile, children[i]), true);
					if (!success) {
						return false; // fail early
					}
				}
			}
		}
		if (removeDirectoryOrFile) {
			success &= directoryOrFile.delete();
		}
		return success;
	}

	/**
	 * delete RecursivelyDir or File
	 * 
	 * @param directoryOrFile
	 * @return
	 */
	public static boolean delete(File directoryOrFile) {

		return deleteRecursively(directoryOrFile, true);
	}

	public static String getFileExtension(String name) {
		String suffix = null;

		if(name != null) {
			int dotPos = name.lastIndexOf('.');
			// A dot at index 0 or at the end yields null: .profile and a. have no extension, while
			// a.b.c gives c.
			if ((dotPos > 0) && (dotPos != name.length() - 1)) {
				suffix = name.substring(dotPos + 1);
			}
		}

		return suffix;
	}

	public static String getFileName(String path, boolean withSuffix) {
		String fileName = null;

		if (path != null) {
			// With separator /, /x/a.txt gives a.txt, or a when withSuffix is false; a path with
			// no separator is returned without stripping its suffix.
			int startPos = path.lastIndexOf(File.separator);

			if ((startPos >= 0) && (startPos < path.length())) {
				fileName = path.substring(startPos + 1);
			} else {
				// no separator: the path is returned unchanged
				return path;
			}

			if (!withSuffix) {
				int dotPos = fileName.lastIndexOf('.');
				if ((dotPos > 0) && (dotPos != fileName.length() - 1)) {
					fileName = fileName.substring(0, dotPos);
				} else {
					fileName = null;
				}
			}
		}

		return fileName;
	}

	/**
	 * 判断文件是否存在
	 *
	 * @param path
	 * @return
	 */
	public static boolean exists2(String path) {
		boolean exist = false;
		if (!StringUtils.isEmpty(path)) {
			try {
				File file = new File(path);
				exist = file.exists();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return exist;
	}


	/**
	 * Whether the path lies outside the primary storage paths and the app cache dir
	 *
	 * @param path
	 * @return
	 */
	public static boolean isOutsideStorage(String path) {
		boolean isOutsideStorage = false;
		if (!StringUtils.isEmpty(path)) {
			// URI-style paths and those under /sdcard/ count as inside without consulting
			// StoragePaths.
			if (!path.startsWith("file://") && !path.startsWith("content://") && !path.startsWith("/sdcard/")) {
				// Both values come from static fields set when StoragePaths.init ran; if either is
				// null, startsWith throws a NullPointerException.
				String localStorageRoot = StoragePaths.getRootPath();
				String localStorageOther = StoragePaths.getSubPath();

				if (!path.startsWith(localStorageRoot) && !path.startsWith(localStorageOther) && !path.startsWith(AppCacheDir.getInstance().getCacheDirPath())) {
					isOutsideStorage = true;
				}
			}
		}

		return isOutsideStorage;
	}
}
