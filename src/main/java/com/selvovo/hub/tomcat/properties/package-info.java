/**
 * Makes non-null the default for declarations in this package unless marked otherwise.
 */
@NonNullByDefault
package com.selvovo.hub.tomcat.properties;

import org.eclipse.jdt.annotation.NonNullByDefault;
