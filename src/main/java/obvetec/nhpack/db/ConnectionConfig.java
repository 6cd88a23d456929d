/*
 * Collects host, database, user name and password for a database connection and turns them into a
 * connection string. Subclasses supply a template through getJDBCChain that holds the four marker
 * constants. buildConnectionString checks that all four values are set, then swaps each marker for
 * its value. The withX setters return the same instance, so they can be chained before the build
 * call.
 */
package obvetec.nhpack.db;

import obvetec.nhpack.exceptions.NHPackException;
import obvetec.nhpack.utils.StringHelper;

import java.util.Properties;

public abstract class ConnectionConfig {
    /**
     * Each constant is both the key in the properties store and the literal marker searched for in
     * the template.
     */
    public static final String USERNAME = "<username>",
            DATABASE = "<database>",
            HOST = "<host>",
            PASSWORD = "<password>";
    
    private final Properties properties;

    ConnectionConfig() {
        this.properties = new Properties();
    }

    public String getUserName() {
        return properties.getProperty(USERNAME);
    }

    public ConnectionConfig withUserName(String userName) {
        // Properties is a Hashtable, so passing a null value to any of these setters throws
        // NullPointerException.
        properties.put(USERNAME, userName);
        return this;
    }

    public String getPassword() {
        return properties.getProperty(PASSWORD);
    }

    public ConnectionConfig withPassword(String password) {
        properties.put(PASSWORD, password);
        return this;
    }

    public String getHost() {
        return properties.getProperty(HOST);
    }

    public ConnectionConfig withHost(String host) {
        properties.put(HOST, host);
        return this;
    }

    public String getDatabase() {
        return properties.getProperty(DATABASE);
    }

    public ConnectionConfig withDatabase(String database) {
        properties.put(DATABASE, database);
        return this;
    }

    protected abstract String getJDBCChain();
    
    public String buildConnectionString() {
        try {
            validateFields();
        }
        catch (IllegalArgumentException ex) {
            // A value that is null or only whitespace fails validation, and that failure is
            // rethrown as NHPackException with the original as its cause.
            throw new NHPackException("[ConnectionConfig]Plusieurs paramètres de connexion manquent", ex);
        }
        
        // Every value is put in literally, "$" and "\" included.
        return getJDBCChain()
                    .replace(HOST, getHost())
                    .replace(DATABASE, getDatabase())
                    .replace(USERNAME, getUserName())
                    .replace(PASSWORD, getPassword());
    }

    private void validateFields() {
        StringHelper.assertStringNotNullOrWhiteSpace(getHost(), String.format("param %s is no set", HOST));
        StringHelper.assertStringNotNullOrWhiteSpace(getDatabase(), String.format("param %s is no set", DATABASE));
        StringHelper.assertStringNotNullOrWhiteSpace(getUserName(), String.format("param %s is no set", USERNAME));
        StringHelper.assertStringNotNullOrWhiteSpace(getPassword(), String.format("param %s is no set", PASSWORD));
    }
}
