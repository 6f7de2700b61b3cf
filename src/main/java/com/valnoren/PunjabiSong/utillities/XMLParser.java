/*
 * Fetches a feed by HTTP POST and reads it as a DOM: getXmlFromUrl returns the body text,
 * getDomElement turns that text into a Document, and getValue pulls single tag texts out of its
 * elements.
 */
package com.valnoren.PunjabiSong.utillities;

import android.util.Log;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XMLParser {

    /**
     * Posts the pairs (none when null) to url and returns the response body.
     */
    public String getXmlFromUrl(String url, ArrayList<NameValuePair> postParameters) throws IOException {
        // Each call makes a new client, so nothing is shared between requests.
        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(url);
        if (postParameters != null) {
            // The body is form-encoded; with null pairs the POST is sent without one.
            httpPost.setEntity(new UrlEncodedFormEntity(postParameters));
        }
        // Connection failures reach the caller as IOException.
        HttpResponse httpResponse = httpClient.execute(httpPost);
        // EntityUtils uses the charset the response names, and ISO-8859-1 when it names none.
        return EntityUtils.toString(httpResponse.getEntity());
    }

    /**
     * Parses xml; text that is not XML gives an empty document.
     */
    public Document getDomElement(String xml) {
        DocumentBuilder builder;
        try {
            builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            // A parser that cannot be configured is treated as a programming error and rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
        try {
            return builder.parse(new InputSource(new StringReader(xml)));
        } catch (SAXException e) {
            Log.e("XMLParser", e.toString());
        } catch (IOException e) {
            Log.e("XMLParser", e.toString());
        }
        // Returns an empty Document, so callers' lookups find no elements instead of receiving
        // null.
        return builder.newDocument();
    }

    /**
     * The text of the first tag element under item, "" when there is none.
     */
    public String getValue(Element item, String tag) {
        NodeList nodes = item.getElementsByTagName(tag);
        // getElementsByTagName searches all descendants, so a matching tag nested deeper also
        // counts, and getTextContent joins the text of its whole subtree.
        return nodes.getLength() > 0 ? nodes.item(0).getTextContent() : "";
    }
}
