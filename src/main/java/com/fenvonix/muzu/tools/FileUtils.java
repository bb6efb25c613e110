package com.fenvonix.muzu.tools;

import android.content.Context;
import android.os.Environment;

import com.fenvonix.muzu.activity.MoreActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils 
{
	//sdcard目录路径
    private String SDPATH; 
	public FileUtils()
	{
		//得到当前外部存储设备的目录
		//SDCARD
		SDPATH=Environment.getExternalStorageDirectory()+"/";
	}
	/**
	 * 创建文件
	 * @param fileName
	 * @return
	 */
	public File createSdFile(String fileName)
	{
		File file=new File(SDPATH+fileName);
		try 
		{
			// An existing file is left as it is. A failure is only logged, so the returned File
			// may not exist on disk.
			file.createNewFile();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		return file;
	}
	/**
	 * 创建目录
	 * @param dirName
	 * @return
	 */
	public File createSDDir(String dirName)
	{
		File file=new File(SDPATH+dirName);
		// mkdir makes only the last level, so the parent must already exist. An existing directory
		// is kept.
		file.mkdir();
		return file;
	}
	/**
	 * 判断文件是否存在
	 * @param fileName
	 * @return
	 */
	public boolean isFileExist(String fileName)
	{
		File file=new File(SDPATH+fileName);
		return file.exists();
	}
	private String currentFileName;//当前的文件名
	/**
	 * 
	 * @param path文件路径
	 * @param fileName文件名字
	 * @param input读取文件的数据
	 * @return
	 */
	public File writeToSDFromInput(Context context,String path,String fileName,InputStream input)
	{
		File file=null;
		OutputStream output=null;
		// Progress is sent only for "eMuZu.apk", and then context must be a MoreActivity. sum is
		// the running byte total, for example 4096 and then 8192 after two full reads.
		this.currentFileName=fileName;
		try 
		{
			this.createSDDir(path);
			file=this.createSdFile(path+fileName);
			output=new FileOutputStream(file);
			byte[] buffer=new byte[4096];
			int temp=-1;
			int sum=0;
			//write操作
			while ((temp=input.read(buffer))!=-1) 
			{
				sum+=temp;
				output.write(buffer, 0, temp);
				//判断文件是不是eMuZu.apk
				if (this.currentFileName.equals("eMuZu.apk")) 
				{
					((MoreActivity) context).sendMsg(1,sum);//1：已写入的字节数
				}
			}
			output.flush();
		}
		catch (FileNotFoundException e)
		{
			//文件找不到
			e.printStackTrace();
			file=null;
		}
		catch (IOException e)
		{
			//读取错误
			e.printStackTrace();
			file=null;
		}
		finally 
		{
			//最后关闭输出流
			try {
				if (output!=null) 
				{
					output.close();
				}
			} catch (IOException e) {
				
				e.printStackTrace();
			}
		}
		// Sent only when the whole stream was written; after an error null is returned. The
		// input stream is left open for the caller.
		if (file!=null && this.currentFileName.equals("eMuZu.apk")) 
		{
			((MoreActivity) context).sendMsg(2,0);//2：写入结束
		}
		return file;
	}
}
