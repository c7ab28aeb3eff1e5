/*
 * Parses a binding path string into a PropertyPath. The first names are looked up as variables to
 * find the target object, and later names, properties after '..' and [n] indexes become steps. A
 * tab introduces the synchronized property. parse walks the string left to right, gathers
 * characters into a name, and hands each finished name to bindName and each bracket's content to
 * bindIndex. The current container and the '..' flag are carried between those calls, and every
 * failure throws a ParseException whose text is built from messagesErreur.
 */
package fr.pcsoft.wdjava.core.binding;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDIndirection;
import fr.pcsoft.wdjava.core.WDObjet;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.LinkedList;

/**
 * Internal parser to validate a String path declaration against valid object property chaining definition
 * 
 **/
final class PathParser {
	/**
	 * Eight message fragments built once at class load; each failure case in parse picks fragments
	 * by index, sometimes wrapping the offending name between two of them.
	 */
	private static final String[]	messagesErreur	= {
			decodeChars(toChars("")),
			decodeChars(toChars("")),
			decodeChars(toChars("")),
			decodeChars(toChars("")),
			decodeChars(toChars("")),
			decodeChars(toChars("")),
			decodeChars(toChars("")),
			decodeChars(toChars(""))
	};
	final PropertyPath					path;
	/**
	 * An object found by an earlier name that did not become the target; later names are searched
	 * inside it.
	 */
	private WDObjet					current;
	/**
	 * Set by a '..' separator so that the next name is read as a property; bindName clears it once
	 * that property is found.
	 */
	private boolean						proprieteAssociee;

	PathParser(PropertyPath chemin) {
		path = chemin;
		current = null;
		proprieteAssociee = false;
	}

	/**
	 * Binds one name: with a known target it appends a step, otherwise it looks the name up as a
	 * variable. It returns false when nothing matches, leaving parse to decide whether to retry or
	 * fail.
	 */
	private boolean bindName(final String nom) {
		boolean	resultat=false;
		if (path.target!=null) {
			// La cible est connue : on ajoute une étape au chemin
			PathStep DestinationChemin;
			if (proprieteAssociee) {
				final EWDPropriete p = EWDPropriete.getPropByName(nom);
				if (p!=null) {
				    DestinationChemin=new PropertyStep(p);
					proprieteAssociee = false;
				} else {
					// An unknown property name after '..' makes the bind fail.
					return false;
				}
			} else {
			    DestinationChemin=new NamedElementStep(nom);
			}
			if (path.steps==null) {
			    path.steps=new LinkedList<PathStep>();
			}
			path.steps.add(DestinationChemin);
			resultat=true;
		}
		// On recherche la variable associée définie pour le attribut du binding
		else if (!proprieteAssociee){
			WDObjet objet;
			// The lookup tries mode 5 first, whose result becomes the target, and falls back to
			// mode 4, whose result becomes current for the next name.
			if (current==null){
				// Resolve first object given the variable name passed in
				if((objet=WDIndirection.get(nom,5))==null) {
					if((current=WDIndirection.get(nom,4))==null) {
						return false;
					}
				}
			}
			else {
				if((objet=WDIndirection.rechercherVariableDans(nom,current,5))==null) {
					if((current= WDIndirection.rechercherVariableDans(nom,current,4))==null) {
						return false;
					}
				}
			}
			// When only the fallback matched, the target stays unset and true is still returned,
			// so the next name is searched inside current.
			if (objet!=null){
				path.target = new WeakReference<WDObjet>(objet);
			}

			resultat = true;
		}
		return resultat;
	}

	/**
	 * Turns bracket text into an IndexStep. Text such as "a", or empty text, makes parseInt fail
	 * and returns false, while signed text such as "-1" is accepted.
	 */
	private boolean bindIndex(final String sIdx)throws ParseException {
		int idx;
		try {idx=Integer.parseInt(sIdx);}catch(final NumberFormatException e){return false;}

		// Add new element as an Index chained element
		final PathStep elementIndexe = new IndexStep(idx);
		if (path.steps==null) {
		    path.steps=new LinkedList<PathStep>();
		}
		path.steps.add(elementIndexe);
		return true;
	}

	/**
	 * XORs each character in place with a key chosen by its position modulo 5, then returns the
	 * interned string.
	 */
	private static String decodeChars(char[] charSet)
	{
		final int num = charSet.length;
		char c;
		for (int i = 0; i<num; i++)
		{
			c = charSet[i];
			int cle;
			switch (i % 5) {
			case 0:
				cle = 63;
				break;
			case 1:
				cle = 9;
				break;
			case 2:
				cle = 116;
				break;
			case 3:
				cle = 69;
				break;
			default:
				cle = 33;
				break;
			}
			c = (char) (c^cle);
			charSet[i] = c;
		}

		return new String(charSet).intern();
	}

	private static char[] toChars(String str)
	{
		final char[] chaineChars = str.toCharArray();
		// Only a single-character input is XORed with 33 here, before the positional pass in
		// decodeChars.
		if (chaineChars.length==1) {
			chaineChars[0]^= 33;
		}
		return chaineChars;
	}

	/**
	 * Example: for "x.y[2]", the dot binds x as the target. At '[', a NamedElementStep for y and
	 * an IndexStep for 2 are added and the loop skips to ']', so it ends with an empty name.
	 */
	final void parse(final String chemin)throws ParseException {
		final StringBuilder  nom		= new StringBuilder();
		final String  		 strClean	= chemin.trim();
		final int 			 taille  	= strClean.length();
		for (int i=0;i<taille;i++) {
			final char c=strClean.charAt(i);
			switch (c) {
	            case 9:{
                    // Tabulation : la suite du chemin est le nom de la propriété
    				String   mot=nom.toString();
    				if(bindName(mot)){
    					nom.setLength(0);
    				}else {
    					throw new ParseException(messagesErreur[7]+mot+messagesErreur[5],0);
    				}
    				// Everything after the tab, dots included, is taken as one property name, and
    				// parsing stops here.
    				mot=strClean.substring(i+1);
    				this.path.property=EWDPropriete.getPropByName(mot);
    				if (this.path.property==null){
    				    throw new ParseException(messagesErreur[3]+mot+messagesErreur[5],i);
    				}
    				return;
                }
	            case '.':
                case ':':{
                    // Un ':' en tête est ignoré
                    if (c == ':' && i == 0) {
                    	continue;
                    }
                    // '..' : le nom suivant désigne une propriété
                    if (c == '.' && i < taille-1 && strClean.charAt(i + 1) == '.') {
                        if (!proprieteAssociee) {
                            if (nom.length() > 0 && bindName(nom.toString())) nom.setLength(0);
                            proprieteAssociee = true;
                            i++;
                            continue;
                        }
                    }

                    String nomMot = nom.toString();

					// erreur : nom vide
					if (nomMot.equals(""))
					{
						throw new ParseException(messagesErreur[2], i);
					}
                    // s'agit t'il d'une variable
					if (bindName(nomMot))
					{
						nom.setLength(0);
					}
					else
					{
						// If a name fails before a dot while no target has been found, it is kept
						// with the dot appended, so the dotted text is looked up as one variable
						// name with the next segment; any other failure is fatal.
						if (c != '.' || path.target != null)
							throw new ParseException(messagesErreur[7]
									+ nomMot
									+ messagesErreur[5], 0);

						nom.append('.');
					}				

	            }break;
                case '[':{
    				int infF=strClean.indexOf(']',i+1);
    				if(infF<0) {
    					throw new ParseException(messagesErreur[6],i);
    				}
    				// Le nom qui précède l'indice est lié d'abord
    				if (nom.length() > 0 && bindName(nom.toString())) nom.setLength(0);
    				if(!bindIndex(strClean.substring(i+1,infF))){
    					throw new ParseException(messagesErreur[1],i);
    				}
    				// Parsing resumes after the closing bracket.
    				i=infF;
                }break;
                default:nom.append(c);
            }
		}
		// On finalise le chemin
		String sNom=nom.toString();
		// The last pending name is bound here; a path whose names never produced a target is
		// rejected.
		if (!sNom.equals("") && !bindName(sNom)){
			throw new ParseException(messagesErreur[7]+sNom+messagesErreur[0],strClean.length());
		}
		if (path.target==null) {
			throw new ParseException(messagesErreur[4],strClean.length());
		}
	}
}
