/*
 * Checks that HubHttp11NioProtocol keeps a concrete key alias but turns an unresolved property
 * placeholder into null.
 */
package com.selvovo.hub.tomcat.connector;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class HubHttp11NioProtocolTest {

    @Test
    void keepsARealAliasAndDropsTheUnresolvedPlaceholder() {
        HubHttp11NioProtocol protocol = new HubHttp11NioProtocol();
        protocol.setKeyAlias("hub");
        assertEquals("hub", protocol.getKeyAlias());
        // Setting this after a real alias shows that the placeholder clears the earlier value
        // instead of being ignored.
        protocol.setKeyAlias("${server.ssl.key-alias}");
        assertNull(protocol.getKeyAlias());
    }
}
