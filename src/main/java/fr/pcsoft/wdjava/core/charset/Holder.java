package fr.pcsoft.wdjava.core.charset;

final class Holder
{
	int	value;

	public Holder()
	{
		this.value = 0;
		this.value = 1;
	}
}
