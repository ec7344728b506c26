package at.ixdavan.genome.marsclient;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The connection settings of the MARS client: server URL, user, password and the timeout of a
 * SOAP call. The defaults come from marsclient.properties on the class path; a system property of
 * the same name (e.g. -Dmars.server=...) replaces a default.
 */
public class ServerConnection {

    private static ServerConnection instance;

    private String serverURL;
    private String user;
    private String password;
    private int serverConnectionTimeout;

    private ServerConnection() {
        Properties settings = new Properties();
        // Without marsclient.properties on the class path the stream is null and nothing is
        // loaded. The try closes the stream either way.
        try (InputStream in = ServerConnection.class.getResourceAsStream("/marsclient.properties")) {
            if (in != null) {
                settings.load(in);
            }
        } catch (IOException e) {
            // A read error is only printed, and construction goes on with whatever was loaded.
            e.printStackTrace();
        }
        // A system property wins over the file, and the file wins over the built-in default. With
        // neither set, the URL, user and password are empty strings.
        serverURL = System.getProperty("mars.server", settings.getProperty("mars.server", ""));
        user = System.getProperty("mars.user", settings.getProperty("mars.user", ""));
        password = System.getProperty("mars.password", settings.getProperty("mars.password", ""));
        // The timeout defaults to 60000 ms, i.e. 60 s. A value that is not an integer makes
        // parseInt throw NumberFormatException out of the constructor. The instance then stays
        // null, so the next getInstance call tries again.
        serverConnectionTimeout = Integer.parseInt(
            System.getProperty("mars.timeout", settings.getProperty("mars.timeout", "60000")));
    }

    /**
     * @return the settings
     */
    public static synchronized ServerConnection getInstance() {
        // Because getInstance is synchronized, concurrent first calls still build only one
        // instance.
        if (instance == null) {
            instance = new ServerConnection();
        }
        return instance;
    }

    /**
     * @return the URL of the server's ClientConnector service
     */
    public String getServerURL() {
        return serverURL;
    }

    /**
     * @param serverURL the URL of the server's ClientConnector service
     */
    public void setServerURL(String serverURL) {
        // Every caller shares the one instance, so a setter changes the value for all later
        // readers.
        this.serverURL = serverURL;
    }

    /**
     * @return the user name
     */
    public String getUser() {
        return user;
    }

    /**
     * @param user the user name
     */
    public void setUser(String user) {
        this.user = user;
    }

    /**
     * @return the password
     */
    public String getPassword() {
        return password;
    }

    /**
     * @param password the password
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * @return the timeout of a SOAP call in milliseconds
     */
    public int getServerConnectionTimeout() {
        return serverConnectionTimeout;
    }
}
