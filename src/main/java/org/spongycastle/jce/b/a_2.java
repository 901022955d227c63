package org.spongycastle.jce.b;

import java.math.BigInteger;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.EllipticCurve;

/**
 * ECParameterSpec plus a name, which is stored and returned unchecked.
 */
public class a_2
    extends ECParameterSpec
{
    private String a;

    /**
     * Return the name of this named curve EC domain parameters.
     *
     * @return printable name.
     */
    public String a()
    {
        return a;
    }

    /**
     * Create a named curve EC parameter spec from the passed in parameters.
     *
     * @param name the name of the ECDomainParameters.
     * @param curve the elliptic curve that underlies the set of points the curve describes.
     * @param g the generator for the curve.
     * @param n   the order the generator produces.
     * @param h   the cofactor for the group.
     */
    public a_2(String name, EllipticCurve curve, ECPoint g, BigInteger n, BigInteger h)
    {
        // intValue() keeps the low 32 bits, so a cofactor beyond int range wraps; a null h throws.
        super(curve, g, n, h.intValue());

        this.a = name;
    }
}
