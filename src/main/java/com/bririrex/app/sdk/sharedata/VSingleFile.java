/*
 * Manages a cache subfolder in which each SFKey kind keeps one current file, whose name starts
 * with the enum name followed by "---". checkFolder sets the static folderPath and must run before
 * isMine, cleanFolder or getSingle, which all build paths from it. getSingle lists the existing
 * files of one kind and names the target file; the caller then uses SFResult to check the target
 * and delete older files. cleanFolder either empties the folder or keeps, for each kind, only the
 * most recently modified file.
 */
package com.bririrex.app.sdk.sharedata;

import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.io.File;
import java.io.FilenameFilter;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.HashSet;

/**
 * @ClassName: VSingleFile
 * @Description: 仅一份的临时文件
 */
public class VSingleFile {

	private static String folderPath;
	private static final String FOLDER_NAME = "single/";
	private static final String KEY_SPLIT ="---";
	
	/**
	 * 
	 * @Title: checkFolder
	 * @Description: 检测目录存在,不存在则新建
	 */
	public static void checkFolder(){
		// FOLDER_NAME ends in a slash, so file names can be appended to folderPath directly, as
		// SFResult does when building targetPath.
		folderPath = StorageMgr.CACHE_TEMP_CACHE+FOLDER_NAME;
		FileUtils.createIfNoExists(folderPath);
	}
	
	/**
	 * 
	 * @Title: isMine
	 * @Description: 检测文件是否属于自己
	 */
	public static boolean isMine(File file){
		try{
			if(file!=null && file.exists()){
				// The name is URL-decoded before the prefix test. A decoding failure is caught
				// below, logged, and reported as false.
				String fileName = URLDecoder.decode(file.getName(), "UTF-8");
				boolean isFindKey = false;
				for(SFKey key:SFKey.values()){
					if(fileName.startsWith(key.getName())){
						isFindKey = true;
						break;
					}
				}
				if(!isFindKey){
					return false;
				}
				File pFile = new File(folderPath);
				// File.equals compares abstract paths, so the parent must be spelled exactly like
				// folderPath to match.
				if(pFile.equals(file.getParentFile())){
					return true;
				}else{
					return false;
				}
			}
		}catch(Exception e){
			VLog.e("VSingleFile.isMine", e);
		}
		return false;
	}
	
	/**
	 * 
	 * @Title: isMine
	 * @Description: 检测文件是否属于自己
	 */
	public static boolean isMine(String filePath){
		File file = new File(filePath);
		return isMine(file);
	}
	/**
	 * 
	 * @Title: cleanFolder
	 * @Description: 清除文件夹
	 */
	public static void cleanFolder(boolean cleanAll){
		if(cleanAll){
			FileUtils.DeleteFolder(folderPath, null);
			FileUtils.createIfNoExists(folderPath);
			return;
		}
		File mDocPictureFile = new File(folderPath);
		File[] files = mDocPictureFile.listFiles();
		if(files==null || files.length==0)
			return;
        // Maps each kind prefix to the newest file of that kind seen so far in this pass.
        HashMap<String,File> newFileName = new HashMap<String,File>();
        final HashSet<String> keys = new HashSet<String>();
        for(SFKey key:SFKey.values()){
        	keys.add(key.getName());
        }
        for(File temp:files){
        	if(temp.isDirectory()){
        		//删除文件夹
        		FileUtils.DeleteFolder(temp.getAbsolutePath(), null);
        	}else{
        		// Unlike isMine, names here are tested without URL decoding.
        		String fileName = temp.getName();
        		boolean isFindKey = false;
        		for(String key : keys){
        			if(fileName.startsWith(key)){
        				isFindKey = true;
        			
	        			File newestFile = newFileName.get(key);
	        			if(newestFile!=null){
	        				// Example: two snapshot_drive_score--- files modified at 100 and 200
	        				// leave only the one at 200, in either listing order. On a tie, the
	        				// file seen earlier is the one deleted.
	        				if(newestFile.lastModified() > temp.lastModified()){
	        					//删除temp
	        					temp.delete();
	        				}else{
	        					//删除newestFile
	        					newestFile.delete();
	        					newFileName.put(key, temp);
	        				}
	        			}else{
	        				newFileName.put(key, temp);
	        			}
	        			break;
        			}
        		}
        		if(!isFindKey){
        			//删除未知类型文件,SD不会被大量覆盖
        			temp.delete();
        		}
        	}
        }
	}
	
	/**
	 * 
	 * @Title: getSingle
	 * @Description: 获取单份文件
	 */
	public static SFResult getSingle(SFKey key,String format){
		File mDocPictureFile = new File(folderPath);
		final SFKey singleKey = key; 
		// list returns null when the folder does not exist. SFResult then gets null historys,
		// which delHistorys treats as empty.
		String[] pics =mDocPictureFile.list(new FilenameFilter() {
			
			@Override
			public boolean accept(File dir, String filename) {
				if(filename.startsWith(singleKey.getName()))
					return true;
				return false;
			}
		});
		// target is the prefix plus format as given. Example: thumb_temp_video with ".jpg" gives
		// "thumb_temp_video---.jpg".
		SFResult result = new SFResult(folderPath, pics, singleKey.getName()+format);
		return result;
	}
	
	public enum SFKey{
		//截图
		snapshot_drive_score,
		snapshot_drive_track,
		//缩略图
		thumb_temp_video;
		private String  mKey;
		public String getName(){
			// The prefix is built on first use and cached in the enum constant, which is shared
			// process-wide.
			if(mKey==null){
				mKey = this.name()+KEY_SPLIT;
			}
			return mKey;
		}
	}
	
	public static class SFResult{
		public final String parentPath;
		public final String[] historys;
		public final String target;
		public final String targetPath;
		
		private SFResult(String parentPath,String[] historys,String target){
			this.parentPath = parentPath;
			this.historys = historys;
			this.target = target;
			this.targetPath = parentPath+target;
		}
		/**
		 * 
		 * @Title: delHistorys
		 * @Description: 删除历史(新文件目前并非最新,所以并非要删除历史)
		 * @param includeNew 是否将新文件也删除
		 */
		public void delHistorys(boolean includeNew){
			if(historys==null || historys.length==0)
				return;
			for(String temp:historys){
				// historys includes the target when it already exists, because it matches the
				// prefix. With includeNew false, that one file is kept.
				if(includeNew || !target.equals(temp)){
					new File(parentPath+temp).delete();
				}
			}
		}
		/**
		 * 
		 * @Title: isTargetExist
		 * @Description: 目标文件是否存在
		 */
		public boolean isTargetExist(){
			return new File(targetPath).exists();
		}
	}
}
