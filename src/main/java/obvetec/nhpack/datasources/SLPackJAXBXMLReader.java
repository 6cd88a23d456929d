/*
 * Turns XML text, a byte stream or a character reader into an SLWindow object tree through JAXB.
 * The String and InputStream entry points wrap their input as a Reader and hand it to the Reader
 * overload, which holds all the parsing. That overload builds a fresh context and unmarshaller on
 * each call and feeds them a StAX reader with DTD processing turned off.
 */
package obvetec.nhpack.datasources;

import obvetec.nhpack.widgets.SLDialog;
import obvetec.nhpack.widgets.SLMainWindow;
import obvetec.nhpack.widgets.SLWindow;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class SLPackJAXBXMLReader implements SLPackReader {
    
    @Override
    public SLWindow importFrom(String xmlString) {
        return importFrom(new StringReader(xmlString));
    }

    @Override
    public SLWindow importFrom(InputStream xmlInputStream) {
        // The stream is decoded as UTF-8, the XML default, whatever the platform charset.
        return importFrom(new InputStreamReader(xmlInputStream, StandardCharsets.UTF_8));
    }

    @Override
    public SLWindow importFrom(Reader xmlReader) {
        try {
            // The context is given the base window type and both subclasses, so a document whose
            // root is a main window or a dialog can be unmarshalled and returned as an SLWindow.
            final JAXBContext context = JAXBContext.newInstance(
                    SLWindow.class, 
                    SLMainWindow.class, 
                    SLDialog.class);
            final Unmarshaller importer = context.createUnmarshaller();

            // DTDs and external entities are refused to keep the parser from reading foreign resources
            final XMLInputFactory inputFactory = XMLInputFactory.newFactory();
            inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            final XMLStreamReader safeReader = inputFactory.createXMLStreamReader(xmlReader);

            return (SLWindow)importer.unmarshal(safeReader);
        }
        catch(JAXBException | XMLStreamException ex) {
            // Binding and parsing failures both leave as IllegalArgumentException, which keeps the
            // cause and its localized message.
            throw new IllegalArgumentException("Impossible de charger la classe : " + ex.getLocalizedMessage(), ex);
        }
    }
}
