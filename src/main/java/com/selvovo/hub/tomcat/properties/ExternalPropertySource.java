/*
 * Supplies values for Tomcat configuration placeholders by looking keys up in an optional
 * properties file, falling back to a fixed default table. The constructor reads the file once, and
 * each later getProperty call consults that snapshot before the defaults. Keys absent from the
 * file, or every key when no file is loaded, resolve to the defaults, and to null when neither has
 * them. The key-alias default is null, which the connector protocol class in this document relies
 * on to detect an unresolved placeholder.
 */
package com.selvovo.hub.tomcat.properties;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;

import org.apache.juli.logging.Log;
import org.apache.juli.logging.LogFactory;
import org.apache.tomcat.util.IntrospectionUtils;
import org.eclipse.jdt.annotation.Nullable;

/**
 * Resolves properties from an external properties file whose location is given by the
 * {@code TASKTOP_HUB_PROPERTIES_FILE} environment variable, falling back to built-in defaults.
 */
public class ExternalPropertySource implements IntrospectionUtils.PropertySource {

    private static final Log LOG = LogFactory.getLog(ExternalPropertySource.class);

    private static final String TASKTOP_HUB_PROPERTIES_FILE = "TASKTOP_HUB_PROPERTIES_FILE";

    /**
     * Filled once in the static block; getProperty uses it for any key the file lacks.
     */
    static final Map<String, String> DEFAULT_VALUES = new HashMap<>();

    static final String PORT_PROPERTY = "server.port";

    static final String REDIRECT_PORT_PROPERTY = "server.redirect.port";

    static final String SHUTDOWN_PORT_PROPERTY = "server.shutdown.port";

    static final String TOMCAT_CONNECTION_TIMEOUT_PROPERTY = "server.tomcat.connection-timeout";

    static final String SSL_KEY_STORE_PROPERTY = "server.ssl.key-store";

    static final String SSL_KEY_STORE_PASSWORD_PROPERTY = "server.ssl.key-store-password";

    static final String SSL_KEY_STORE_TYPE_PROPERTY = "server.ssl.key-store-type";

    public static final String SSL_KEY_ALIAS_PROPERTY = "server.ssl.key-alias";

    /**
     * Empty when the environment variable is unset or names a path that does not exist.
     */
    private final Optional<Properties> externalProperties;

    static {
        DEFAULT_VALUES.put(PORT_PROPERTY, "8443");
        DEFAULT_VALUES.put(REDIRECT_PORT_PROPERTY, "8080");
        DEFAULT_VALUES.put(SHUTDOWN_PORT_PROPERTY, "8005");
        DEFAULT_VALUES.put(TOMCAT_CONNECTION_TIMEOUT_PROPERTY, "90000");
        // The catalina.home system property must be set before this class loads; otherwise concat
        // is called on null and class initialization fails.
        DEFAULT_VALUES.put(SSL_KEY_STORE_PROPERTY, System.getProperty("catalina.home").concat("/../insecureKeystore"));
        DEFAULT_VALUES.put(SSL_KEY_STORE_PASSWORD_PROPERTY, "changeit");
        DEFAULT_VALUES.put(SSL_KEY_STORE_TYPE_PROPERTY, "JKS");
        DEFAULT_VALUES.put(SSL_KEY_ALIAS_PROPERTY, null);
    }

    public ExternalPropertySource() {
        externalProperties = getTasktopHubPropertiesFile();
    }

    public String getProperty(@Nullable String key) {
        // Optional.map turns a null lookup into empty, so a file without the key still falls back,
        // e.g. server.port missing from the file yields "8443".
        return externalProperties.map(p -> p.getProperty(key)).orElse(DEFAULT_VALUES.get(key));
    }

    private Optional<Properties> getTasktopHubPropertiesFile() {

        String propertiesFile = System.getenv(TASKTOP_HUB_PROPERTIES_FILE);
        if (propertiesFile == null) {
            return Optional.empty();
        }

        final File externalPropertiesFile = new File(propertiesFile);
        if (externalPropertiesFile.exists()) {
            try (FileInputStream fileInputStream = new FileInputStream(externalPropertiesFile)) {
                Properties properties = new Properties();
                properties.load(fileInputStream);
                return Optional.of(properties);
            } catch (IOException e) {
                LOG.warn("Unable to read the tasktop-hub.properties file.", e);
                // A file that exists but cannot be read makes construction fail rather than
                // silently using defaults.
                throw new IllegalStateException(e);
            }
        }
        // A configured path with no file behind it is treated like an unset variable.
        return Optional.empty();
    }
}
