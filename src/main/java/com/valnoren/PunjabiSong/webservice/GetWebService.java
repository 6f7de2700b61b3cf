/*
 * Passes a URL and its name-value parameters to XMLParser.getXmlFromUrl and returns the resulting
 * string.
 */
package com.valnoren.PunjabiSong.webservice;

import com.valnoren.PunjabiSong.utillities.XMLParser;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class GetWebService {
	public String exceptionInloading="";
	/**
	 * An IOException from the parser is not caught here and reaches the caller.
	 */
	public String callWebService(String url, ArrayList<NameValuePair> postParameters) throws IOException {
		XMLParser getData=new XMLParser();
		return getData.getXmlFromUrl(url,postParameters);	
	}
}
