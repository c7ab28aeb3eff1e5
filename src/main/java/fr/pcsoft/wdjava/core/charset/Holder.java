/*
 * Carries a single int that the constructor leaves at 1.
 */
package fr.pcsoft.wdjava.core.charset;

final class Holder
{
	int	index;

	public Holder()
	{
		this.index = 0;
		this.index = 1;
	}
}
