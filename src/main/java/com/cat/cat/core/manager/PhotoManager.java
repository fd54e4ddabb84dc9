/*
 * Scans external storage for .png and .jpg files whose paths contain any of the given keywords,
 * and groups them by parent folder for a photo picker. A scan fills three shared collections: the
 * ordered list of folder paths, a flat list of photo paths, and a map from each folder to its
 * photos. The folder and photo selections are plain fields that the caller sets and then uses to
 * read photos back, so getFileUnderRoot should run before the index-based getters.
 */
package com.cat.cat.core.manager;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;

public class PhotoManager {

    /**
     * Holds folder paths, not file paths, in the order their first matching photo was found.
     */
    private ArrayList<String> fileList ;
    private ArrayList<String> photoPathList ;
    /**
     * Key is the parent folder path; the value lists that folder's photo paths, newest first
     * within each directory.
     */
    private HashMap<String,ArrayList<String>> folderPhotosMap ;
    private String selectedPhotoPath ;
    private String selectedFolderPath ;

    public PhotoManager() {
        fileList = new ArrayList<>();
        photoPathList = new ArrayList<>();
        folderPhotosMap = new HashMap<>();
        selectedPhotoPath = "";
        selectedFolderPath = "";
    }

    /**
     * Recursive scan that adds to the fields without clearing them, so calling it directly a
     * second time appends duplicates to the map lists; it returns the shared fileList.
     */
    public ArrayList<String> getFile(File file,String... keywords) {
        File[] files = file.listFiles(); // 将所有文件存入 File 类型的数组中
        if (files != null && files.length > 0) { // 当文件列表不为空时
            // Sorts newest first by lastModified; for example, 500 versus 200 gives a diff of 300,
            // so the comparator returns -1. Comparing the sign avoids casting a long difference to
            // int.
            Arrays.sort(files, new Comparator<File>() { // 通过数组文件，进行修改的时间
                @Override
                public int compare(File file, File newFile) {
                    long diff = file.lastModified() - newFile.lastModified(); // 通过日期比较的大小
                    if (diff > 0) // 当前修改时间 比后边的修改时间大
                        return -1; // 返回-1
                    else if (diff == 0) // 修改时间相等
                        return 0; // 返回0
                    else
                        return 1;
                }
            });
            for (File filePath : files) { // 遍历输出文件列表
                if (!filePath.isDirectory()) { // 当前路径不是文件夹
                    for (String keyword : keywords) {
                        // Matches against the whole path, so any photo under a directory whose
                        // path contains "DCIM" qualifies.
                        if (filePath.getPath().contains(keyword)) {  // 在路径下查找包含的字符串
                            // The extension test is case-sensitive, so names such as ".JPG" or
                            // ".jpeg" are skipped.
                            if (filePath.getName().endsWith(".png") || filePath.getName().endsWith(".jpg")) { // 在前面的基础上查找包含的字符串
                                // Assumes '/' as the separator; for "/sdcard/DCIM/a.jpg", the
                                // folder is "/sdcard/DCIM".
                                String folderPath = filePath.getPath().substring(0, filePath.getPath().lastIndexOf('/'));
                                if( !folderPhotosMap.containsKey(folderPath)){
                                    folderPhotosMap.put(folderPath,new ArrayList<String>());
                                }
                                // Unlike the two lists below, the map list is not checked for
                                // duplicates.
                                folderPhotosMap.get(folderPath).add(filePath.getPath());
                                if(!fileList.contains(folderPath)){
                                    fileList.add(folderPath);
                                }
                                if (!photoPathList.contains(filePath.getPath())) {
                                    photoPathList.add(filePath.getPath());
                                }
                                // Stops after the first matching keyword, so a photo matched by
                                // several keywords is added only once.
                                break;
                            }
                        }
                    }
                } else { // 对文件路径是文件夹的情况下，递归调用，解析文件
                    // Every subdirectory is visited whether or not it matches a keyword, so the
                    // whole tree below the root is walked.
                    getFile(filePath,keywords);
                }
            }
        }
        return fileList; // 返回文件列表
    }



    /**
     * Clears all three collections before scanning from the external storage root;
     * selectedFolderPath is kept.
     */
    public ArrayList<String> getFileUnderRoot() {
        fileList.clear();
        photoPathList.clear();
        folderPhotosMap.clear();
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath());

        return getFile(file, "WeChat", Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_DCIM,Environment.DIRECTORY_DOWNLOADS);
    }

    public ArrayList<String> getFileList(){
        return fileList;
    }
    /**
     * Returns the map's own list for the selected folder, so changes made by the caller alter
     * stored state; an unknown or empty selection gives a new empty list.
     */
    public ArrayList<String> getPhotoPathList() {
        if (folderPhotosMap.containsKey(selectedFolderPath)) {
            return folderPhotosMap.get(selectedFolderPath);
        }
        return new ArrayList<>();
    }

    public void setSelectedPhotoPath(String selectedPhotoPath) {
        this.selectedPhotoPath = selectedPhotoPath;
    }

    public String getSelectedPhotoPath() {
        return selectedPhotoPath;
    }

    public void setSelectedFolderPath(String selectedFolderPath) {
        this.selectedFolderPath = selectedFolderPath;
    }

    /**
     * index must be below fileList.size(), or get throws IndexOutOfBoundsException; returns the
     * folder's first stored photo, or "" when there is none.
     */
    public String getFolderThumbnailPathAt(int index) {
        if (folderPhotosMap.containsKey(fileList.get(index))) {
            if (!folderPhotosMap.get(fileList.get(index)).isEmpty()) {
                return folderPhotosMap.get(fileList.get(index)).get(0);
            }
        }
        return "";
    }

    /**
     * Uses the same index rule as the thumbnail lookup; returns 0 for a folder with no stored
     * photos.
     */
    public int getFolderPhotosCountAt(int index){
        if (folderPhotosMap.containsKey(fileList.get(index))) {
            if (!folderPhotosMap.get(fileList.get(index)).isEmpty()) {
                return folderPhotosMap.get(fileList.get(index)).size();
            }
        }
        return 0;
    }
}
