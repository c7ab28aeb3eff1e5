package fr.pcsoft.wdjava.ws.marshal;

import fr.pcsoft.wdjava.ws.soap.DateTimeValue;
import fr.pcsoft.wdjava.ws.soap.DateValue;
import fr.pcsoft.wdjava.ws.soap.TimeValue;

import java.io.IOException;
import java.util.Calendar;
import java.util.TimeZone;

import org.ksoap2.serialization.Marshal;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public final class DateMarshal implements Marshal
{
	private final static String[] C={decrypt(toChars("")),decrypt(toChars("")),decrypt(toChars(""))};


	@Override
	public final Object readInstance( final XmlPullParser pParser, final String pNameSpace ) throws IOException, XmlPullParserException
	{
		final String xValue = pParser.nextText();						
		final Calendar calendar = Calendar.getInstance();						
		// Une heure seule (hh:mm:ss) n'a pas de partie date : elle garde la date du jour
		final boolean bHeureSeule = xValue.indexOf(':') == 2;
		if( !bHeureSeule )
		{
			calendar.set(Calendar.YEAR, Integer.parseInt( xValue.substring(0,4) ));
			calendar.set(Calendar.MONTH, Integer.parseInt( xValue.substring(5,7) ) - 1);
			calendar.set(Calendar.DATE, Integer.parseInt( xValue.substring(8,10) ));
		}
		int iCar = 8;
		int iMilli = 0;
		// Une date seule peut porter un fuseau (2020-01-01Z) : la partie heure ne suit que 'T'
		if( !bHeureSeule && ( xValue.length() < 11 || xValue.charAt(10) != 'T' ) )
		{
			calendar.set(Calendar.HOUR_OF_DAY,0);
			calendar.set(Calendar.MINUTE,0);
			calendar.set(Calendar.SECOND,0);
			calendar.set(Calendar.MILLISECOND,0);
		}
		else
		{
			final String xPartTime = bHeureSeule ? xValue : xValue.substring(11);
			calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt( xPartTime.substring(0,2) ));							
			calendar.set(Calendar.MINUTE, Integer.parseInt( xPartTime.substring(3,5) ));							
			calendar.set(Calendar.SECOND, Integer.parseInt( xPartTime.substring(6,8) ));
			if( iCar < xPartTime.length() && xPartTime.charAt( iCar ) == '.' )
			{
				// Calcul des milli-secondes
				iCar++;
				int iVal = 100;
				int iTemp = iCar < xPartTime.length() ? xPartTime.charAt(iCar) : -1;
				while( iTemp >= '0' && iTemp <= '9' )
				{
					iMilli+=((iTemp-'0') * iVal);
					iVal/=10;
					iCar++;
					iTemp = iCar < xPartTime.length() ? xPartTime.charAt(iCar) : -1;
				}
				calendar.set(Calendar.MILLISECOND, iMilli);
			}
			else
				calendar.set(Calendar.MILLISECOND, 0);
			// GESTION DE LA TIMEZONE
			if( iCar < xPartTime.length() )
			{
				if( xPartTime.charAt( iCar ) == '+' || xPartTime.charAt( iCar ) == '-' )
					calendar.setTimeZone(TimeZone.getTimeZone("GMT"+xPartTime.substring(iCar)));
				else if( xPartTime.charAt( iCar ) == 'Z' )
					calendar.setTimeZone(TimeZone.getTimeZone("GMT"));
				else
					throw new RuntimeException("");
			}
		}
		return calendar.getTime();
	}
	


	@Override
	public final void register( final SoapSerializationEnvelope pEnvelope )
	{
		pEnvelope.addMapping(pEnvelope.xsd,C[2],DateTimeValue.class,this);
		pEnvelope.addMapping(pEnvelope.xsd,C[1],TimeValue.class,this);
		pEnvelope.addMapping(pEnvelope.xsd,C[0],DateValue.class,this);		
	}

	@Override
	public final void writeInstance( final XmlSerializer pWriter, final Object pObject ) throws IOException
	{
		pWriter.text(pObject.toString());
	}

	private static String decrypt(final char[] ch){
        final int E=ch.length;
        for( int i=0 ; E>i ; i++ )
            switch (i % 5){
            case 0:	ch[i] = (char)(ch[i] ^ '+');
                break;

            case 1:	ch[i] = (char)(ch[i] ^ '&');
                break;

            case 2:	ch[i] = (char)(ch[i] ^ '\u000B');
                break;

            case 3:	ch[i] = (char)(ch[i] ^ '}');
                break;

            default: ch[i] = (char)(ch[i] ^ '\u001D');
                break;
            }
        return new String(ch).intern();
    }

        private static char[] toChars(String pszSource) 	{
		final char ac[] = pszSource.toCharArray();            
		if (ac.length == 1)
			ac[0] ^= '\u001D';
		
		return ac;
	}
}
