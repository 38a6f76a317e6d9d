package com.norretro.api.dict.plugin.stardict.util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/**
 * InputStream over a RandomAccessFile, so stream readers can also seek. mark/reset use the file
 * position, and readlimit is ignored.
 */
public class FileAccessor extends InputStream
{
  private RandomAccessFile file;
  private int mark=0;
  
  public FileAccessor(String name, String mode) throws FileNotFoundException
  {
    this.file = new RandomAccessFile(name, mode);
  }
  
  public int available() throws IOException
  {
    // Both values are cast to int before subtracting.
    return this.getLength()-this.getPos();
  }
  
  public void close() throws IOException
  {
    this.file.close();
  }
  
  public int getLength() throws IOException
  {
    return (int)this.file.length();
  }
  
  public int getPos() throws IOException
  {
    return (int)this.file.getFilePointer();
  }
  
  @Override
  public synchronized void mark(int readlimit) {
	  try {
		mark = getPos();
		
	} catch (IOException e) {
		 // mark() cannot throw IOException, so the failure is rethrown unchecked.
		 throw new RuntimeException(e.toString());
	}
  }
  
  @Override
  public boolean markSupported() {
	  return true;
  }
  
  @Override
  public synchronized int read() throws IOException
  {
	
    return this.file.read();
    
    
  }
  
   /*  
    * Reads up to len bytes of data from the input stream into an array of bytes. An attempt is made to read as many as len bytes, 
    * but a smaller number may be read. The number of bytes actually read is returned as an integer.
    */
   public int read(byte[] b, int off, int len) throws IOException
  {
	  
    return this.file.read(b, off, len);
  }
  
  public String readLine() throws IOException
  {
    return this.file.readLine();
  }
  
  @Override
  public synchronized void reset() throws IOException {
	  // Goes back to the last mark, or to offset 0 if mark() was never called.
	  file.seek(this.mark);
  }
  
  public void seek(long pos) throws IOException
  {
    this.file.seek(pos);
  }
  
  public long skip(long n) throws IOException
  {
    // skipBytes may skip fewer bytes than asked, e.g. near end of file. n is cast to int first.
    return this.file.skipBytes((int)n);
  }
  
  public void writeUTF(String str) throws IOException
  {
    this.file.writeUTF(str);
  }
  
}
