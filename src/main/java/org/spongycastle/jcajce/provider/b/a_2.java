/*
 * Adapts a crypto Digest engine to the JCA MessageDigest API. The constructor names the digest
 * after the engine's algorithm, and each engine method forwards reset, update and finalisation to
 * the wrapped engine held in a.
 */
package org.spongycastle.jcajce.provider.b;

import java.security.MessageDigest;

import org.spongycastle.crypto.Digest;

public class a_2
	extends MessageDigest
{
	protected Digest a;

	protected a_2(Digest parEngine)
	{
		super(parEngine.getAlgorithmName());

		a = parEngine;
	}

    @Override
    public void engineReset()
    {
        a.reset();
    }

	@Override
	public void engineUpdate(byte input)
	{
		a.update(input);
	}

	@Override
	public void engineUpdate(byte[] input, int offset, int len)
	{
		a.update(input, offset, len);
	}

	@Override
	public byte[] engineDigest()
	{
		byte[] digestBytes = new byte[a.getDigestSize()];

		a.doFinal(digestBytes, 0);

		return digestBytes;
	}
}
