/*
 * Marker interface extending PrivateKey with no members of its own.
 */
package org.spongycastle.jce.a;

import java.security.PrivateKey;

public interface a_2 extends PrivateKey
{
}
