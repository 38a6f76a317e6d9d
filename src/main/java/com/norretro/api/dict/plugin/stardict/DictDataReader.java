/*
 * Reads a byte range from a dictzip-compressed dictionary through DictZipDataReader and decodes it
 * as UTF-8 text.
 */
package com.norretro.api.dict.plugin.stardict;

import android.content.Context;

import com.norretro.api.dict.plugin.stardict.dictzip.DictZipDataReader;

import java.io.IOException;

/**
 * 词典数据读取类
 *
 */
public class DictDataReader {
	DictZipDataReader zipReader;
	
	/**
	 * 构造函数
	 */
	public DictDataReader(Context context,String assetsName){
		zipReader=new DictZipDataReader(context,assetsName);
	}
	//释放内存
	public void destroy(){
		if(zipReader!=null){
			zipReader.destroy();
			// After destroy, readData and readSDData throw NullPointerException.
			zipReader=null;
		}
	}
	
	/**
	 * 读取词典数据
	 */
	public String readData(long offset,long size) throws IOException{
		// offset and size are meant to come from a DictIndex entry.
		byte[] data=zipReader.readData(offset, size);
		String s=new String(data,"UTF-8");
		return s;
	}
	
	//读SD卡的只读文件
	//read data from sd card read-only file
	public String readSDData(long offset,long size) throws IOException{
		byte[] data=zipReader.readSDData(offset, size);
		String s=new String(data,"UTF-8");
		return s;
	}
}
