/*
 * Describes one fixed query over the sites table to the fr.pcsoft.wdjava query classes in two
 * forms. getCodeSQLOriginal gives the SQL text, and initArbre builds the same query as a clause
 * tree. The tree selects five columns from sites, sorts by siteShortName and ends with a Limit
 * clause. getNomFichier and getAliasFichier map a table index to that table's name and alias. The
 * FROM clause holds a single table, so only index 0 resolves.
 */
package edu.lorviza.asets.mast.wdgen;

public class GWDRQRY_Sites_Alphabetical extends fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR
{
@Override
public String getNomLogique()
{
return "QRY_Sites_Alphabetical";
}
@Override
public final String getCodeSQLOriginal()
{
// The columns in this SELECT list are in the same order as the Rubrique elements that initArbre
// appends. Each AS alias repeats its column name.
return " SELECT  sites.sitesID AS sitesID,	 sites.siteLongitude AS siteLongitude,	 sites.siteLatitude AS siteLatitude,	 sites.siteShortName AS siteShortName,	 sites.speciesID AS speciesID  FROM  sites  ORDER BY  siteShortName ASC";
}

@Override
public fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR.Requete initArbre() throws fr.pcsoft.wdjava.database.hf.requete.parsing.WDInvalidSQLException
{
	fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR.Select varSelect = new fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR.Select();
	varSelect.setType(1);
	// Each column sets its name and its alias to the same value and ties itself to the sites table
	// through both the file name and the file alias.
	fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR.Rubrique rub_sitesID = new fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR.Rubrique();
	rub_sitesID.setNom("sitesID");
	rub_sitesID.setAlias("sitesID");
	rub_sitesID.setNomFichier("sites");
	rub_sitesID.setAliasFichier("sites");

	// Elements are appended in order, so insertion order fixes each column's index: sitesID is 0,
	// siteLongitude 1, siteLatitude 2, siteShortName 3 and speciesID 4.
	varSelect.ajouterElement(rub_sitesID);
	fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR.Rubrique rub_siteLongitude = new fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR.Rubrique();
	rub_siteLongitude.setNom("siteLongitude");
	rub_siteLongitude.setAlias("siteLongitude");
	rub_siteLongitude.setNomFichier("sites");
	rub_siteLongitude.setAliasFichier("sites");

	varSelect.ajouterElement(rub_siteLongitude);
	fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR.Rubrique rub_siteLatitude = new fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR.Rubrique();
	rub_siteLatitude.setNom("siteLatitude");
	rub_siteLatitude.setAlias("siteLatitude");
	rub_siteLatitude.setNomFichier("sites");
	rub_siteLatitude.setAliasFichier("sites");

	varSelect.ajouterElement(rub_siteLatitude);
	fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR.Rubrique rub_siteShortName = new fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR.Rubrique();
	rub_siteShortName.setNom("siteShortName");
	rub_siteShortName.setAlias("siteShortName");
	rub_siteShortName.setNomFichier("sites");
	rub_siteShortName.setAliasFichier("sites");

	varSelect.ajouterElement(rub_siteShortName);
	fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR.Rubrique rub_speciesID = new fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR.Rubrique();
	rub_speciesID.setNom("speciesID");
	rub_speciesID.setAlias("speciesID");
	rub_speciesID.setNomFichier("sites");
	rub_speciesID.setAliasFichier("sites");

	varSelect.ajouterElement(rub_speciesID);
	fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR.From varFrom = new fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR.From();
	fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR.Fichier fic_sites = new fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR.Fichier();
	fic_sites.setNom("sites");
	fic_sites.setAlias("sites");
	varFrom.ajouterElement(fic_sites);
	// Clauses are added to the Requete in SQL order: SELECT, FROM, ORDER BY, then LIMIT.
	fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR.Requete varReqSelect = new fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR.Requete(1);
	varReqSelect.ajouterClause(varSelect);
	varReqSelect.ajouterClause(varFrom);
	fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR.OrderBy varOrderBy = new fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR.OrderBy();
	// This is a separate Rubrique instance from rub_siteShortName, so the sort options set below
	// attach only to the ORDER BY entry and not to the selected column.
	fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR.Rubrique rub_siteShortName_1 = new fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR.Rubrique();
	rub_siteShortName_1.setNom("siteShortName");
	rub_siteShortName_1.setAlias("siteShortName");
	rub_siteShortName_1.setNomFichier("sites");
	rub_siteShortName_1.setAliasFichier("sites");
	rub_siteShortName_1.ajouterOption(fr.pcsoft.wdjava.database.hf.requete.parsing.EWDOptionRequete.TRI, "0");
	// The value 3 matches siteShortName's zero-based position in the select list built above.
	// Reordering or inserting selected columns ahead of it would need this value changed.
	rub_siteShortName_1.ajouterOption(fr.pcsoft.wdjava.database.hf.requete.parsing.EWDOptionRequete.INDEX_RUB, "3");
	varOrderBy.ajouterElement(rub_siteShortName_1);
	varReqSelect.ajouterClause(varOrderBy);
	// The Limit clause is always added with its type, record count and offset all set to 0, even
	// though the SQL text has no LIMIT.
	fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR.Limit varLimit = new fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR.Limit();
	varLimit.setType(0);
	varLimit.setNbEnregs(0);
	varLimit.setOffset(0);
	varReqSelect.ajouterClause(varLimit);
	return varReqSelect;
}
@Override
public final String getNomFichier(int nIndex) {
String result;
// Index 0 is the only table in the FROM clause. Any other index, negatives included, returns null
// rather than throwing.
switch (nIndex) {
case 0:
	result = "sites";
break;

default:
	result = null;
}
return result;
}
@Override
public final String getAliasFichier(int nIndex) {
String result;
// Returns the same value as getNomFichier because the table's alias equals its name.
switch (nIndex) {
case 0:
	result = "sites";
break;

default:
	result = null;
}
return result;
}

}
