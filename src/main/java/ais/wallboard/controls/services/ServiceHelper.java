/*
 * Builds the XML and multipart bodies the app sends to a server for login and media upload, and
 * turns the server's XML replies into flat string maps. Every request has a root element named by
 * SUSANOO whose children are made with XmlBuilder and serialized by its toString. An upload body
 * is built in layers: createUploadRequestString makes the XML, createRequestString wraps it as the
 * first form part and opens the file part's headers, createUploadString encodes that as UTF-8, and
 * createUploadMediaRequest adds the file bytes and the closing boundary. The reply parsers read
 * only the direct children of the document's first node. All members are static and no state is
 * kept between calls.
 */
package ais.wallboard.controls.services;

import ais.wallboard.models.data.MediaInfo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import lib.pn.android.core.devtool.LogManager;
import lib.pn.android.core.parser.XmlBuilder;
import lib.pn.android.core.parser.XmlParser;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ServiceHelper {
	private static final String SUSANOO      = "susanoo";
	
	/**
	 * Element and form-field names shared by requests and replies; CAT_ID and CAT_NAME name the
	 * children of each category item, and FILE_NAME is the base of the uploaded file's name, not
	 * an element.
	 */
	public  static final String XML          = "xml";
	public  static final String PASSWORD     = "password";
	public  static final String REGIS_ID     = "register_id";
	public  static final String FILE_NAME    = "original_filename";
	public  static final String UPLOAD_FIELD = "upload_field";
	public  static final String LATITUDE     = "lat";
	public  static final String LONGTITUDE   = "lng";
	public  static final String CATEGORY     = "category";
	public  static final String CAT_ID       = "id";
	public  static final String CAT_NAME     = "name";
	public  static final String REMARK       = "remark";
	public  static final String JOB          = "job";
	public  static final String LABEL        = "label";
	public  static final String MEDIA_REMARK = "media_remark";
	public  static final String SERVICE_NAME = "service_name";
	public  static final String SESSION_ID   = "session";
	public  static final String RESULT       = "res";
	public  static final String MESSAGE      = "msg";
	public  static final String TITLE        = "title";
	public  static final String DESCRIPTION  = "desc";
	public  static final String ITEM         = "item";
	public  static final String DATE         = "date";
	public  static final String APP_ID       = "app_id";
	public  static final String MEDIA_ID     = "media_id";
	public  static final String MEDIA_NAME   = "media_name";

	public  static final String SUCCESS_MESSAGE = "success";
	public  static final int FAILED_RESPONSE_CODE = 12345;
	public  static final int CANCEL_TASK_CODE = 67890;
	
	/**
	 * Multipart form data separates header lines and parts with CRLF, not a bare newline.
	 */
	private static final String MULTIPART_LINE_END     = "\r\n";
	
	/**
	 * Each delimiter line is two dashes followed by MULTIPART_CONSTANT, which is the form a
	 * multipart boundary parameter takes; the leading CRLF ends the file data, and the trailing
	 * "--" marks the last part.
	 */
	public static final String MULTIPART_END_BOUNDARY  = "\r\n------------V2ymHFg03ehbqgZCaKO6jy" + "--" + MULTIPART_LINE_END;
	public static final String MULTIPART_BOUNDARY      = "------------V2ymHFg03ehbqgZCaKO6jy\r\n";
	public static final String MULTIPART_CONSTANT      = "----------V2ymHFg03ehbqgZCaKO6jy";

	
	// ======================================================================
	// REGISTRATION REQUEST & RESPONSE
	// ----------------------------------------------------------------------
	
	public static String createLoginRequestString( String passwd, String aisRegId ) {
		// Produces a root with password and register_id children in that order, or null if no
		// DocumentBuilder can be configured.
		String retVal = null;

		XmlBuilder xmlBuilder = null; 
		try {
			DocumentBuilder documentBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			Document document = documentBuilder.newDocument();
			
			xmlBuilder = new XmlBuilder( document, SUSANOO );
			Node susanoo = xmlBuilder.getRoot();

			Node reqPasswd    = xmlBuilder.createChildNode( PASSWORD, passwd );
			Node reqAISRegKey = xmlBuilder.createChildNode( REGIS_ID, aisRegId );

			susanoo.appendChild( reqPasswd );
			susanoo.appendChild( reqAISRegKey );
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			return null;
		}
		
		// xmlBuilder is set here because the catch block returns early.
		retVal = xmlBuilder.toString();

		return retVal;
	}
	
	
	/**
	 * Same as the two-argument version, with an app_id child appended last.
	 */
	public static String createLoginRequestString( String passwd, String aisRegId, String AppId ) {
		String retVal = null;

		XmlBuilder xmlBuilder = null; 
		try {
			DocumentBuilder documentBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			Document document = documentBuilder.newDocument();
			
			xmlBuilder = new XmlBuilder( document, SUSANOO );
			Node susanoo = xmlBuilder.getRoot();

			Node reqPasswd    = xmlBuilder.createChildNode( PASSWORD, passwd );
			Node reqAISRegKey = xmlBuilder.createChildNode( REGIS_ID, aisRegId );
			Node reqAppId = xmlBuilder.createChildNode( APP_ID, AppId );

			susanoo.appendChild( reqPasswd );
			susanoo.appendChild( reqAISRegKey );
			susanoo.appendChild( reqAppId );
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			return null;
		}
		retVal = xmlBuilder.toString();

		return retVal;
	}

	
	public static HashMap<String, String>  parseLoginXmlResponse(String xmlString ) throws ParserConfigurationException, SAXException, IOException {
		LogManager.logD("Response", xmlString);
		
		HashMap<String, String> retMap = new HashMap<String, String>();

		// Trimmed first because an XML declaration must be the very first thing in a document;
		// malformed input throws rather than returning an empty map.
		Document document = XmlParser.parse( xmlString.trim() );
		
		// The reply's root element must be the document's first child node, with no comment or
		// doctype before it.
		Node susanoo = document.getFirstChild();
		NodeList list = susanoo.getChildNodes();
        // Whitespace text nodes are named "#text", so they match no branch and are skipped; a
        // repeated element overwrites the earlier value in the map.
        for (int i = 0; i < list.getLength(); i++) {
        		Log.i("info","list.item("+i+") : " + list.item(i).getNodeName());
        		if (list.item(i).getNodeName().equals(RESULT)){
        			retMap.put(RESULT,list.item(i).getTextContent());
		        }else if (list.item(i).getNodeName().equals(SESSION_ID)){
		        	retMap.put(SESSION_ID,list.item(i).getTextContent());
		        } else if (list.item(i).getNodeName().equals(MESSAGE)) {
		        	retMap.put(MESSAGE,list.item(i).getTextContent());
		        }else if (list.item(i).getNodeName().equals(JOB)) {
		        	retMap.put(JOB,list.item(i).getTextContent());
		        }else if (list.item(i).getNodeName().equals(LABEL)) {
		        	retMap.put(LABEL,list.item(i).getTextContent());
		        }else if (list.item(i).getNodeName().equals(CATEGORY)) { 
		        	NodeList cat = list.item(i).getChildNodes();
		        	for (int j = 0; j < cat.getLength(); j++) {
		        		if (cat.item(j).getNodeName().equals(ITEM)) {
		        			NodeList catItem = cat.item(j).getChildNodes();
		        			// Reset for every item so that an id or name never carries over from
		        			// the previous item.
		        			String catid = null;
		        			String catname = null;
		        			for (int k = 0; k < catItem.getLength(); k++) {
		        				if (catItem.item(k).getNodeName().equals(CAT_ID)) {
		        					catid = catItem.item(k).getTextContent();
		        				} else if (catItem.item(k).getNodeName().equals(CAT_NAME)) {
		        					catname = catItem.item(k).getTextContent();
		        				}
		        			}
		        			retMap.put(catid, catname);
		        		}
		        	}
		        }
        }

		return retMap;
	}
	
	// ======================================================================
	// SUBMIT UPLOAD REQUEST & RESPONSE
	// ----------------------------------------------------------------------
	public static byte[] createUploadString(MediaInfo info, String sessionId) throws IOException{
		ByteArrayOutputStream byteArrayOutputStream = null;
		byte[] retByteArr = null;

		// The bytes end right after the blank line that closes the file part's headers, so the
		// file data must follow them directly.
		String reqData = createRequestString(info, sessionId);
		byteArrayOutputStream = new ByteArrayOutputStream();
		byteArrayOutputStream.write(reqData.getBytes("UTF-8"));
		
		retByteArr = byteArrayOutputStream.toByteArray();
		
		byteArrayOutputStream.close();
		
		return retByteArr;
	}
	
	/**
	 * The whole multipart body: the preamble from createUploadString, the file, then
	 * MULTIPART_END_BOUNDARY. An image is re-encoded as JPEG at quality; a video (quality -1) is
	 * sent as it is.
	 */
	public static byte[] createUploadMediaRequest(MediaInfo info, int quality, String sessionId) throws IOException{
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		byteArrayOutputStream.write(createUploadString(info, sessionId));
		
		// Any quality other than -1 is passed to Bitmap.compress, which takes 0 to 100.
		if (quality != -1) {
			Bitmap bitmap = BitmapFactory.decodeFile(info.getPath());
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
			// Frees the pixel memory once compress has written the JPEG bytes into the stream.
			bitmap.recycle();
		} else {
			FileInputStream fileInputStream = new FileInputStream(info.getPath());
			// Copies in 10 KB chunks and writes only the count read, since the last chunk is
			// usually partial; the whole file still ends up in memory.
			byte[] buffer = new byte[10 * 1024];
			int read;
			while ((read = fileInputStream.read(buffer)) != -1) {
				byteArrayOutputStream.write(buffer, 0, read);
			}
			fileInputStream.close();
		}
		
		byteArrayOutputStream.write(MULTIPART_END_BOUNDARY.getBytes("UTF-8"));
		byte[] retByteArr = byteArrayOutputStream.toByteArray();
		byteArrayOutputStream.close();
		
		return retByteArr;
	}
	
	public static String createRequestString(MediaInfo info, String sessionId){
		// The first part, named by XML, holds its headers, a blank line made of two CRLFs, the
		// XML, a CRLF and then the next boundary line.
		StringBuffer buffer = new StringBuffer(MULTIPART_BOUNDARY);
		buffer.append("Content-Disposition: form-data; name=\"").append(XML).append("\"")
		.append(MULTIPART_LINE_END).append(MULTIPART_LINE_END).append(createUploadRequestString(info, sessionId))
		.append(MULTIPART_LINE_END).append(MULTIPART_BOUNDARY);
		
		// The filename is the FILE_NAME constant plus the media's extension, so "jpg" gives
		// "original_filename.jpg"; two CRLFs end the headers so the body can follow.
		buffer.append("Content-Disposition: form-data; name=\"").append(UPLOAD_FIELD).append("\"")
		.append("; filename=\"").append(FILE_NAME + "." + info.getExtension()).append("\"").append(MULTIPART_LINE_END)
		.append("Content-Type: ").append(info.getMimeType()).append(MULTIPART_LINE_END).append(MULTIPART_LINE_END);
		return buffer.toString();
	}
	
	/**
	 * Children appear in the order session, date, lat, lng, title, desc, job, category,
	 * media_remark, remark; remark indexes 0 to 3 map to title, desc, media_remark and remark.
	 * Returns null if no DocumentBuilder can be configured.
	 */
	public static String createUploadRequestString(MediaInfo info, String sessionId) {
		String reqData = null;
		XmlBuilder xmlBuilder = null;
		try {
			DocumentBuilder documentBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			Document document = documentBuilder.newDocument();
			xmlBuilder = new XmlBuilder(document, SUSANOO);
			
			Node susanoo = xmlBuilder.getRoot();
			// Created empty and filled below with one id child per comma-separated value.
			Node categoryNode = xmlBuilder.createChildNode(CATEGORY, null);
			
			Node sessionIdNode = xmlBuilder.createChildNode(SESSION_ID, sessionId);
			// The date comes from when the media was taken, not from the time of submission.
			Node submitDate    = xmlBuilder.createChildNode(DATE, getSubmitDate(info.getTakenDateTimeMS()));
			// String concatenation turns the coordinate into text for the element.
			Node latitudeNode  = xmlBuilder.createChildNode(LATITUDE, info.getLatitude()+"");
			Node longtitudeNode= xmlBuilder.createChildNode(LONGTITUDE, info.getLongitude()+"");
			Node titleNode     = xmlBuilder.createChildNode(TITLE, info.getRemark(0));
			Node decsNode      = xmlBuilder.createChildNode(DESCRIPTION, info.getRemark(1));
			Node jobNode       = xmlBuilder.createChildNode(JOB, info.getJobId());
			Node remarkNode    = xmlBuilder.createChildNode(REMARK, info.getRemark(3));
			Node catRemark     = xmlBuilder.createChildNode(MEDIA_REMARK, info.getRemark(2));
			
			// For example, "3,5" yields ids "3" and "5"; trailing empty values are dropped by
			// split, while an empty group still yields one id made from an empty string.
			String[] catids= info.getCatIdGroup().split(",");
			susanoo.appendChild(sessionIdNode);
			susanoo.appendChild(submitDate);
			susanoo.appendChild(latitudeNode);
			susanoo.appendChild(longtitudeNode);
			susanoo.appendChild(titleNode);
			susanoo.appendChild(decsNode);
			susanoo.appendChild(jobNode);
			susanoo.appendChild(categoryNode);
			// Ids are appended after categoryNode is already in the tree, which still places them
			// inside it because DOM nodes are live.
			for(String catId : catids){
				Node idNode        = xmlBuilder.createChildNode(CAT_ID, catId);
				categoryNode.appendChild(idNode);
			}
			
			susanoo.appendChild(catRemark);
			susanoo.appendChild(remarkNode);

		}catch (ParserConfigurationException e) {
				e.printStackTrace();
				return reqData;
		}
		reqData = xmlBuilder.toString();
		
		return reqData;
	}
	
	// Dates are sent in the Buddhist Era year (Gregorian + 543)
	private static String getSubmitDate(){
		String submitDate = "";
		// Uses the current clock instead of a given time.
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.YEAR, 543);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
		submitDate = format.format(cal.getTime());
		return submitDate;
	}
	
	@SuppressWarnings("deprecation")
	private static String getSubmitDate(long timeMilis){
		String submitDate = "";
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
		Date date = new Date(timeMilis);
		// getYear counts from 1900, so a 2020 date gives 120, becomes 663, and is formatted as
		// 2563 in the default time zone; the deprecated Date calls are why the warning is
		// suppressed.
		date.setYear(date.getYear()+543);
		submitDate = format.format(date);
		return submitDate;
	}
	
	/**
	 * Keeps only res and msg; the root element must be the document's first child, as for the
	 * login reply.
	 */
	public static HashMap<String, String>  parseUploadMediaXmlResponse(String xmlString ) throws ParserConfigurationException, SAXException, IOException {
		HashMap<String, String> retMap = new HashMap<String, String>();
		LogManager.logD(xmlString);
		
		Document document = XmlParser.parse( xmlString.trim() );
		
		Node susanoo = document.getFirstChild();
		NodeList list = susanoo.getChildNodes();
        for (int i = 0; i < list.getLength(); i++) {
		        if (list.item(i).getNodeName().equals(RESULT)){
		        	retMap.put(RESULT,list.item(i).getTextContent());
		        }else if (list.item(i).getNodeName().equals(MESSAGE)) {
		        	retMap.put(MESSAGE,list.item(i).getTextContent());
		        }
        }

		return retMap;

	}
	


}
