/*
 * Holds elliptic-curve domain parameters as an AlgorithmParameterSpec: curve, normalized
 * generator, order, cofactor and seed. equals and hashCode look only at the curve and generator,
 * so specs that differ only in order, cofactor or seed compare equal.
 */
package org.spongycastle.jce.b;

import java.math.BigInteger;
import java.security.spec.AlgorithmParameterSpec;

import org.spongycastle.math.ec.ECCurve;
import org.spongycastle.math.ec.ECPoint;

public class b_2
    implements AlgorithmParameterSpec
{
    private ECCurve a;
    private ECPoint c;
    private BigInteger     d;
    private BigInteger     e;
    private byte[]         b;

    public b_2(
        ECCurve       domain,
        ECPoint        generator,
        BigInteger      order,
        BigInteger      cofactor,
        byte[]          seed)
    {
        this.a = domain;
        // Keeps generator.normalize(), not the argument itself, so b() returns that result.
        this.c = generator.normalize();
        this.d = order;
        this.e = cofactor;
        this.b = seed;
    }

    public ECCurve a()
    {
        return a;
    }

    public ECPoint b()
    {
        return c;
    }

    public BigInteger c()
    {
        // Returns the order, the third constructor argument; cofactor and seed have no getter
        // here.
        return d;
    }

    @Override
    public boolean equals(
        Object o)
    {
        if (!(o instanceof b_2))
        {
            return false;
        }

        b_2 other = (b_2)o;

        return this.a().equals(other.a())
                && this.b().equals(other.b());
    }

    @Override
    public int hashCode()
    {
        // XORs the hashes of the same two values that equals compares, so equal specs get equal
        // hash codes.
        return this.a().hashCode() ^ this.b().hashCode();
    }
}
