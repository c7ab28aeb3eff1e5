package fr.pcsoft.wdjava.core.binding;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.charset.StringUtils;

import java.util.LinkedList;

/**
 * Internal representation of a binding definition
 * <p>
 * Encapsulate multiple {@link PropertyPath} instances to be resolved for value synchronization
 * </p>
 * 
 **/
public final class ValueBinding implements BindingExpression {
	private boolean				active	= true;
	private String				path;
	private LinkedList<PropertyPath>	chains;

	/**
	 * <p>
	 * Internal constructor for this binding<br>
	 * </p>
	 * 
	 * @param path
	 *            the binding path used to resolve value synchronization
	 */
	public ValueBinding(final String path) {
		this.path = path;
	}

	@Override
	public final void reset() {
		path = null;
		if (chains != null) {
			for (PropertyPath chain : chains) {
				if (chain.target != null) {
					chain.target.clear();
					chain.target = null;
				}
				chain.property = null;
				if (chain.steps != null) {
					for (PathStep noeudChemin : chain.steps) {
						noeudChemin.clear();
					}
					chain.steps.clear();
					chain.steps = null;
				}
			}
			chains.clear();
			chains = null;
		}
	}

	/**
	 * Parses the path of this binding into chains if not done yet
	 */
	public final void ensureParsed() {
		if (chains == null) {
			chains = new LinkedList<PropertyPath>();
			for (String path : StringUtils.split(path)) {
				chains.add(new PropertyPath(path));
			}
			active = chains.isEmpty() ? false : true;
		}

	}

	@Override
	public final boolean isActive() {
		return active;
	}

	@Override
	public final void setActive(final boolean bActive) {
		active = bActive;
	}

	@Override
	public final boolean matches(final String chemin) {
		boolean resultat = true;
		if (!StringUtils.isEmpty(chemin)) {
			String cheminDemande = StringUtils.normalize(chemin.charAt(0) == ':' ? chemin: ":" + chemin,20);
			String cheminBinding = StringUtils.normalize(this.path,20);
			// on compare une sous partie du chemin
			if (!cheminBinding.equals(cheminDemande)) {
				resultat = false;
				if (cheminBinding.startsWith(cheminDemande)) {
					char car = cheminBinding.charAt(cheminDemande.length());
					resultat = car == '.' || car == ':';
				}
			}
		}
		return resultat;
	}

	/**
	 * récupère la première chaîne du chemin de ce binding<br>
	 * <br>
	 * 
	 * @return la première chaîne, ou null s'il n'y en a pas
	 *
	 **/
	public final PropertyPath firstChain() {
		ensureParsed();
		return chains != null && chains.size() > 0 ? chains.get(0) : null;
	}

	@Override
	public final String getPath() {
		return this.path;
	}

	@Override
	public final void pushValues(final WDObjet objetReference) {
		ensureParsed();
		for (PropertyPath chain : chains) {
			final WDObjet cible = chain.resolveTarget() != null ? chain.applySteps(chain.resolveTarget()) : null;
			if (cible != null) {
				cible.setValeur(objetReference.getProp(chain.property));
			}
		}
	}

	@Override
	public final void pullValues(final WDObjet objetReference) {
		ensureParsed();
		for (PropertyPath chain : chains) {
			final WDObjet cible = chain.resolveTarget() != null ? chain.applySteps(chain.resolveTarget()) : null;
			if (cible != null) {
				objetReference.setProp(chain.property, cible);
			}
		}
	}

}
