/*
 * Fetches an XML ad response over HTTP and maps the root element's children onto an AdInfo.
 * parseAdResponse calls fetchXml, which sets up a DOM builder with external entity loading
 * switched off through setFeatureIfSupported, downloads the URL with 30-second timeouts and parses
 * the body. Top-level element names match without regard to case, while the url, browserOpenUrl
 * and message children must match exactly. A null document gives null, while a document with no
 * recognised elements gives an empty AdInfo.
 */
package net.belvevo.belvevoAdnet.parser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import net.belvevo.belvevoAdnet.config.UrlTemplates;
import net.belvevo.belvevoAdnet.sdk.model.AdInfo;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class AdResponseParser implements UrlTemplates {

	public static AdInfo parseAdResponse(String src) {
		Document dom = fetchXml(src);
		
		AdInfo info = new AdInfo();
		
		if (dom != null) {
			Element docElm = dom.getDocumentElement();
			 
			NodeList nl = docElm.getChildNodes();
		
			// Only direct children of the root are examined, in document order, so a later element
			// of the same name overwrites an earlier one.
			for(int i = 0; i<nl.getLength(); i++) {
				Node n = nl.item(i);
				
				String nodeName = n.getNodeName();
				
				// Text nodes between elements and empty elements have no first child, so this
				// check skips them.
				if (n != null && n.getFirstChild() != null) {
					
					if (nodeName.equalsIgnoreCase("mode")) {
						info.setMode(n.getFirstChild().getNodeValue());
						
					} else if(nodeName.equalsIgnoreCase("browser")) {
	        			// A value that is not an integer leaves the browser setting as it was
	        			// instead of failing the whole parse.
	        			try {
		        			info.setBrowser(Integer.parseInt(n.getFirstChild().getNodeValue()));
	        			} catch(NumberFormatException e) {
	    					StringBuilder builder = new StringBuilder();
	    					builder.append(e.getMessage());
	        			} 
					
					} else if(nodeName.equalsIgnoreCase("refreshTime")) {
	        			// Same rule as browser: a non-numeric refreshTime keeps whatever AdInfo
	        			// already held.
	        			try {
		        			info.setRefreshTime(Integer.parseInt(n.getFirstChild().getNodeValue()));
	        			} catch(NumberFormatException e) {
	    					StringBuilder builder = new StringBuilder();
	    					builder.append(e.getMessage());
	        			}
					
				    } else if(nodeName.equalsIgnoreCase("adHtml")) {
					// Only the first child node is taken, so the value is the leading text or
					// CDATA node of adHtml.
					info.setAdHtml(n.getFirstChild().getNodeValue());
					
				    } else if(nodeName.equalsIgnoreCase("convUrls")) {
        				// Collects each url child that has text, in document order; browserOpenUrl
        				// sets a single value, and when several appear the last one wins.
        				List<String> convUrls = new ArrayList<String>();
        				NodeList child = n.getChildNodes();
        				for(int j = 0; j<child.getLength(); j++) {
        					if (child.item(j).getNodeName().equals("url")) {
        						if (child.item(j).getFirstChild()!=null && child.item(j).getFirstChild().getNodeValue()!=null) {
        							convUrls.add(child.item(j).getFirstChild().getNodeValue());
        						}
        					} else if (child.item(j).getNodeName().equals("browserOpenUrl")) {
        						Node node = child.item(j).getFirstChild();
        						if (node != null && node.getNodeValue() != null) {
        							info.setBrowserOpenUrl(node.getNodeValue());
        						}
        					}
        				}
        				// The list is set even when empty, replacing any list from an earlier
        				// convUrls element.
        				info.setConvUrls(convUrls);
	        		} else if(nodeName.equalsIgnoreCase("error")) {
	        			NodeList child = n.getChildNodes();
	        			for(int j = 0; j<child.getLength(); j++) {
	        				// Each message child with text is passed to addErrorMessage in order,
	        				// so several messages give several entries.
	        				if (child.item(j).getNodeName().equals("message") && child.item(j).getFirstChild()!=null && child.item(j).getFirstChild().getNodeValue()!=null) {
	        					info.addErrorMessage(child.item(j).getFirstChild().getNodeValue());
	        				}
	        			}
					}
				}
			}
		} else {
			return null;
		}
		return info;
	}

	// Any failure while fetching or parsing yields a null document.
	private static Document fetchXml(String target) {
		DocumentBuilder builder;
		Document dom = null;
		try {
			DocumentBuilderFactory dbfactory = DocumentBuilderFactory.newInstance();
			// Each feature is set on its own, so a parser that rejects one name still gets the
			// others.
			setFeatureIfSupported(dbfactory, "http://xml.org/sax/features/external-general-entities", false);
			setFeatureIfSupported(dbfactory, "http://xml.org/sax/features/external-parameter-entities", false);
			setFeatureIfSupported(dbfactory, "http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			dbfactory.setExpandEntityReferences(false);
			builder = dbfactory.newDocumentBuilder();
			HttpGet httpget = new HttpGet(target);
			HttpClient client = new DefaultHttpClient();
			HttpParams param = client.getParams();
			// Both the connect timeout and the socket read timeout are 30000 ms, that is 30
			// seconds.
			HttpConnectionParams.setConnectionTimeout(param, 30000);
			HttpConnectionParams.setSoTimeout(param, 30000);
			HttpResponse response = client.execute(httpget);
			// The body is parsed whatever the HTTP status code is.
			InputStream in = response.getEntity().getContent();
			
			dom = builder.parse(in);
		} catch(Exception e) {
		}
		return dom;
	}

	/**
	 * A ParserConfigurationException means the factory lacks the feature; it is ignored and
	 * fetching goes on with the parser's defaults.
	 */
	private static void setFeatureIfSupported(DocumentBuilderFactory factory, String feature, boolean value) {
		try {
			factory.setFeature(feature, value);
		} catch (ParserConfigurationException e) {
		}
	}
}
