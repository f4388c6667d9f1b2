/*
 * Starts Tomcat through Bootstrap, builds a TLS client context that trusts the keystore one level
 * above catalina.home, and checks that an HTTPS request to port 18443 gets a 404. Stopping happens
 * in finally, even when the request or assertion throws.
 */
package com.selvovo.hub.tomcat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.net.URL;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.apache.catalina.startup.Bootstrap;
import org.junit.jupiter.api.Test;

/**
 * Starts Tomcat from the project's {@code tomcat/conf} with the test properties file, which sets
 * the ports only, so the keystore comes from the defaults.
 */
class TomcatStartTest {

    @Test
    void servesHttpsOnThePortFromTheFileWithTheDefaultKeystore() throws Exception {
        Bootstrap bootstrap = new Bootstrap();
        bootstrap.start();
        try {
            File keystore = new File(System.getProperty("catalina.home"), "../insecureKeystore");
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // The keystore serves as trust material, so the handshake accepts the certificate the
            // server presents.
            trust.init(KeyStore.getInstance(keystore, "changeit".toCharArray()));
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, trust.getTrustManagers(), null);
            HttpsURLConnection connection = (HttpsURLConnection) new URL("https://localhost:18443/").openConnection();
            connection.setSSLSocketFactory(context.getSocketFactory());
            // Getting any status code means the TLS handshake succeeded; 404 is what this root
            // path is expected to return.
            assertEquals(404, connection.getResponseCode());
        } finally {
            // Stopping releases the ports for later tests.
            bootstrap.stop();
        }
    }
}
