package fr.pcsoft.wdjava.ws.marshal;

import fr.pcsoft.wdjava.core.ConversionUtils;
import fr.pcsoft.wdjava.core.charset.StringUtils;

import java.io.IOException;

import org.ksoap2clone.serialization.Marshal;
import org.ksoap2clone.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public final class ByteArrayMarshal implements Marshal
{
	private final static String[] B={decrypt(toChars(""))
							 			,decrypt(toChars(""))};
    public static Class byteArrayClass = byte[].class;
    
	@Override
	public final Object readInstance$5d5a0135( final XmlPullParser pParser , final String pNameSpace) throws IOException, XmlPullParserException
	{
        return StringUtils.decode(ConversionUtils.fromText(pParser.nextText()));
	}

	@Override
	public final void register( final SoapSerializationEnvelope pEnvelope )
	{
		pEnvelope.addMapping(pEnvelope.xsd,B[0],byteArrayClass,this);
		pEnvelope.addMapping(pEnvelope.xsd,B[1],byteArrayClass,this);
	}

	@Override
	public final void writeInstance( final XmlSerializer pWriter, final Object pObject ) throws IOException
	{
        pWriter.text(ConversionUtils.toText(StringUtils.encode((byte[]) pObject)));
	}

    private static String decrypt(final char[] ch){
        final int E=ch.length;
        for( int i=0 ; E>i ; i++ )
            switch (i % 5){
            case 0:	ch[i] = (char)(ch[i] ^ 'o');
                break;

            case 1:	ch[i] = (char)(ch[i] ^ '\034');
                break;

            case 2:	ch[i] = (char)(ch[i] ^ 'C');
                break;

            case 3:	ch[i] = (char)(ch[i] ^ 'r');
                break;

            default: ch[i] = (char)(ch[i] ^ '\\');
                break;
            }
        return new String(ch).intern();
    }

        private static char[] toChars(String pszSource) 	{
		final char ac[] = pszSource.toCharArray();            
		if (ac.length == 1)
			ac[0] ^= '\\';
		return ac;
	}
}
