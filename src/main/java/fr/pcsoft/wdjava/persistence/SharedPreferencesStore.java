package fr.pcsoft.wdjava.persistence;

import android.content.SharedPreferences;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.charset.StringUtils;
import fr.pcsoft.wdjava.ui.UIElement;
import fr.pcsoft.wdjava.ui.champs.ChampPersistant;

import java.util.StringTokenizer;

public final class SharedPreferencesStore extends BasePersistenceStore {

	private static final String strings[] = new String[] {
		/* 0 */ decodeString(toXorChars("")),
		/* 1 */ decodeString(toXorChars("")),
		/* 2 */ decodeString(toXorChars("")),
		/* 3 */ decodeString(toXorChars(""))
       };

	@Override
	public final void save(ChampPersistant component, String value) {
		String keySuffix = strings[1];
		String nodeName = component.getNomNoeudPersistance();
		if (nodeName.equals("") || component.getTypeSupportPersistance() != 0)
		{
			// recalcule de la clef
			nodeName = buildNodeKey((UIElement) component);
			component.setNomNoeudPersistance(nodeName, 0);
		}

		if( value == null ) {
			value = "";
		}
	
		SharedPreferences sharedPreferences = getPreferences();
		if (sharedPreferences != null) 
		{
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString(nodeName + "" + keySuffix, value);
			editor.putLong(nodeName + "" + strings[3], component.getQUID());
			editor.putString(nodeName + "" + strings[2], component.getChecksum());

			editor.commit();
		}
	}

	@Override
	public final String load(ChampPersistant component) {
		String keySuffix = strings[1];
		String nodeName = buildNodeKey((UIElement) component);

		// initialisation du retour a null
		String value = null; 

		// récupération des préférences shared
		SharedPreferences sharedPreferences = getPreferences();
		if (sharedPreferences != null) 
		{
			long quid = sharedPreferences.getLong(nodeName + "" + strings[3], 0);
			String checksum = sharedPreferences.getString(nodeName +"" + strings[2], "");

			// valeur ignoree si les informations de controle sont invalides
			if (quid != component.getQUID() || !checksum.equals(component.getChecksum())) 
			{
				return null;
			}

			// récupération de la valeur si elle existe
			value = sharedPreferences.getString(nodeName + "" + keySuffix, null);
		}

		return value;
	}

	@Override
	public final void save(String path, String value) {
		// decoupage de la clef en deux parties: hierarchie et nom
		String[] keyParts = splitKey(path);

		// recuperation des preferences shared
		SharedPreferences sharedPreferences = getPreferences();
		if (sharedPreferences != null) {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString(keyParts[0] + "" + keyParts[1], value);
			editor.commit();
		}
	}

	@Override
	public final String load(String path) {
		// initialisation du retour a null
		String value = null; 

		// decoupage de la clef en deux parties: hierarchie et nom
		String[] keyParts = splitKey(path);

		// recuperation des preferences shared
		SharedPreferences sharedPreferences = getPreferences();
		if (sharedPreferences != null) {
			value = sharedPreferences.getString(keyParts[0] + "" + keyParts[1], null);
		}

		return value;
	}

	private static String buildNodeKey(UIElement control)
	{
		// clef de persistance du controle
		StringBuffer nodeKey = new StringBuffer("");

		// fenetre
		if (control.isFenetre()) 
		{
			nodeKey.append(control.getName());
		}

		// colonne (de table)
		else if (control.isColonne()) 
		{
			// Pas de persistance au niveau de la colonne.
		}

		// Autres champs
		else if (control.isChamp()) 
		{
			// nom de la fenetre mere
			nodeKey.append(control.getFenetreMere().getNomFenetre());

			// chemin dans la hierarchie
			String fullIndexPath = buildPath("", (ChampPersistant)control, "");
			nodeKey.append(fullIndexPath);

			// on ajoute le nom du champ en fin de clef
			nodeKey.append("").append(control.getName());
		}

		String nodeName = StringUtils.normalize(nodeKey.toString());
		// on passe tout en minuscules
		String nodeKeyString = nodeName.toLowerCase();
		// on stocke le nom du noeud pour un usage ulterieur
		control.setNomNoeudPersistance(nodeKeyString, 0);

		return nodeKeyString;
	}

	private static String[] splitKey(String key) {
		// decoupage de la clef en deux parties: hierarchie et nom

		// gestion des clefs nulles
		if (key == null) {
			key = "";
		}

		// suppression des occurrences du motif
		key = key.replaceAll(strings[0], "");

		// creation du tokenizer
		StringTokenizer tokens = new StringTokenizer(key, "");

		// init du buffer de retour
		StringBuffer path = new StringBuffer("");

		// initialisation de la variable de retour des parties de la clef 
		String nodeKey = "";

		// boucle d'extraction des parties de la clef
		while (tokens.hasMoreElements()) 
		{
			String part = tokens.nextToken();

			// controle si le token est la clef 
			if (tokens.countTokens() == 0) 
			{
				// sauvegarde de la clef
				nodeKey = part;
			}
			// sinon le token est un bout du path
			else 
			{
				// ajout d'un separator
				if (path.length() > 0) 
				{
					path.append("");
				}

				// ajout dans le path
				path.append(part);
			}
		}

		String nodeName = StringUtils.normalize(path.toString());
		String nodePath = nodeName.toLowerCase();

		nodeName = StringUtils.normalize(nodeKey.toString());
		nodeKey = nodeName.toLowerCase();

		return new String[]{nodePath, nodeKey};
	}


	private static SharedPreferences getPreferences() {
		return WDAppManager.getSharedPreferences(WDProjet.getInstance().getNomAPK());
	}

	private static String decodeString(char[] s) {
		int nLen = s.length;
		for(int i = 0; nLen > i; i++) {
			char c = s[i];
			switch(i % 5) {
			case 0: {
				c = (char) (c ^ 0x6);
			} break;
			case 1: {
				c = (char) (c ^ 0x38);
			} break;
			case 2: {
				c = (char) (c ^ 0x43);
			} break;
			case 3: {
				c = (char) (c ^ 0x27);
			} break;
			default: {
				c = (char) (c ^ 0x7);
			}
			}
			s[i] = c;
		}
		String str = new String(s);
		return str.intern();
	}

	private static char[] toXorChars(String str) {
		char c[] = str.toCharArray();
		if(c.length == 1) {
			c[0] = (char) (c[0] ^ 0x7);
		}
		return c;
	}

}
