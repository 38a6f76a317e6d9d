/*
 * Reads a ZCW courseware file into a CourseWare object in up to three passes. Parse checks the
 * 10-byte fixed header, then hands the rest of the header block to parseHeaderFields, which may
 * decrypt it and fills metadata from tag, length and value records. Unless only the header is
 * wanted, readAttachments continues on the same stream and records where each attachment's content
 * lies. That stream must sit right at the header's end. parseXmlSessions then opens a fresh stream
 * at the file start and seeks to the XML attachment to build the session list. Every multi-byte
 * length is read big-endian through bytesToInt.
 */
package com.norretro.api.zcw;

import android.webkit.URLUtil;

import com.norretro.api.util.StrUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ZCWParse {
	final String desKey = "YOUR_DES_KEY_HERE";
	
	//读取四个字节，编码成整型
	private static int readInt(FileInputStream iReader) throws IOException
	{
		// Returns -1 when read reports end of stream, otherwise the four buffer bytes decoded
		// big-endian by bytesToInt.
		byte[] iByte = new byte[4];
		
		int iret;
		iret = iReader.read(iByte);
	
		if( iret <= 0 )
			return -1;
		else
			return bytesToInt( iByte, 0 );	
	}
	
	/**
	 * Walks attachment records from the header's end up to the file size. Each record starts with
	 * a 4-byte total length that counts itself, then holds fields made of a 2-char tag, a 4-byte
	 * length and a payload. MC gives the name and FM the format; for NR the content's absolute
	 * offset is stored and its bytes are skipped. The first invalid record ends the scan, and
	 * attachments already added stay in the list.
	 */
	private static CourseWare readAttachments(FileInputStream iReader,CourseWare iCourseWare) throws IOException{
		
		Attachment iAttachment;
		
		if( iCourseWare == null || iCourseWare.getiHeadSize() <= 10 )
			return iCourseWare;
		
		// Attachments begin right after the header block, and the stream is expected to be at this
		// same offset already, since Parse has consumed the 10 fixed bytes and then the
		// iHeadSize-10 header bytes.
		int iCurrentPos = iCourseWare.getiHeadSize();

		while(iCurrentPos > 0 && iCurrentPos < iCourseWare.getiFileSize()) {
			boolean bValid = true;
			boolean bTagFound = false;
			iAttachment = null;
			
			int iLength;
			String iCategoryName;
			// Counts the bytes of this record consumed so far, starting with the 4-byte total
			// length itself.
			int iRead = 4;
			
			if( iCurrentPos > 0 && iCurrentPos < iCourseWare.getiFileSize() )
			{		
				iAttachment = new Attachment();

				iLength = readInt( iReader );
				iAttachment.setiTotalLength( iLength );
				
				// A total length that is not positive (including -1 at end of stream) or that runs
				// past the file's end marks the record invalid.
				if( iAttachment.getiTotalLength() <= 0 || iAttachment.getiTotalLength() > ((iCourseWare.getiFileSize()-iCurrentPos) )){
					bValid = false;
				} else{
					while( iRead < iAttachment.getiTotalLength()){
						iCategoryName = readString( iReader, 2 );
						iRead += 2;
						// readString returns an empty string when nothing could be read, so an
						// empty tag means the input ran out.
						if( iCategoryName.equals( "" )){
							bValid = false;
							break;//无效的附件
						}else{
							iLength = readInt( iReader );
							iRead += 4;
							// Each field length must be positive and smaller than both the file
							// and the whole record.
							if( iLength <= 0 || iLength >= (iCourseWare.getiFileSize() ) ||
								iLength >= iAttachment.getiTotalLength() )
							{
								bValid = false;
								break;//长度错误
							}
							
							if( iCategoryName.equalsIgnoreCase( "MC" ))
							{
								iAttachment.setiName( readString( iReader, iLength ));
								bTagFound = true;
							}
							else if( iCategoryName.equalsIgnoreCase( "FM" ))
							{
								iAttachment.setiFormat( readString( iReader, iLength ));
								bTagFound = true;
							}
							else if( iCategoryName.equalsIgnoreCase( "NR" ) )
							{
								// Example: a record at offset 100 with total length 41 holds MC
								// with 5 bytes, then NR with 20. After MC iRead is 15, and after
								// NR's tag and length it is 21, so the content sits at 121 and the
								// next record starts at 141.
								iAttachment.setiFilePos(iCurrentPos + iRead);//这是相对文件开头的位移
								iAttachment.setiLength(iLength);
								
								iReader.skip(iLength);
								bTagFound = true;
							}
							else
							{
							    // Skips what is left of the record to stay aligned with the next
							    // one, then leaves the field loop; the record still counts if an
							    // earlier known tag was found.
							    iReader.skip(iAttachment.getiTotalLength() - iRead);
							    break;// an unknown tag ends this attachment
							}
							iRead += iLength;
						}
					}
					// an attachment needs at least one known tag
					if ( !bTagFound )
						bValid = false;
				}
			}
			
			if( iAttachment == null || iAttachment.getiTotalLength() <= 0 )
				break;//不再期望有附件.
			//附件加到列表中
			
			if( bValid )
			{
				iCourseWare.getiAttachment().add(iAttachment);
				iCurrentPos += iAttachment.getiTotalLength();
			}
			else
				break;//无法继续，是坏文件.
		}
		
		return iCourseWare;
	}
	
	/**
	 * Scans the header bytes, decrypted or plain, as records of a 4-char tag, a 4-byte big-endian
	 * length and a UTF-8 value, copying known tags into iCourseWare; unknown tags are stepped over
	 * by their length.
	 */
	private static CourseWare parseHeaderFields(byte[] iBuffer,CourseWare iCourseWare){
		int iCurrentPos = 0;
		int iCategoryLength;
		String iCategoryName;
		
		int iLength;
		
		// Only a flag of 1 triggers DES decryption; if decrypt throws, the error is printed and
		// the undecrypted bytes are parsed instead.
		if( iCourseWare.getiHeadFlag() != 0 && 1 == iCourseWare.getiHeadFlag() )//头部加密了.
		{
			
			try {
				iBuffer = new DESCodec().decrypt(iBuffer, "YOUR_DES_KEY_HERE".getBytes("utf-8"));
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		// A null buffer after decryption makes the whole parse fail, since Parse then returns
		// null.
		if (null == iBuffer)
			return null;
		
		iCategoryLength = iBuffer.length;
		
		// At least 8 bytes must remain for a tag and its length. Example: 'KJMC', 00 00 00 03,
		// 'abc' sets the course name to abc and moves the position on by 11.
		while( iCurrentPos <= ( iCategoryLength - 8 ) )
		{
			iCategoryName = new String(iBuffer,iCurrentPos,4);
			
			iCurrentPos += 4;
			iLength = bytesToInt(iBuffer,iCurrentPos);
			iCurrentPos += 4;
			// On a bad length the scan resumes right after the 8-byte tag and length, reading the
			// following bytes as a fresh tag.
			if (  (iLength <= 0) || ((iCurrentPos+iLength) > iCategoryLength   ) ){
				continue; //很可能是错的.
			}
			
			 // A value that fails to decode, or for FCRC and KCBH is not an integer, is printed
			 // and skipped, and the scan goes on.
			 try{
				if( iCategoryName.equalsIgnoreCase( "RTGS" )){ // 培训机构
					iCourseWare.setiCpId(new String(iBuffer,iCurrentPos,iLength,"utf-8") );
				}
				else if( iCategoryName.equalsIgnoreCase( "CWRQ" ) ){  // 课程发布日期	
					iCourseWare.setiPoDate(new String(iBuffer,iCurrentPos,iLength,"utf-8") );
				}
				else if( iCategoryName.equalsIgnoreCase( "KJBH" ))
				{
					iCourseWare.setiCwId(new String(iBuffer,iCurrentPos,iLength,"utf-8"));
				}
				else if( iCategoryName.equalsIgnoreCase( "KJMC" ))
				{
					iCourseWare.setiCwName(new String(iBuffer,iCurrentPos,iLength,"utf-8") );
				}
				else if( iCategoryName.equalsIgnoreCase( "FCRC" ))
				{
					iCourseWare.setiFeeFlag(Integer.parseInt(new String(iBuffer,iCurrentPos,iLength,"utf-8")) );
				}
				else if( iCategoryName.equalsIgnoreCase( "KCBH" ))
				{
					iCourseWare.setiCId(Integer.parseInt(new String(iBuffer,iCurrentPos,iLength,"utf-8")) );
				}
				else if( iCategoryName.equalsIgnoreCase( "KCMC" ))
				{
					iCourseWare.setiCName(new String(iBuffer,iCurrentPos,iLength,"utf-8") );
				}
			} catch(Exception e){
				e.printStackTrace();
			}
			
			iCurrentPos += iLength;
		}
		return iCourseWare;
	}
	
	/**
	 * Reads up to iLength bytes as UTF-8. Gives an empty string for a length that is not positive
	 * or when nothing could be read, and readAttachments treats that as the end of input.
	 */
	private static String readString(FileInputStream iReader,int iLength) throws IOException
	{
		String result;
		
		if( iLength <= 0 )
			return "";
		
		byte[] buffer = new byte[iLength];
		int iret = iReader.read(buffer);
		
		if( iret > 0 )
			result = new String(buffer,"utf-8");
		else 
			result = "";
		
		return result;
	}
	
	/**
	 * Combines four bytes from offset, big-endian. Each mask keeps only that byte's 8 bits, since
	 * a negative byte is sign-extended when shifted. Example: 00 00 01 02 gives 258. Returns -1
	 * for a null array or an offset past the end.
	 */
	private static int bytesToInt(byte[] array,int offset){
		int value;
		if (null != array && offset < array.length){
			value = ( ((array[offset]   << 24)&0xFF000000)
                |((array[offset+1] << 16)&0x00FF0000)
                |((array[offset+2] << 8 )&0x0000FF00)
                |(array[offset+3]       &0x000000FF));
			return value;
		}
		else {
			return -1;
		}
	}
	
	/**
	 * Parses the XML attachment with a SAX handler into iCourseWare's session list and counts the
	 * sessions that have an http media URL. The stream passed in must be freshly opened, since the
	 * skip uses the attachment's offset from the file start.
	 */
	private static CourseWare parseXmlSessions(FileInputStream iReader,CourseWare iCourseWare) throws IOException, ParserConfigurationException, SAXException{
		Attachment iAttachment;
		byte[] xmlByte;
		SAXParserFactory iSessionXml_Factory = null;
		SAXParser iSessionXml_Parser = null;
		ZCWXmlParse iZCWXmlParse = null;
		ArrayList iSessionList;

		if (iCourseWare == null)
			return iCourseWare;
		
		iAttachment = iCourseWare.FindAttachmentByFormat( "xml",0 );
		if (  iAttachment != null &&( iAttachment.getiLength() > 0 ) )
		{
			xmlByte  = new byte[iAttachment.getiLength()]; 
			iReader.skip(iAttachment.getiFilePos());
			if( iReader.read(xmlByte) > 0 ){
				iZCWXmlParse = new ZCWXmlParse();
				iSessionXml_Factory = SAXParserFactory.newInstance();
				// Namespace awareness makes SAX fill localName, which ZCWXmlParse matches on.
				iSessionXml_Factory.setNamespaceAware(true);
				iSessionXml_Factory.setValidating(false);
				iSessionXml_Parser  = iSessionXml_Factory.newSAXParser();
				iSessionXml_Parser.parse(new InputSource(new ByteArrayInputStream(xmlByte)),iZCWXmlParse);
			} else{
				return iCourseWare;
			}

			iCourseWare.setiSessionList(iZCWXmlParse.iSessionList);
			// The counter restarts at zero before the loop below adds to it.
			iCourseWare.setiMediaUrlNum(0);
			iSessionList = iCourseWare.getiSessionList();
			if (iSessionList != null){
				for (int i = 0; i < iSessionList.size(); i++) {
					// 当前Session.
					Session session = (Session) iSessionList.get(i);
					if (StrUtil.isNotBlank(session.getiMediaUrl())) {
						if (URLUtil.isHttpUrl(session.getiMediaUrl())) {
							iCourseWare.setiMediaUrlNum(iCourseWare.getiMediaUrlNum() + 1);
						}
					}
				}
			}
		}
		return iCourseWare;
	}
	
	/**
	 * Returns null for a missing path, a directory, a wrong magic or header size, or an exception
	 * before the header is parsed. With aHeaderOnly set, only the header metadata, file name and
	 * size are filled.
	 */
	public CourseWare Parse(String iCourseFileName,boolean aHeaderOnly)
	{
		CourseWare iCourseWare = null;
		CourseWare result = null;
		
		FileInputStream iReader = null;
		FileInputStream iReader1 = null;
		File iFile = new File(iCourseFileName);
		
		if( !iFile.exists() || iFile.isDirectory()  )
			return null;
		
		try{
			iReader = new FileInputStream(iFile);
			
			// The fixed part holds 'ZCW' in bytes 0-2, one ASCII version digit each in bytes 3 and
			// 4, the header flag in byte 5, and the header size in bytes 6-9, big-endian.
			byte[] iByte = new byte[10];
			int iretRead;
			
			iretRead = iReader.read(iByte);
			
			if( iretRead > 0 && "ZCW".equalsIgnoreCase(new String(iByte,0,3))){
				CourseWare iHeader = new CourseWare();
				// A non-digit version byte makes parseInt throw, which the catch below turns into
				// a null result.
				iHeader.setiMainVer(Integer.parseInt(new String(new byte[]{iByte[3]})));
				iHeader.setiSubVer(Integer.parseInt(new String(new byte[]{iByte[4]})));
				iHeader.setiHeadFlag(iByte[5]);
				iHeader.setiHeadSize(bytesToInt(iByte,6));
				
				// The header size counts the 10 fixed bytes and must lie in 11..2048; for example,
				// 256 leaves 246 bytes of tag records to read.
				if ( iHeader.getiHeadSize() <= 10 || iHeader.getiHeadSize() > 2048 ){
					iCourseWare = null;
				}else {
					iByte = new byte[iHeader.getiHeadSize()-10];
					if( iReader.read(iByte) > 0 ){
						iCourseWare = parseHeaderFields(iByte,iHeader);
					}else {	
						iCourseWare = null;
					}
				}
			}
			// the parsed header is returned even if reading the rest fails
			result = iCourseWare;
			
			if( iCourseWare != null )
			{
				iCourseWare.setiFileName(iCourseFileName);
			    iCourseWare.setiFileSize(iFile.length());

			    if( !aHeaderOnly )
			    {
				    iCourseWare = readAttachments(iReader,iCourseWare);
				    // A second stream is needed because attachment offsets are measured from the
				    // file start, while iReader has already moved past the attachments.
				    iReader1 = new FileInputStream(iFile);
				    iCourseWare = parseXmlSessions(iReader1,iCourseWare);
			    }
			}
			result = iCourseWare;
		}catch(Exception e){
			e.printStackTrace();
		}finally { 
			try {
				if (null != iReader)
					iReader.close();
				if (null != iReader1)
			    	iReader1.close();
			}catch(Exception e) {
				e.printStackTrace();
			}
		}
		
		return result;		
	}

}
