/*
 * Base for configurations backed by a JDBC driver. Construction loads the named driver class so
 * that it can register itself, and a class that cannot be found surfaces as NHPackException.
 */
package obvetec.nhpack.db;

import obvetec.nhpack.exceptions.NHPackException;

import java.sql.Driver;

public abstract class JdbcConnectionConfig extends ConnectionConfig {
    private static Class<Driver> driver = null;
    
    public JdbcConnectionConfig(String driverName) {
        if(driver == null) {
            loadDriver(driverName);
        }
    }
    
    private void loadDriver(String className) {
        try {
            Class.forName(className);
        }
        catch(ClassNotFoundException ex) {
            throw new NHPackException("[ConnectionConfig] Le pilote Jdbc est absent.", ex);
        }        
    }
}
