/*
 * Builds the session list of a courseware XML document as a SAX handler. Only startElement does
 * work. A session element creates a Session, appends it to iSessionList and makes it current, and
 * richtxt gives the current session a RichTxtScreen. img and text elements then add ImageTag and
 * TextTag entries to that screen's tag list. Element text and end tags are ignored, so every value
 * comes from attributes, and tags attach to whichever session was opened last regardless of
 * nesting. Element names are matched case-insensitively on localName.
 */
package com.norretro.api.zcw;

import com.norretro.api.util.StrUtil;

import java.io.StringReader;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ZCWXmlParse extends DefaultHandler {

	/**
	 * Read directly by parseXmlSessions after parsing; holds Session objects in document order.
	 */
	public ArrayList iSessionList;
	/**
	 * The most recent session element; it stays set after its end tag, since endElement does
	 * nothing.
	 */
	private Session currentSession;


	public ZCWXmlParse(){
		currentSession = null;
		iSessionList = new ArrayList();
	}

	// external entities are never loaded
	@Override
	public InputSource resolveEntity(String publicId, String systemId) {
		return new InputSource(new StringReader(""));
	}

	/**
	 * Text content is dropped; all data comes from attributes.
	 */
	@Override
	public void characters(char[] ch, int start, int length) {
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public void endElement(String uri, String localName, String name) {
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String name,	Attributes attrs) {
		if( localName.equalsIgnoreCase("ZZCW")){
	        for (int i = 0; i < attrs.getLength(); i++) {
	            String attrName = attrs.getLocalName(i);
	            if (attrName.equalsIgnoreCase("Version")){
	            	// the version attribute is not used
	            }
	        }
	            
		} else 
	    if( localName.equalsIgnoreCase("session" ))	{
	        // The session is added before its attributes are read, so it stays in the list even if
	        // one of them fails. A non-numeric id makes parseInt throw NumberFormatException out
	        // of the SAX parse and into Parse's catch.
	        currentSession = new Session();
	        iSessionList.add(currentSession);
	        for( int i = 0;i<attrs.getLength(); ++i ){
	        	String attrName = attrs.getLocalName(i);
	        	String attrValue = attrs.getValue(i);
	            if( attrName.equalsIgnoreCase( "id" )){
	                currentSession.setiId(  Integer.parseInt(attrValue));
	            }else if (attrName.equalsIgnoreCase( "type" )){
	                currentSession.setiType(attrValue);
	        	}else if( attrName.equalsIgnoreCase( "mediaurl" ))
	        	{
	                currentSession.setiMediaUrl(attrValue);
	        	}else if( attrName.equalsIgnoreCase( "bgurl" )) {
	                currentSession.setiBgUrl(attrValue);
	        	}else if( attrName.equalsIgnoreCase( "mediatype" )) {
	                currentSession.setMediatype(attrValue);
	        	}else if ("sourceurl".equalsIgnoreCase(attrName)){
	        		currentSession.setSourceUrl(attrValue);
	        	}
	        }
	    }
	    else if(currentSession != null && localName.equalsIgnoreCase("richtxt")  )
	    {
	        // A second richtxt in the same session replaces the screen, together with its earlier
	        // tags.
	        currentSession.setiScreen(new RichTxtScreen());
	    }
	    else if (currentSession!= null && currentSession.getiScreen() != null &&
	        localName.equalsIgnoreCase("img"))
	        	{
	        		// The cast below holds because this handler only ever sets a RichTxtScreen as
	        		// the screen. Width and height must be integers, or parseInt throws and ends
	        		// the parse.
	        		ImageTag imgTag = new ImageTag();
	        		((RichTxtScreen)currentSession.getiScreen()).iTagList.add(imgTag);
	        		String attrName;
	        		String attrValue;
	        		for(int i = 0;i<attrs.getLength(); ++i ){
	        			attrName = attrs.getLocalName(i);
	        			attrValue = attrs.getValue(i);
	        			if( attrName.equalsIgnoreCase( "src" )){
	        				imgTag.iImageSrc = attrValue;
	        			}else if( attrName.equalsIgnoreCase( "width" )) {
	        				imgTag.iWidth = Integer.parseInt(attrValue);
	        			}else if( attrName.equalsIgnoreCase( "height" )) {
	        				imgTag.iHeight = Integer.parseInt(attrValue);
	        			}else if( attrName.equalsIgnoreCase( "mediatype" )){
	        				// The pic fallback applies only when the attribute is present but
	        				// blank; a missing mediatype attribute leaves the field as it was.
	        				if(StrUtil.isNotBlank(attrValue)){
	        					imgTag.mediatype = attrValue;
	        				}else{
	        					imgTag.mediatype = "pic";
	        				}
	        			}else if( attrName.equalsIgnoreCase( "mediaurl" )) {
	        				imgTag.mediaurl = attrValue;
	        			}
	        		}
	        	}else
	        	if( currentSession!= null && currentSession.getiScreen()!=null && localName.equalsIgnoreCase("text" )){
	        		TextTag textTag = new TextTag();
	        		((RichTxtScreen)currentSession.getiScreen()).iTagList.add(textTag);
	            String attrName;
	            String attrValue;
	            for( int i = 0;i < attrs.getLength(); ++i ){
	                attrName = attrs.getLocalName(i);
	                attrValue = attrs.getValue(i);
	            	if( attrName.equalsIgnoreCase( "src" ) ){
	            		textTag.iTextSrc = attrValue;
	            	}else if( attrName.equalsIgnoreCase( "size" )){
	            		// Setting size or color also clears the matching default flag in iFontAtt.
	            		textTag.iFontAtt.iFontSize = Integer.parseInt(attrValue);
	                    textTag.iFontAtt.iSizeDefault = false;
	                }else  if( attrName.equalsIgnoreCase( "color" )) {
	                    textTag.iFontAtt.iFontColor = attrValue;
	                    textTag.iFontAtt.iColorDefault = false;
	                }else if( attrName.equalsIgnoreCase( "weight" )) {
	                    // Weight, decoration and style each map to 2 for their one named value
	                    // (bold, underline, italic) and to 1 for any other value.
	                    if( attrValue.equalsIgnoreCase( "bold" ) )
	                        textTag.iFontAtt.iFontWeight = 2;
	                    else
	                        textTag.iFontAtt.iFontWeight = 1;
	                }else if( attrName.equalsIgnoreCase( "decoration" )) {
	                    if( attrValue.equalsIgnoreCase( "underline" ))
	                        textTag.iFontAtt.iFontDecoration = 2;
	                    else
	                        textTag.iFontAtt.iFontDecoration = 1;
	                }else if( attrName.equalsIgnoreCase( "style" )) {
	                    if( attrValue.equalsIgnoreCase( "italic" ))
	                        textTag.iFontAtt.iFontStyle = 2;
	                    else
	                        textTag.iFontAtt.iFontStyle = 1;
	                }
	            }
	        }
	  }
}
