/*
 * Maps one schema type name, decoded at class load, to DurationValue, so that ksoap2 reads such
 * elements as raw text and writes a value with its toString. No parsing happens in either
 * direction, so readInstance returns a plain String rather than a DurationValue.
 */
package fr.pcsoft.wdjava.ws.marshal;

import fr.pcsoft.wdjava.ws.soap.DurationValue;

import java.io.IOException;

import org.ksoap2.serialization.Marshal;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public final class StringMarshal implements Marshal
{
	/**
	 * Decoded once at class load through toChars and decrypt; register uses it as the type name
	 * under the envelope's xsd namespace.
	 */
	private final static String S=decrypt(toChars(""));

	@Override
	public final Object readInstance( final XmlPullParser pParser, final String pNameSpace) throws IOException, XmlPullParserException
	{
		return pParser.nextText();
	}

	@Override
	public final void register( final SoapSerializationEnvelope pEnvelope )
	{
		pEnvelope.addMapping(pEnvelope.xsd,S,DurationValue.class,this);
	}

	@Override
	public final void writeInstance( final XmlSerializer pWriter, final Object pObject ) throws IOException
	{
		pWriter.text(pObject.toString());
	}

	/**
	 * XORs each character in place with a five-character key that cycles on the index, then
	 * interns the result.
	 */
	private static String decrypt(final char[] ch){
        final int E=ch.length;
        for( int i=0 ; E>i ; i++ )
            switch (i % 5){
            case 0:	ch[i] = (char)(ch[i] ^ '\027');
                break;

            case 1:	ch[i] = (char)(ch[i] ^ 'G');
                break;

            case 2:	ch[i] = (char)(ch[i] ^ '*');
                break;

            case 3:	ch[i] = (char)(ch[i] ^ 'y');
                break;

            default: ch[i] = (char)(ch[i] ^ 'e');
                break;
            }
        return new String(ch).intern();
    }

        /**
         * A single-character input gets an extra XOR with the default-case key before decrypt
         * runs.
         */
        private static char[] toChars(String pszSource) 	{
		final char ac[] = pszSource.toCharArray();            
		if (ac.length == 1)
			ac[0] ^= 'e';
		return ac;
	}
}
