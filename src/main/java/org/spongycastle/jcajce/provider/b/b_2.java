/*
 * Supplies a cloneable Keccak MessageDigest: b_3 takes the bit size, and a_2 fixes it at 256.
 */
package org.spongycastle.jcajce.provider.b;

public class b_2
{
	public static class b_3
		extends org.spongycastle.jcajce.provider.b.a_2
		implements Cloneable
	{
		public b_3(int size)
		{
			super(new org.spongycastle.crypto.digests.KeccakDigest(size));
		}

		@Override
		public Object clone()
			throws CloneNotSupportedException
		{
			org.spongycastle.jcajce.provider.b.a_2 d = (org.spongycastle.jcajce.provider.b.a_2)super.clone();
			// Copies the engine state into a fresh KeccakDigest, since super.clone alone would
			// leave both objects sharing one engine.
			d.a = new org.spongycastle.crypto.digests.KeccakDigest((org.spongycastle.crypto.digests.KeccakDigest)a);

			return d;
		}
	}

	public static class a_2
		extends b_3
	{
		public a_2()
		{
			super(256);
		}
	}
}
