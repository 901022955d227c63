package org.spongycastle.jce.b;

import java.math.BigInteger;
import java.security.spec.AlgorithmParameterSpec;

import org.spongycastle.a.a.d;
import org.spongycastle.a.a.g;

public class b_2
    implements AlgorithmParameterSpec
{
    private d a;
    private g c;
    private BigInteger     d;
    private BigInteger     e;
    private byte[]         b;

    public b_2(
        d       domain,
        g        generator,
        BigInteger      order,
        BigInteger      cofactor,
        byte[]          seed)
    {
        this.a = domain;
        // Keeps generator.p(), not the argument itself, so b() returns that result.
        this.c = generator.p();
        this.d = order;
        this.e = cofactor;
        this.b = seed;
    }

    public d a()
    {
        return a;
    }

    public g b()
    {
        return c;
    }

    public BigInteger c()
    {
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

        // Only domain and generator count; specs differing just in order, cofactor or seed are
        // equal and share a hash.
        return this.a().a(other.a())
                && this.b().a(other.b());
    }

    @Override
    public int hashCode()
    {
        return this.a().hashCode() ^ this.b().hashCode();
    }
}
