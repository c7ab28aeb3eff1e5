/*
 * Exposes the repeated occurrences of one named schema element inside a parent's SOAP complex
 * value as an indexed collection. Occurrences are not stored apart: each is found by scanning the
 * parent's ComplexValue for items under the element name and wrapped on demand in a WDWSEntiteXSD,
 * with wrappers kept in a soft-reference cache by zero-based index. get takes a one-based index
 * and may append one new occurrence at the end; appendElement copies or initializes a value and
 * adds it to the store. After release the store is gone and getCount reports 0.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.Messages;
import fr.pcsoft.wdjava.core.types.WDEntier;
import fr.pcsoft.wdjava.core.types.collection.IndexedCollection;
import fr.pcsoft.wdjava.ws.service.Catalog;
import fr.pcsoft.wdjava.ws.schema.SchemaNode;
import fr.pcsoft.wdjava.ws.soap.ComplexValue;
import fr.pcsoft.wdjava.ws.soap.SoapValue;

import java.lang.ref.SoftReference;

final class XsdElementCollection extends WSEntityCollection {
	private static final String[] messages={decodeText(splitText("")),decodeText(splitText("")),decodeText(splitText("")),decodeText(splitText("")),decodeText(splitText(""))};
	
	// Decodes an obfuscated string with a rotating XOR key.
	private static String decodeText(char[] p_texte) {
		for(int i=0,len=p_texte.length;len>i;i++) {
			int xor;
			switch (i%5) {
				case 0:xor=125;break;
				case 1:xor=43;break;
				case 2:xor=2;break;
				case 3:xor=55;break;
				default:xor=95;
			}
			p_texte[i]=(char) (xor^p_texte[i]);
		}
		return new String(p_texte).intern();
	}
	
	private static char[] splitText(String p_texte) {
		char[] result = p_texte.toCharArray();
		if(result.length==1) {
			result[0]^=95;
		}
		return result;
	}

	final WDWSEntiteXSD parent;
	
	final SchemaNode elementType;
	
	private ComplexValue soapStore;
	
	/**
	 * Slot i holds a soft reference to the wrapper made for zero-based occurrence i; slots stay
	 * null until used or after their referent is collected, and the array grows on demand.
	 */
	private SoftReference<WDWSEntiteXSD>[] elementCache = null;
	
	XsdElementCollection(WDWSEntiteXSD p_parent, Catalog p_parentDeclaration, SchemaNode p_declaration, SchemaNode p_elementDeclaration) {
		super(p_parentDeclaration, p_declaration);
		parent = p_parent;
		elementType = p_elementDeclaration;
		soapStore = (ComplexValue) p_parent.soapValue;
	}
	
	/**
	 * Returns the wrapper for zero-based occurrence pi_nIndex, from the cache while still
	 * reachable, otherwise by scanning the store. With p_autoCreate, an index equal to the current
	 * count creates and appends a new occurrence; any other out-of-range index yields null.
	 */
	private WDObjet getOrCreateElement(long pi_nIndex, boolean p_autoCreate) {
		WDWSEntiteXSD result = null;
		
		
		if(elementCache!=null) {
			if(pi_nIndex>=0 && pi_nIndex<elementCache.length) {
				SoftReference<WDWSEntiteXSD> element = elementCache[(int) pi_nIndex];
				if(element!=null) {
					result=element.get();
					if(result!=null) {
						return result;
					}
					else {
						// Clears the slot whose referent was garbage-collected so the wrapper is
						// rebuilt below.
						elementCache[(int) pi_nIndex]=null;
					}
				}
			}
		}
		
		String name = elementType.getName();
		int size = (int) getCount();
		
		if(pi_nIndex>=0 && pi_nIndex<size) {
			// Walks matches of the name in store order: for index 2 it skips the first two matches
			// and wraps the item at the third.
			int elemIdx = soapStore.indexOfName(name,0,false);
			int i=0;
			while(elemIdx>=0) {
				if(i==pi_nIndex) {
					result = new WDWSEntiteXSD(parent.catalog,elementType);
					result.soapValue = soapStore.getItem(elemIdx);
					break;
				}
				++i;
				elemIdx = soapStore.indexOfName(name,elemIdx+1,false);
			}
		}
		else if(p_autoCreate && pi_nIndex==size) {
			result = new WDWSEntiteXSD(parent.catalog, elementType);
			result.initValue();
			
			SoapValue value = result.soapValue;
			// Gives the new value the element name before it is added, as appendElement also does
			// for appended values.
			value.parseString(elementType.getName());
			soapStore.addItem(value);
		}
		
		
		if(result!=null) {
			if(elementCache==null) {
				// Sized from getCount after any append, so a freshly created occurrence at index
				// size already fits.
				elementCache = new SoftReference[(int) getCount()];
			}
			
			// Grows the cache to index+1 when the store gained occurrences after the array was
			// made; existing slots are copied and new ones start null.
			if((elementCache.length-1)<pi_nIndex) {
				SoftReference<WDWSEntiteXSD>[] newCache =  new SoftReference[((int) pi_nIndex+1)];
				System.arraycopy(elementCache, 0, newCache, 0, elementCache.length);
				elementCache=newCache;
			}
			elementCache[(int) pi_nIndex]=new SoftReference<WDWSEntiteXSD>(result);
		}
		return result;
	}
	
	@Override
	public final int appendElement(WDObjet p_element) {
		WDWSEntiteXSD element;
		// A null argument appends a fresh occurrence of the element type; otherwise the argument
		// must be a WDWSEntiteXSD whose resolved type matches this collection's element type, else
		// an error is raised with both type names.
		if(p_element==null) {
			element = new WDWSEntiteXSD(parent.catalog, elementType);
		}
		else {
			element = p_element.checkType(WDWSEntiteXSD.class);
			if(element==null || !element.declaration.resolveType().isSame(elementType.resolveType())) {
				String elementTypeName;
				if(element!=null) {
					elementTypeName = element.declaration.getName();
				}
				else {
					elementTypeName=p_element.getNomType();
				}
				WDErreurManager.throwError(Messages.getMessage(messages[1],elementTypeName,elementType.getName()));
			}
		}
		
		SoapValue value = element.soapValue;
		
		SoapValue newValue;
		// An element without a SOAP value is initialized and that value is added; an existing
		// value is added through copy() rather than the element's own value object.
		if(value==null) {
			element.initValue();
			newValue = element.soapValue;
		}
		else {
			newValue=value.copy();
		}
		newValue.parseString(elementType.getName());
		// With no counted occurrences, an item still found under this name is replaced in place at
		// its index instead of a second item being added.
		if(getCount()==0) {
			SoapValue uninited = soapStore.findItem(elementType.getName());
			if(uninited!=null) {
				DebugLog.check(uninited.isSet(),messages[2]);
				soapStore.setProperty(soapStore.indexOfName(elementType.getName(),0,false), newValue);
			}
			else {
				soapStore.addItem(newValue);
			}
		}
		else {
			soapStore.addItem(newValue);
		}
		
		return (int) getCount();
	}

	@Override
	public final long getCount() {
		// Counts the store's items under the element name; a released collection has no store and
		// reports 0.
		return soapStore!=null?soapStore.countNamed(elementType.getName()):0;
	}

	@Override
	public final WDObjet getElementByIndex(long p_nIndex) {
		return getOrCreateElement(p_nIndex, false);
	}

	@Override
	public final WDObjet getElementByName(String p_elementName) {
		return getElement(p_elementName);
	}

	@Override
	public final void assignFrom(IndexedCollection p_valeur) {
		// Clears the cache first because store items are rewritten or shifted below. An empty
		// source, or a store with no item under this name, leaves the store unchanged.
		int size = (int) p_valeur.getCount();
		elementCache = null;
		if(size>0) {
			String name = elementType.getName();
			int first = soapStore.indexOfName(name, 0, false);
			
			if(first>=0) {
				// The first existing occurrence is overwritten from source element 0; each further
				// source element becomes a new base value of the resolved type, named and inserted
				// at first+i, right after the previous one.
				soapStore.getItem(first).parse(p_valeur.getElementByIndex(0L));
				for(int i=1;i<size;++i) {
					SoapValue soapValue = elementType.resolveType().getBase();
					soapValue.parse(p_valeur.getElementByIndex(i));
					soapValue.parseString(name);
					soapStore.insertItem(soapValue,first+i);
				}
			}
		}
	}

	@Override
	public final WDObjet get(int p_nIndex)  {
		// get takes a one-based index: with 3 occurrences, get(3) returns occurrence 2, get(4)
		// appends a fourth, and get(5) gets null and raises the out-of-range error with index and
		// count. get(0) maps to -1 and also ends in that error.
		if(p_nIndex < 0) {
			WDErreurManager.throwError(Messages.getMessage(messages[4]));
		}
		
		WDObjet o = getOrCreateElement(p_nIndex - 1,true);
		
		if (o == null) {
			WDErreurManager.throwError(Messages.getMessage(messages[3], String.valueOf(p_nIndex), String.valueOf(getCount())));
		}
		return o;
	}

	@Override
	public final WDEntier getOccurrence() {
		return new WDEntier(getCount());
	}

	@Override
	public final boolean isRepeatable() {
		return true;
	}

	
	
	@Override
	public final void release()
	{
		super.release();
		// Afterwards getCount returns 0.
		soapStore=null;
		elementCache = null;
	}
}
