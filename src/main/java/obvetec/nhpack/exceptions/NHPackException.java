/*
 * Defines an unchecked framework exception whose three constructors all delegate to the last one,
 * which prefixes the message with the current local date-time and a fixed tag.
 */
package obvetec.nhpack.exceptions;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Classe interne reprenant les erreurs produite par le framework
 *
 */
public class NHPackException extends RuntimeException{
    public NHPackException(String msg){
        this(msg, null);
    }

    public NHPackException(Throwable cause) {
        this("", cause);
    }

    public NHPackException(String message, Throwable cause) {
        // A message "x" becomes "[time][NHPack]x", with time in ISO local format; the cause-only
        // constructor passes an empty message, leaving just the prefix.
        super(String.format("[%s][NHPack]%s",
                LocalDateTime.now().format(DateTimeFormatter.ISO_LOCAL_DATE_TIME),
                message), cause);
    }
}
