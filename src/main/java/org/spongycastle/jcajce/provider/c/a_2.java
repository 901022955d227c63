/*
 * Abstract type whose single method acts on a ConfigurableProvider.
 */
package org.spongycastle.jcajce.provider.c;

public abstract class a_2
{
	public abstract void a(org.spongycastle.jcajce.provider.config.ConfigurableProvider provider);
}
