/*
 * Marker interface extending PublicKey with no members of its own.
 */
package org.spongycastle.jce.a;

import java.security.PublicKey;

public interface b_2 extends PublicKey
{
}
