/*
 * Contract for an object evaluated against binding expressions: it carries a path and a name,
 * exposes a size and indexed items, and can be reset or refreshed.
 */
package fr.pcsoft.wdjava.core.binding;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDException;

/**
 * Object that can be evaluated against bindings<br>
 * <br>
 * 
 **/
public interface BindingTarget<T> {

	void setPath(String path);
	WDObjet evaluate(BindingExpression b);
	boolean isValid();
	void reset();
	int size();
	Object getItem(int idx);
	BindingSourceType getBinding();

	void refresh() throws WDException;
	void setName(String name);
	String getName();

}
