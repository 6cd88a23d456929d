package obvetec.slpack.datasources;

import obvetec.slpack.widgets.SLTopLevelWindow;

import java.io.InputStream;
import java.io.Reader;

/**
 * Contrat commun Ã  tous les lecteurs de donnÃ©es.
 *
 */
public interface SLPackReader {
    /**
     * The String overload takes the XML text itself, not a file path.
     */
    public SLTopLevelWindow importFrom(String source);
    public SLTopLevelWindow importFrom(InputStream source);
    public SLTopLevelWindow importFrom(Reader source);
}
