/*
 * Document-style SOAP envelope for ksoap2 that overrides how the outgoing body is written and
 * keeps a link to the SoapRequestBuilder that creates it. A body with a registered marshal is
 * written by that marshal, SoapObject and KvmSerializable bodies go through writeObjectBody, and
 * any other body fails.
 */
package fr.pcsoft.wdjava.ws.soap;

import java.io.IOException;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.Marshal;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlSerializer;

final class DocumentSoapEnvelope
		extends SoapSerializationEnvelope {
	private static final String messagePrefix;
	
	// Decodes the obfuscated error message prefix.
	static {
		char[] text = "".toCharArray();
		if(text.length==1) {
			text[0]^=69;
		}
		for(int i=0,len=text.length;len>i;i++) {
			int xor;
			switch (i%5) {
				case 0:xor=93;break;
				case 1:xor=48;break;
				case 2:xor=105;break;
				case 3:xor=48;break;
				default:xor=69;
			}
			text[i]=(char) (xor^text[i]);
		}
		messagePrefix=new String(text).intern();
	}
	
	final SoapRequestBuilder owner;
	
	DocumentSoapEnvelope(SoapRequestBuilder p_builder, int version) {
		super(version);
		owner = p_builder;
	}

	@Override
	public final void writeBody(XmlSerializer writer) throws IOException {
		// Entry 3 of getInfo is the element cast to Marshal below; null means no marshal is
		// registered for the body's type, and any other type of body then raises a
		// RuntimeException naming it.
		Object nativeMember = getInfo(null, bodyOut)[3];
		if (nativeMember == null) {
		    // Checked before KvmSerializable so SoapObject bodies get the more specific
		    // writeObjectBody overload.
		    if (bodyOut instanceof SoapObject) {
		        writeObjectBody(writer, (SoapObject) bodyOut);
		    } else if (bodyOut instanceof KvmSerializable) {
		        writeObjectBody(writer, (KvmSerializable) bodyOut);
		    } else {
		      throw new RuntimeException(messagePrefix + bodyOut);
		    }
		} else {
			((Marshal) nativeMember).writeInstance(writer,bodyOut);
		}
	}

}
