/*
 * Builds a horizontal-axis panel whose single child is a panel tree read by JAXB from an XML
 * fragment. The string setter serves the required "fragment" attribute. It opens the named
 * resource as UTF-8 and passes the reader to the Reader overload. That overload parses with DTDs
 * and external entities disabled, casts the root to SLFlowPanel, sets it as the only child and
 * registers it. I/O, JAXB and stream failures are all rethrown as IllegalArgumentException with
 * the cause attached.
 */
package obvetec.nhpack.widgets;

import obvetec.cg.sldocannotation.Description;
import obvetec.nhpack.resources.ResourceLoader;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import javax.swing.BoxLayout;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;

/**
 * Permet d'inclure un fragment XML chargé via JAXB (*.xml)
 */
@XmlType( name = "SLInclude" )
@Description("Ce composant permet à l'utilisateur d'encoder du texte en clair.\n" +
             "Pour encoder un mot de passe, utilisez le composant <a href='SLPasswordField.html'>SLPasswordField</a>.")
public class SLInclude extends SLFlowPanel{

    public static final String FRAGMENT_FIELD = "fragment";
    
    private final transient ResourceLoader loader = new ResourceLoader();
    
    public SLInclude(){
        super(BoxLayout.X_AXIS);
    }
    
    @XmlAttribute( name = FRAGMENT_FIELD, required = true)
    public void setFragment(String value){
        // Try-with-resources closes the reader and its wrapped stream once parsing ends, including
        // when it fails.
        try(Reader input = new InputStreamReader(loader.loadResourceAsStream(value), StandardCharsets.UTF_8)){
            setFragment(input);
        }catch(IOException ex){
            // The setter declares no checked exceptions, so the I/O failure is wrapped in an
            // unchecked exception.
            throw new IllegalArgumentException("Impossible de charger la classe : " + ex.getLocalizedMessage(), ex);
        }
    }
    
    public void setFragment(Reader input){
        try{
            // Only these two classes are given to the context as roots, so the fragment's root
            // element must map to one of them.
            JAXBContext context = JAXBContext.newInstance(SLHorizontalPanel.class, SLVerticalPanel.class);
            Unmarshaller importer = context.createUnmarshaller();
            // Lecture sans DTD ni entités externes
            XMLInputFactory xif = XMLInputFactory.newInstance();
            // Setting these properties on the factory makes the stream reader neither resolve
            // external entities nor process a DTD.
            xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            SLFlowPanel p = (SLFlowPanel) importer.unmarshal(xif.createXMLStreamReader(input));
            // The parsed panel is passed as the only entry of the children array, then registered.
            setChildren(new SLWidgetNode[]{p});
            register(p);
        }catch(JAXBException | XMLStreamException ex){
            throw new IllegalArgumentException("Impossible de charger la classe : " + ex.getLocalizedMessage(), ex);
        }
    }
    
    public String getFragment(){
        return "";
    }
    
}
