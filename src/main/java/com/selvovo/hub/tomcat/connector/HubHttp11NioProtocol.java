/*
 * Extends Tomcat's NIO HTTP/1.1 connector protocol so that a keyAlias attribute still holding the
 * literal key-alias placeholder is passed to the superclass as null instead of as that text.
 */
package com.selvovo.hub.tomcat.connector;

import org.apache.coyote.http11.Http11NioProtocol;
import org.apache.juli.logging.Log;
import org.apache.juli.logging.LogFactory;
import org.eclipse.jdt.annotation.Nullable;

import com.selvovo.hub.tomcat.properties.ExternalPropertySource;

public class HubHttp11NioProtocol extends Http11NioProtocol {

    private static final Log LOG = LogFactory.getLog(HubHttp11NioProtocol.class);

    /**
     * Holds text such as "${server.ssl.key-alias}", which reaches setKeyAlias only when no value
     * replaced the placeholder in the connector attribute.
     */
    private final String keyAliasProperty = String.format("${%s}", ExternalPropertySource.SSL_KEY_ALIAS_PROPERTY);

    @Override
    public void setKeyAlias(@Nullable String certificateKeyAlias) {
        if (keyAliasProperty.equals(certificateKeyAlias)) {
            LOG.trace("Ignoring attribute {Server/Service/Connector/keyAlias}");
            super.setKeyAlias(null);
        } else {
            super.setKeyAlias(certificateKeyAlias);
        }
    }
}
