// Stand-in for the native Expat parser behind android.util.Xml.parse, which the Robolectric host
// does not have: the same SAX events from the JDK's namespace-aware parser, so the SDK's feed
// loaders run as on a device. A Robolectric shadow, registered in
// src/test/resources/robolectric.properties.
package host;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

@Implements(Xml.class)
public class ShadowXml {

	@Implementation
	protected static void parse(InputStream in, Xml.Encoding encoding, ContentHandler contentHandler)
			throws IOException, SAXException {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XMLReader reader = factory.newSAXParser().getXMLReader();
			reader.setContentHandler(contentHandler);
			reader.setErrorHandler(new DefaultHandler()); // throws on a fatal error, prints nothing
			InputSource source = new InputSource(in);
			source.setEncoding(encoding.name().replace('_', '-'));
			reader.parse(source);
		} catch (ParserConfigurationException e) {
			// A JAXP setup failure comes out here as a SAXException; Android's own parse has no
			// such step.
			throw new SAXException(e);
		}
	}
}
