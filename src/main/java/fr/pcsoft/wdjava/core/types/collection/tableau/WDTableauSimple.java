/*
 * Keeps a one-dimensional WL array in an ArrayList whose slots are always objects made by
 * creerElement. Assignment therefore copies values into elements of the array's own type instead
 * of sharing objects. WL access through get is one-based and grows the array on demand, while
 * getElementAt is zero-based and returns null out of range.
 */
package fr.pcsoft.wdjava.core.types.collection.tableau;

import java.util.ArrayList;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.Allocator;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.collection.WDCollection;

/**
 * Tableau WL à une dimension, indicé à partir de 1.
 * Ses éléments sont créés d'après le type WL (ou l'allocateur) ; l'accès au-delà de la taille agrandit le tableau.
 */
public class WDTableauSimple extends WDCollection {
	/**
	 * Slot i-1 holds WL element i.
	 */
	private final ArrayList<WDObjet> elements = new ArrayList<WDObjet>();
	private final int typeWL;
	private final IWDAllocateur allocateur;

	/**
	 * Only the first dimension is used; an empty dimensions array gives size 0.
	 */
	public WDTableauSimple(int[] dimensions, int typeWL) {
		this.typeWL = typeWL;
		this.allocateur = null;
		redimensionner(dimensions.length > 0 ? dimensions[0] : 0);
	}

	public WDTableauSimple(int[] dimensions, IWDAllocateur allocateur) {
		this.typeWL = allocateur.getTypeWL();
		this.allocateur = allocateur;
		redimensionner(dimensions.length > 0 ? dimensions[0] : 0);
	}

	protected WDObjet creerElement() {
		// An allocator, when given, takes precedence over the type code.
		return allocateur != null ? allocateur.creerInstance() : Allocator.allocate(typeWL);
	}

	public void redimensionner(int taille) {
		if (taille < 0)
			WDErreurManager.raiseError("Dimension de tableau invalide : " + taille);
		// Shrinking drops trailing elements, and growing appends fresh default elements.
		while (elements.size() > taille)
			elements.remove(elements.size() - 1);
		while (elements.size() < taille)
			elements.add(creerElement());
	}

	@Override
	public WDObjet get(int indice) {
		// Index 0 or a negative index raises an error, since WL indexes start at 1.
		if (indice < 1)
			WDErreurManager.raiseError("Indice de tableau invalide : " + indice + " (les indices commencent à 1)");
		// Reading past the end grows the array: get(5) on 3 elements adds two default elements, so
		// reads can change the size.
		if (indice > elements.size())
			redimensionner(indice);
		return elements.get(indice - 1);
	}

	@Override
	public WDObjet get(WDObjet indice) {
		return get(indice.getInt());
	}

	@Override
	public long getSize() {
		return elements.size();
	}

	@Override
	public WDObjet getElementAt(int index) {
		// Never grows the array, unlike get.
		return index >= 0 && index < elements.size() ? elements.get(index) : null;
	}

	@Override
	public long ajouter(WDObjet valeur) {
		WDObjet e = creerElement();
		// The value is copied into a new element of the array's type, so later changes to valeur
		// don't show in the array.
		e.setValeur(valeur);
		elements.add(e);
		// The WL index of the new last element: adding to 2 elements returns 3.
		return elements.size();
	}

	@Override
	public void supprimerTout() {
		elements.clear();
	}

	/** Affectation d'un tableau : copie de ses éléments. */
	@Override
	public void setValeur(WDObjet valeur) {
		WDTableauSimple t = valeur.checkType(WDTableauSimple.class);
		if (t == null) {
			erreurAffectation();
			return;
		}
		// Without this, clearing first would empty the source before the loop read it.
		if (t == this)
			return;
		elements.clear();
		// Each element is copied by value into a fresh element.
		for (WDObjet e : t.elements) {
			WDObjet c = creerElement();
			c.setValeur(e);
			elements.add(c);
		}
	}

	@Override
	public void setValeur(String valeur) {
		erreurAffectation();
	}

	@Override
	public void setValeur(long valeur) {
		erreurAffectation();
	}

	@Override
	public void setValeur(double valeur) {
		erreurAffectation();
	}

	@Override
	public void setValeur(boolean valeur) {
		erreurAffectation();
	}

	@Override
	public WDObjet getClone() {
		// Builds an empty array with the same element source and then copies by value, so the
		// clone shares no elements.
		WDTableauSimple t = allocateur != null ? new WDTableauSimple(new int[] { 0 }, allocateur) : new WDTableauSimple(new int[] { 0 }, typeWL);
		t.setValeur(this);
		return t;
	}
}
