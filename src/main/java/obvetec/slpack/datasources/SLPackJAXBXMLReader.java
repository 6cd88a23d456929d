/*
 * Unmarshals an SLTopLevelWindow from XML given as a string, byte stream or character reader. The
 * String and InputStream overloads wrap their source in a Reader and delegate to the Reader
 * overload. That overload builds a JAXB context and parses through a namespace-aware SAX reader
 * with external entities and external DTD loading disabled. JAXB and parser failures surface as
 * IllegalArgumentException.
 */
package obvetec.slpack.datasources;

import obvetec.slpack.widgets.SLDialog;
import obvetec.slpack.widgets.SLForm;
import obvetec.slpack.widgets.SLTopLevelWindow;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.sax.SAXSource;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Chargement de données XML depuis une source de donnée avec JAXB
 * 
 */
public class SLPackJAXBXMLReader implements SLPackReader {

    @Override
    public SLTopLevelWindow importFrom(String source) {
        return importFrom(new StringReader(source));
    }

    @Override
    public SLTopLevelWindow importFrom(InputStream source) {
        // Decodes as UTF-8, the XML default, whatever the platform's charset.
        return importFrom(new InputStreamReader(source, StandardCharsets.UTF_8));
    }

    @Override
    public SLTopLevelWindow importFrom(Reader source) {
        try {
            // A new context is built on each call, and SLForm and SLDialog are listed so the
            // unmarshaller knows their elements.
            JAXBContext context = JAXBContext.newInstance(
                    SLTopLevelWindow.class, SLForm.class, SLDialog.class);
            Unmarshaller importer = context.createUnmarshaller();
            // Analyseur sans résolution des entités externes
            SAXParserFactory parserFactory = SAXParserFactory.newInstance();
            // JAXB matches elements by namespace, so it needs namespace-aware SAX events.
            parserFactory.setNamespaceAware(true);
            parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parserFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            // Built from a Reader, the InputSource gets characters that are already decoded, so
            // the XML's own encoding declaration is not used.
            SAXSource xmlSource = new SAXSource(parserFactory.newSAXParser().getXMLReader(), new InputSource(source));
            // A root that is not an SLTopLevelWindow throws ClassCastException, which the catch
            // below does not convert.
            return (SLTopLevelWindow) importer.unmarshal(xmlSource);
        } catch (JAXBException | ParserConfigurationException | SAXException ex) {
            throw new IllegalArgumentException("Impossible de charger la classe : " + ex.getLocalizedMessage(), ex);
        }
    }
    
}
