/*
 * Holds a byte signature with an optional name and tests whether a buffer starts with it;
 * EncodingDetectionStream keeps a table of these for byte order marks.
 */
package fr.pcsoft.wdjava.file;

/**
 * Suite d'octets repère (marque d'ordre des octets d'un encodage...) et le nom qui lui est associé.
 */
public class ByteData
{
	public final byte[] data;
	public String name;

	public ByteData(byte[] data)
	{
		this.data = data;
	}

	public ByteData(byte[] data, String name)
	{
		this.data = data;
		this.name = name;
	}

	/** Vrai si le tampon commence par ces octets. */
	public final boolean matches(byte[] tampon, int longueur)
	{
		// An empty signature never matches, and a buffer holding fewer than data.length valid
		// bytes fails here, before the loop could read past longueur.
		if (data.length == 0 || longueur < data.length)
		{
			return false;
		}
		for (int i = 0; i < data.length; i++)
		{
			if (tampon[i] != data[i])
			{
				return false;
			}
		}
		return true;
	}
}
