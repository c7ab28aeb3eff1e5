/*
 * Wraps an XSD element or named type from a parsed WSDL as a WL variable whose value is a
 * SoapValue built from the resolved type. getValeur, setValeur and getElement create that value on
 * first use through initValue. getElement builds a wrapper for a child element: the wrapper takes
 * the parent's item of that name, or creates an empty item and adds it to the parent. release
 * drops the value, and the next access builds a new empty one.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.ws.schema.SchemaElement;
import fr.pcsoft.wdjava.ws.schema.SchemaNode;
import fr.pcsoft.wdjava.ws.schema.SchemaType;
import fr.pcsoft.wdjava.ws.schema.Sequence;
import fr.pcsoft.wdjava.ws.service.Catalog;
import fr.pcsoft.wdjava.ws.soap.ComplexValue;
import fr.pcsoft.wdjava.ws.soap.SoapValue;

/**
 * Variable WL d'un type XSD déclaré par un WSDL : sa déclaration (élément ou type nommé) et sa valeur SOAP.
 * Sa valeur WL est celle de la valeur SOAP ; ses membres sont les éléments fils de son type complexe
 * (un élément répété est vu comme une collection, XsdElementCollection).
 */
public class WDWSEntiteXSD extends WDObjet {
	public final Catalog catalog;
	public final SchemaNode declaration;
	/**
	 * Null until first access and again after release; getElement assigns it directly on member
	 * wrappers before calling initValue.
	 */
	public SoapValue soapValue;

	public WDWSEntiteXSD(Catalog catalog, SchemaNode declaration) {
		this.catalog = catalog;
		this.declaration = declaration;
	}

	/** Crée la valeur SOAP vide du type de la déclaration, nommée comme elle. */
	public void initValue() {
		SchemaType type = declaration.resolveType();
		// A declaration whose type does not resolve leaves soapValue null, and each caller then
		// falls back: an empty WDChaine, an ignored write or a null member.
		soapValue = type != null ? type.getBase() : null;
		if (soapValue != null) {
			soapValue.parseString(declaration.getName());
		}
	}

	@Override
	public WDObjet getValeur() {
		if (soapValue == null) {
			initValue();
		}
		return soapValue != null ? soapValue.toWDObjet() : new WDChaine();
	}

	@Override
	public void setValeur(WDObjet valeur) {
		if (soapValue == null) {
			initValue();
		}
		if (soapValue != null) {
			soapValue.loadObjet(valeur);
		}
	}

	@Override
	public String getNomType() {
		return declaration.getName();
	}

	/** Le membre de ce nom : un élément fils du type complexe (null si le type n'en a pas). */
	@Override
	public WDObjet getElement(String nom) {
		SchemaType type = declaration.resolveType();
		// Only a Sequence type has child elements, so simple or unresolved types have no members.
		if (!(type instanceof Sequence)) {
			return null;
		}
		SchemaElement fils = ((Sequence) type).findChild(nom);
		if (fils == null) {
			return null;
		}
		if (soapValue == null) {
			initValue();
		}
		if (!(soapValue instanceof ComplexValue)) {
			return null;
		}
		// Any maxOccurs other than exactly 1 gives a collection over this parent instead of a
		// single member.
		if (fils.maxOccurs != 1) {
			return new XsdElementCollection(this, catalog, declaration, fils);
		}
		ComplexValue valeur = (ComplexValue) soapValue;
		WDWSEntiteXSD membre = new WDWSEntiteXSD(catalog, fils);
		// The parent's existing item of that name is reused; a missing one is created empty and
		// appended, so later reads of the same member find it.
		membre.soapValue = valeur.findItem(fils.getName());
		if (membre.soapValue == null) {
			membre.initValue();
			if (membre.soapValue != null) {
				valeur.addItem(membre.soapValue);
			}
		}
		return membre;
	}

	@Override
	public void release() {
		if (soapValue != null) {
			soapValue.release();
		}
		// Cleared even when there was no value, so the next getValeur or setValeur rebuilds it
		// through initValue.
		soapValue = null;
	}
}
