/*
 * Contract for building an SLWindow from XML given as a string, a byte stream or a character
 * reader.
 */
package obvetec.nhpack.datasources;

import obvetec.nhpack.widgets.SLWindow;

import java.io.InputStream;
import java.io.Reader;

public interface SLPackReader {
    SLWindow importFrom(String xmlString);
    SLWindow importFrom(InputStream xmlInputStream);
    SLWindow importFrom(Reader xmlReader);
}
