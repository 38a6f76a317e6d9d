/*
 * Static file helpers for paths given as strings. Each one catches any exception, prints its stack
 * trace and returns false instead of throwing.
 */
package com.ixsanix.client.file;

import java.io.File;

public class FileUtil {
	//创建文件，当目录不存在时 创建目录
	public static boolean createFile(String fileName){
		boolean flag = false;
		try{
		File file = new File(fileName);
		File parentFile =file.getParentFile();
		if(!parentFile.exists()){
			parentFile.mkdirs();
		}
		// An existing file is deleted first, so a true result means a new, empty file was created
		// at that path.
		if(file.exists()){
			file.delete();
		}
		flag = file.createNewFile();
		}catch(Exception e){
			e.printStackTrace();
		}
		return flag;
	}
	//判断文件是否存在
	public static boolean exists(String fileName){
		boolean flag = false;
		try{
			File file = new File(fileName);
			if(file.exists()){
				flag = true;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return flag;
	}
	//删除文件
	public static boolean deleteFile(String fileName){
		boolean flag = false;
		try{
			File file = new File(fileName);
			if(file.exists()){
				flag = file.delete();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return flag;
	}
}
