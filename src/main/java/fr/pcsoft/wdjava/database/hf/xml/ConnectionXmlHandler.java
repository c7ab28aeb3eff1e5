package fr.pcsoft.wdjava.database.hf.xml;

import fr.pcsoft.wdjava.core.ConversionUtils;
import fr.pcsoft.wdjava.core.charset.StringUtils;
import fr.pcsoft.wdjava.database.hf.WDHF_Connexion;
import fr.pcsoft.wdjava.database.hf.WDHF_Contexte;
import fr.pcsoft.wdjava.database.hf.SqlDialect;
import fr.pcsoft.wdjava.database.hf.TableInfo;
import fr.pcsoft.wdjava.database.hf.ColumnInfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class ConnectionXmlHandler extends DefaultHandler implements SqlDialect {
	private static final String decodeKey = xorDecode(toChars(""));

	private static final String attrName = xorDecode(toChars(""));
	private static final String tableTag = xorDecode(toChars(""));
	private static final String tableDescAttr = xorDecode(toChars(""));
	private static final String groupTag =  xorDecode(toChars(""));
	private static final String groupNameAttr =  xorDecode(toChars(""));
	private static final String valueTag = xorDecode(toChars(""));
	private static final String groupStartTag =  xorDecode(toChars(""));
	private static final String fieldSizeTag = xorDecode(toChars(""));
	private static final String requiredAttr = xorDecode(toChars(""));
	private static final String fieldTypeTag = xorDecode(toChars(""));
	private static final String sortAscTag = xorDecode(toChars(""));
	private static final String captionTag =  xorDecode(toChars(""));
	private static final String itemTag = xorDecode(toChars("")); 
	private static final String portAttr = xorDecode(toChars(""));
	private static final String sortDescTag = xorDecode(toChars(""));	
	private static final String versionAttr = xorDecode(toChars(""));
	private static final String tableLabelAttr =  xorDecode(toChars(""));
	private static final String passwordTag =  xorDecode(toChars(""));
	private static final String connectionTag = xorDecode(toChars("")); 
	private static final String hiddenAttr =  xorDecode(toChars(""));

	private static final String settingsTag = xorDecode(toChars(""));
	private static final String tableKeyAttr =  xorDecode(toChars(""));
	private static final String tableFlagAttr =  xorDecode(toChars(""));
	private static final String contextNameAttr =  xorDecode(toChars(""));
	private static final String fieldWidthTag = xorDecode(toChars(""));
	private static final String userTag = xorDecode(toChars(""));
	private static final String hostTag = xorDecode(toChars(""));
	private static final String databaseTag = xorDecode(toChars(""));
	private static final String fieldTag = xorDecode(toChars(""));


	/**
	 * Variable "interne" permettant de savoir si le parser se trouve dans la
	 * section "settings" du fichier.
	 */
	private boolean inSettings = false;

	/**
	 * Variable "interne" permettant de savoir si le parser se trouve dans la
	 * section d'une table.
	 */
	private boolean inTable = false;

	/**
	 * Variable "interne" permettant de savoir si le parser se trouve dans une
	 * section de type "groupe"
	 */
	private boolean inGroup = false;

	/**
	 * Variable "interne" permettant de savoir si le parser se trouve dans la
	 * section da la connexion
	 */
	private boolean inConnection = false;

	/**
	 * Variable "interne" permettant de savoir si le parser se trouve dans la
	 * section d'un champ (d'un groupe).
	 */
	private boolean inField = false;

	/**
	 * Variable "interne" permettant de savoir si le parser se trouve dans un
	 * élément du groupe
	 */
	private boolean inItem = false;

	/**
	 * Le tag en cours.
	 */
	private String currentTag = "";

	/**
	 * Objet de connexion que l'on va remplir au fur et à mesure que le parser
	 * lit le fichier.
	 */
	private WDHF_Connexion connection = null;

	/**
	 * Table en cours de traitement.
	 */
	private TableInfo table = null;

	/**
	 * Colonne en cours de traitement.
	 */
	private ColumnInfo column = null;

	/**
	 * Version du format du fichier.
	 */
	private int formatVersion = 1;

	/** Nom de l'élément en cours */
	private String pendingName = "";

	/**
	 * Le contexte (connexions) en cours.
	 */
	private WDHF_Contexte context = null;

	// ----------------------------------------------------------------------------------
	// Constructeur(s).
	// ----------------------------------------------------------------------------------
	public ConnectionXmlHandler(WDHF_Contexte pContext) {
		context = pContext;
	}

	/**
	 * Méthode appelée lorsque le parser rencontre une balise ouvrante.
	 */
	@Override
	public final void startElement(String namespaceURI, String localName, String qName, Attributes attributes) throws SAXException {
		String value = null;
		if (inSettings) {
			if (!inConnection && !inGroup) {
				if (localName.equals(connectionTag)) {
					// On a une nouvelle connexion.
					if (connection == null) {
						// Créer une nouvelle instance l'objet de
						// connexion.
						connection = new WDHF_Connexion(attributes.getValue(attrName), Integer
								.parseInt(attributes.getValue(portAttr)));
					}
					inConnection = true;
					return;
				}

				if (localName.equals(tableTag)) {
					// On a une nouvelle table
					inTable = true;
					if (table == null) {
						// On crée notre objet de lecture de la table de
						// connexion
						table = new TableInfo(attributes.getValue(attrName));
						if (attributes.getValue(tableLabelAttr) == null) {
							table.setLabel("");
						}
						else {
							table.setLabel(attributes.getValue(tableLabelAttr));
						}
						table.key = attributes.getValue(tableKeyAttr);
						if (attributes.getValue(tableFlagAttr) != null) {
							table.setFlag(attributes.getValue(tableFlagAttr).equals(""));
						}
						if (attributes.getValue(tableDescAttr) != null) {
							table.description = attributes.getValue(tableDescAttr);
						}
					}
					return;
				}

				if (localName.equals(groupStartTag)) {
					// On lance la lecture d'une colonne.
					inGroup = true;
					if (column == null) {
						column = new ColumnInfo(attributes.getValue(attrName));
					}
				}
				return;
			}

			currentTag = localName;
			if (inGroup) {
				if (localName.equals(groupTag)) {
					// Informations suplémentaires s'il s'agit d'un groupe (les
					// attributs tel que les marques HIDDEN et REQUIRED sont
					// gérés dans cette balise)
					if (!attributes.getValue(hiddenAttr).equals("")) {
						column.hidden = true; // HIDDEN
						return;
					}
					column.setName(attributes.getValue(groupNameAttr));
					column.required = attributes.getValue(requiredAttr).equals(""); // REQUIRED
				}
				else if (localName.equals(fieldTag)) {
					inField = true;
				}
				else if (localName.equals(itemTag)) {
					inItem = true;
					if (pendingName.equals("")) {
						pendingName = attributes.getValue(attrName);
					}
				}
				else if (currentTag.equals(sortAscTag)) {
					column.sortOrder = 1; // ASC
				}
				else if (currentTag.equals(sortDescTag)) {
					column.sortOrder = 2; // DESC
				}
			}
		}
		else {
			if (localName.equals(settingsTag)) {
				inSettings = true;

				// Lecture de la version.
				value = attributes.getValue(versionAttr);
				if (value != null) {
					formatVersion = ConversionUtils.toInt(value);
				}
				// Lecture du nom du contexte.
				value = attributes.getValue(contextNameAttr);
				if (value != null) {
					context.name = value;
				}
			}
		}
	}

	/**
	 * Méthode appelée lorsque le parser rencontre une balise fermante.
	 */
	@Override
	public final void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		if (localName.equals(settingsTag)) {
			inSettings = false;
		}
		else if (localName.equals(connectionTag)) {
			inConnection = false;
			if (connection != null) {
				// Fin de la lecture d'une connexion.
				context.addConnection(connection);
				connection = null;
			}
		}
		else if (localName.equals(tableTag)) {
			// Fin de lecture d'une table
			inTable = false;
			if (table != null) {
				context.tables.put(StringUtils.normalizeKey(table.getName().toLowerCase()), table);
				table = null;
			}
		}
		else if (localName.equals(groupStartTag)) {
			// Fin de lecture du groupe
			inGroup = false;
			if (table != null) {
				table.addColumn(column);
			}
			column = null;
		}
		else if (localName.equals(fieldTag)) {
			// fin de l'importation du champ.
			inField = false;
		}
		else if (localName.equals(itemTag)) {
			inItem = false;
			pendingName = "";
		}
	}

	/**
	 * Méthode appelée lorsque le parser rencontre un contenu dans une balise.
	 */
	@Override
	public final void characters(char[] ch, int start, int length) throws SAXException {
		String value = new String(ch, start, length).trim();
		if (!value.equals("")) {

			if (inSettings) {
				if (inConnection) {
					// Mise à jour de la connexion courante.
					if (connection != null) {
						if (currentTag.equals(hostTag)) {
							connection.host = value;
						}
						else if (currentTag.equals(databaseTag)) {
							connection.database = value;
						}
						else if (currentTag.equals(passwordTag)) {
							if (formatVersion >= 2) {
								// Mot de passe chiffré à partir de la version 2 du format.
								value = StringUtils.decodeString(ConversionUtils.applyKey(value, decodeKey));
								value = ConversionUtils.decryptPassword(value);
							}
							connection.password = value;
						}
						else if (currentTag.equals(userTag)) {
							connection.user = value;
						}
					}
				}
				else if (inTable && inGroup) {
					if (inField && inItem) {
						if (currentTag.equals(valueTag)) {
							column.addItem(pendingName, !Boolean.parseBoolean(value));
							currentTag = "";
						}
					}
					else if (currentTag.equals(fieldSizeTag)) {
						column.size = Integer.parseInt(value);
					}
					else if (currentTag.equals(fieldTypeTag)) {
						column.type = Integer.parseInt(value);
					}
					else if (currentTag.equals(valueTag)) {
						// Lecture de la valeur du groupe.
						column.value = !Boolean.parseBoolean(value);
					}
					else if (currentTag.equals(fieldWidthTag)) {
						column.width = Integer.parseInt(value);
					}
				}
			}
		}
	}

	/**
	 * Convertit les caractères passés en paramètre en une chaine de caractères.
	 * 
	 * @param pData
	 *            les caractères encodés.
	 * @return la chaine de caractères issues des caractères encodés.
	 */
	private static String xorDecode(char[] pData) {
		String data;

		int len = pData.length;
		char[] text = pData;
		char c;
		int key;
		for (int i = 0; i < len; i++) {
			c = text[i];
			switch (i % 5) {
				case 0:
					key = 32;
					break;
				case 1:
					key = 3;
					break;
				case 2:
					key = 43;
					break;
				case 3:
					key = 23;
					break;
				default:
					key = 15;
					break;
			}
			c = (char) (c ^ key);
			text[i] = c;
		}

		data = new String(text);
		data = data.intern();
		return data;

	}

	// Les chaînes d'un seul caractère ont leur premier caractère modifié.
	private static char[] toChars(String pData) {
		char[] buff = pData.toCharArray();
		if (buff.length == 1) {
			buff[0] ^= 15;
		}
		return buff;
	}
	
	public final void reset() {

		currentTag = null;
		connection = null;
		table = null;
		column = null;
		pendingName = null;
		context = null;
	}
}
