/*
 * Finds a WL procedure from its name by reflection and calls it with WDObjet arguments. create
 * builds the Java method name. It then looks in a window registered with the project or in a
 * collection class loaded from the root package plus ".wdgen.". An unqualified name is looked up
 * in the project's collections in order, then in the current window, and WDException is thrown
 * when nothing matches. execute converts each argument to the method's parameter type, invokes the
 * method, unwraps its exceptions and turns the result back into a WDObjet. Other Callback
 * implementations are adapted by pure delegation.
 */
package fr.pcsoft.wdjava.core;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.core.types.WDReel;

// Procédure WL appelée par son nom : "COL_X.Proc" (collection GWDCPCOL_X), "WIN_X.Proc" (fenêtre enregistrée WIN_X),
// "Proc" (collections du projet puis fenêtre courante). La méthode Java est "fWD_" + Proc avec sa première lettre en minuscule.
public class WDCallback implements Callback {
	private static final String PREFIXE_METHODE = "fWD_";
	private static final String PREFIXE_COLLECTION = "GWDCP";

	private final Method methode;
	private final Object cible;
	/**
	 * Exactly one of methode and delegue is set, and execute and getParameterCount branch on
	 * delegue.
	 */
	private final Callback delegue;

	private WDCallback(Method methode, Object cible) {
		this.methode = methode;
		this.cible = cible;
		this.delegue = null;
		// Needed so that non-public generated methods can be invoked.
		methode.setAccessible(true);
	}

	private WDCallback(Callback delegue) {
		this.methode = null;
		this.cible = null;
		this.delegue = delegue;
	}

	public static WDCallback create(CallbackReference reference) {
		return create(reference.getNom());
	}

	public static WDCallback create(String nom) {
		if (nom == null || nom.trim().length() == 0) {
			throw new WDException("Procedure name is empty");
		}
		nom = nom.trim();
		WDProjet projet = WDProjet.getInstance();
		// With a root package "com.app", the collection COL_X is loaded as
		// "com.app.wdgen.GWDCPCOL_X".
		String paquet = projet.getPackageRacine() + ".wdgen.";
		// lastIndexOf keeps every earlier dot in the container, so "A.B.Proc" looks for the
		// container "A.B".
		int point = nom.lastIndexOf('.');
		if (point >= 0) {
			String conteneur = nom.substring(0, point);
			String nomMethode = nomMethode(nom.substring(point + 1));
			Object fenetre = projet.getFenetre(conteneur);
			// A registered window takes priority over a collection of the same name. An unknown
			// collection class is null, and chercher then returns null without searching.
			WDCallback callback = fenetre != null ? chercher(fenetre.getClass(), fenetre, nomMethode) : chercher(chargerCollection(paquet, conteneur), null, nomMethode);
			if (callback != null) {
				return callback;
			}
		} else {
			String nomMethode = nomMethode(nom);
			String[] collections = projet.getNomCollectionsProcedures();
			if (collections != null) {
				for (String collection : collections) {
					WDCallback callback = chercher(chargerCollection(paquet, collection), null, nomMethode);
					if (callback != null) {
						return callback;
					}
				}
			}
			// Collections are searched before the current window, so a collection procedure hides
			// a window method with the same name.
			Object fenetre = WDAppelContexte.getContexte().getCurrentWindow();
			if (fenetre != null) {
				WDCallback callback = chercher(fenetre.getClass(), fenetre, nomMethode);
				if (callback != null) {
					return callback;
				}
			}
		}
		throw new WDException("Procedure <" + nom + "> not found");
	}

	// Callback quelconque vu comme un WDCallback
	public static WDCallback wrap(Callback callback) {
		if (callback == null || callback instanceof WDCallback) {
			// A null or an existing WDCallback is returned unchanged.
			return (WDCallback) callback;
		}
		if (callback instanceof CallbackReference) {
			return create((CallbackReference) callback);
		}
		return new WDCallback(callback);
	}

	public static WDObjet createParameter(int valeur) {
		return new WDEntier(valeur);
	}

	public static WDObjet createParameter(long valeur) {
		return new WDEntier8(valeur);
	}

	public static WDObjet createParameter(double valeur) {
		return new WDReel(valeur);
	}

	public static WDObjet createParameter(boolean valeur) {
		return new WDBooleen(valeur);
	}

	public static WDObjet createParameter(String valeur) {
		return new WDChaine(valeur);
	}

	private static String nomMethode(String procedure) {
		procedure = procedure.trim();
		if (procedure.length() == 0) {
			return PREFIXE_METHODE;
		}
		// "MaProc" gives "fWD_maProc".
		return PREFIXE_METHODE + Character.toLowerCase(procedure.charAt(0)) + procedure.substring(1);
	}

	private static Class<?> chargerCollection(String paquet, String collection) {
		// Both "COL_X" and "GWDCPCOL_X" name the same class.
		String nomClasse = collection.startsWith(PREFIXE_COLLECTION) ? collection : PREFIXE_COLLECTION + collection;
		try {
			return Class.forName(paquet + nomClasse);
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	// Méthode du nom donné (statique si pas de cible) ; parmi les surcharges, celle qui a le plus de paramètres
	private static WDCallback chercher(Class<?> classe, Object cible, String nomMethode) {
		Method trouvee = null;
		// Superclasses are walked upward, but the search stops at the first class that declares a
		// match, so its overloads hide inherited ones with more parameters. Among equal counts the
		// first method seen is kept.
		for (Class<?> c = classe; c != null; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				if (!m.getName().equals(nomMethode) || (cible == null && !Modifier.isStatic(m.getModifiers()))) {
					continue;
				}
				if (trouvee == null || m.getParameterTypes().length > trouvee.getParameterTypes().length) {
					trouvee = m;
				}
			}
			if (trouvee != null) {
				// A static method is called without a target even when it was found through a
				// window.
				return new WDCallback(trouvee, Modifier.isStatic(trouvee.getModifiers()) ? null : cible);
			}
		}
		return null;
	}

	@Override
	public int getParameterCount() {
		return delegue != null ? delegue.getParameterCount() : methode.getParameterTypes().length;
	}

	@Override
	public WDObjet execute(WDObjet... parametres) {
		if (delegue != null) {
			return delegue.execute(parametres);
		}
		Class<?>[] types = methode.getParameterTypes();
		Object[] arguments = new Object[types.length];
		for (int i = 0; i < types.length; i++) {
			// Missing arguments are passed as null so convertir gives them the type's empty value.
			// Extra arguments are ignored.
			WDObjet parametre = parametres != null && i < parametres.length ? parametres[i] : null;
			arguments[i] = convertir(parametre, types[i]);
		}
		Object resultat;
		try {
			resultat = methode.invoke(cible, arguments);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			// The cause is rethrown so callers see the procedure's own exception. Checked causes
			// are wrapped in WDException.
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			if (cause instanceof Error) {
				throw (Error) cause;
			}
			throw new WDException(cause == null ? e.toString() : cause.toString(), cause);
		} catch (IllegalAccessException e) {
			throw new WDException(e.toString(), e);
		}
		return enWDObjet(resultat);
	}

	// Paramètre Java attendu par la méthode ; un paramètre absent prend la valeur vide du type
	private static Object convertir(WDObjet parametre, Class<?> type) {
		// isInstance is false for null and for primitive types, so those always go on to the
		// conversions below.
		if (type.isInstance(parametre)) {
			return parametre;
		}
		if (type == String.class) {
			return parametre == null ? "" : parametre.getString();
		}
		if (type == int.class || type == Integer.class) {
			return parametre == null ? 0 : parametre.getInt();
		}
		if (type == long.class || type == Long.class) {
			return parametre == null ? 0L : parametre.getLong();
		}
		if (type == double.class || type == Double.class) {
			return parametre == null ? 0d : parametre.getDouble();
		}
		if (type == boolean.class || type == Boolean.class) {
			return parametre != null && parametre.getBoolean();
		}
		// Only a missing argument gets an empty WDChaine. A supplied argument that fits none of
		// the types above becomes null.
		if (parametre == null && type.isAssignableFrom(WDChaine.class)) {
			return new WDChaine();
		}
		return null;
	}

	private static WDObjet enWDObjet(Object resultat) {
		// A void method makes invoke return null, so the result is null.
		if (resultat == null || resultat instanceof WDObjet) {
			return (WDObjet) resultat;
		}
		if (resultat instanceof Boolean) {
			return createParameter(((Boolean) resultat).booleanValue());
		}
		if (resultat instanceof Integer) {
			return createParameter(((Integer) resultat).intValue());
		}
		if (resultat instanceof Long) {
			return createParameter(((Long) resultat).longValue());
		}
		// Any other Number, such as Float or Short, becomes a real.
		if (resultat instanceof Number) {
			return createParameter(((Number) resultat).doubleValue());
		}
		return createParameter(resultat.toString());
	}
}
