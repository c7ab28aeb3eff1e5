/*
 * Implements a SQL dialect on top of a JDBC connection inherited from SqlDatabaseBase. It builds
 * connection URLs, table-creation scripts, single-value queries, table lookups and quoted names by
 * joining caller data with fixed text fragments. Those fragments live in a static array that is
 * filled once when the class loads. connect lowers the transaction isolation level when the driver
 * allows it. JDBC failures are either reported through WDErreurManager or stored in the inherited
 * errorCode and errorMessage fields.
 */
package fr.pcsoft.wdjava.database.hf.jdbc;

import fr.pcsoft.wdjava.core.charset.StringUtils;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.Messages;
import fr.pcsoft.wdjava.database.hf.SqlDialect;
import fr.pcsoft.wdjava.database.hf.requete.parsing.QueryParser;
import fr.pcsoft.wdjava.database.hf.requete.parsing.StandardQueryParser;
import fr.pcsoft.wdjava.database.hf.TableInfo;
import fr.pcsoft.wdjava.database.hf.ColumnInfo;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Classe utilitaire permettant l'accès à une base de données via JDBC.
 * <br>
 */
public final class JdbcDatabase
extends SqlDatabaseBase
implements SqlDialect{

  /**
   * Holds 42 text fragments read by fixed index. They are used to assemble SQL, URLs and error
   * messages, and every slot is set in the static block before any method can read it.
   */
  private final static String[] messages;

  /**
   * Format pattern used by quoteName, which fills it with the stripped name and the original name.
   */
  private final static String quoteTemplate;

  static{
    // The array has to exist before the indexed assignments below; its size of 42 covers indices 0
    // to 41.
    messages = new String[42];

    // Each value passes through toXorBuffer and then xorDecode, so the field holds the decoded,
    // interned text.
    quoteTemplate = xorDecode(toXorBuffer(""));

    messages[0] = xorDecode(toXorBuffer(""));

    messages[1] = xorDecode(toXorBuffer(""));

    messages[2] = xorDecode(toXorBuffer(""));

    messages[3] = xorDecode(toXorBuffer(""));

    messages[4] = xorDecode(toXorBuffer(""));

    messages[5] = xorDecode(toXorBuffer(""));

    messages[6] = xorDecode(toXorBuffer(""));

    messages[7] = xorDecode(toXorBuffer(""));

    messages[8] = xorDecode(toXorBuffer(""));

    messages[9] = xorDecode(toXorBuffer(""));

    messages[10] = xorDecode(toXorBuffer(""));

    messages[11] = xorDecode(toXorBuffer(""));

    messages[12] = xorDecode(toXorBuffer(""));

    messages[13] = xorDecode(toXorBuffer(""));

    messages[14] = xorDecode(toXorBuffer(""));

    messages[15] = xorDecode(toXorBuffer(""));

    messages[16] = xorDecode(toXorBuffer(""));

    messages[17] = xorDecode(toXorBuffer(""));

    messages[18] = xorDecode(toXorBuffer(""));

    messages[19] = xorDecode(toXorBuffer(""));

    messages[20] = xorDecode(toXorBuffer(""));

    messages[21] = xorDecode(toXorBuffer(""));

    messages[22] = xorDecode(toXorBuffer(""));

    messages[23] = xorDecode(toXorBuffer(""));

    messages[24] = xorDecode(toXorBuffer(""));

    messages[25] = xorDecode(toXorBuffer(""));

    messages[26] = xorDecode(toXorBuffer(""));

    messages[27] = xorDecode(toXorBuffer(""));

    messages[28] = xorDecode(toXorBuffer(""));

    messages[29] = xorDecode(toXorBuffer(""));

    messages[30] = xorDecode(toXorBuffer(""));

    messages[31] = xorDecode(toXorBuffer(""));

    messages[32] = xorDecode(toXorBuffer(""));

    messages[33] = xorDecode(toXorBuffer(""));

    messages[34] = xorDecode(toXorBuffer(""));

    messages[35] = xorDecode(toXorBuffer(""));

    messages[36] = xorDecode(toXorBuffer(""));

    messages[37] = xorDecode(toXorBuffer(""));

    messages[38] = xorDecode(toXorBuffer(""));

    messages[39] = xorDecode(toXorBuffer(""));

    messages[40] = xorDecode(toXorBuffer(""));

    messages[41] = xorDecode(toXorBuffer(""));

  }

  /**
   * DOCUMENTAIRE : Constructeur par défaut.
   * <br>
   */
  public JdbcDatabase(){
    super();
  }

  @Override
  public final boolean hasSpecificOptions(){
    // This dialect declares no options of its own.
    return false;
  }

  @Override
  public final boolean connect(final String server, final String login, final String password, final String database, final String options){
    // The base class opens the connection; the isolation step below runs only when that succeeds.
    boolean connected = super.connect(server, login, password, database, options);
    if (connected){
      // On essaye d'interroger la base de données pour connaître
      // si le type d'isolation est supporté
      try{
        // The metadata check keeps setTransactionIsolation from being called with a level the
        // driver does not support.
        if (connection != null && connection.getMetaData().supportsTransactionIsolationLevel(Connection.TRANSACTION_READ_UNCOMMITTED)){
          connection.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
        }
      }
      catch(final SQLException se){
        // Builds two messages, one giving the server and database and one giving the driver error
        // code and text. They are joined with a newline and sent as a single report.
        final String messageConnexion = Messages.getMessage(messages[1], server, database);
        final String messageErreur = Messages.getMessage(messages[0],
            database,
            String.valueOf(se.getErrorCode()),
            se.getMessage());
        WDErreurManager.reportError(messageConnexion+'\n'+messageErreur);
      }
    }
    // Returns the base result even when the isolation step failed, so a reported SQLException does
    // not undo the connection.
    return connected;
  }

  @Override
  public final Object getDriverData(){
    return null;
  }

  @Override
  public final int getFlags(){
    return 0;
  }

  @Override
  public final boolean execute(final String requete, final Object[] tabValeurs){
    // Delegates unchanged to the base implementation.
    return super.execute(requete, tabValeurs);
  }

  @Override
  public final String buildConnectionUrl(final String adresse, final String database, final String bibliotheque, final String serveurImpression, final int port){
    StringBuffer chaineConnexion = new StringBuffer("");
    // A port of zero or more selects the fragment that is followed by the port number, for example
    // port 1433 appends fragment 16 and then "1433". A negative port selects fragment 15 with no
    // number.
    if (port>=0){
      chaineConnexion.append(messages[16]).append(port);
    }
    else{
      chaineConnexion.append(messages[15]);
    }

    // Address, database, library and print server are appended as given, with a fragment only
    // between address and database.
    chaineConnexion.append(adresse).append(messages[14]).append(database).append(bibliotheque).append(serveurImpression);
    return chaineConnexion.toString();
  }

  @Override
  public final long queryLong(final TableInfo table, final ColumnInfo field){
    Statement statement = null;
    // Starts at -1 so that a SQLException in the query leaves -1 as the result.
    long nombre = -1;
    try{
      final StringBuffer sql = new StringBuffer();
      sql.append(messages[3]).append(field.getSqlName(true, this))
      .append(messages[2]).append(table.getSqlName(true, this));

      // Needs an open connection; if connection is null this throws NullPointerException, which
      // the SQLException handler does not catch.
      statement = connection.createStatement();
      statement.executeQuery(sql.toString());
      // Reads the first column of the first row as a long. An empty result gives 0, so -1 signals
      // only a failure.
      if(statement.getResultSet().next()){
        nombre = statement.getResultSet().getLong(1);
      }
      else{
        nombre = 0;
      }
    }
    catch(final SQLException se){
      // The error is kept in the inherited fields so the caller can inspect it after seeing -1.
      errorCode = se.getErrorCode();
      errorMessage = se.getLocalizedMessage();
    }
    finally{
      if(statement != null){
        try{
          statement.close();
        }
        catch(final SQLException se){
          // A return inside finally overrides nombre, so a failed close yields -1 even after a
          // successful read.
          errorCode = se.getErrorCode();
          errorMessage = se.getLocalizedMessage();
          // Un échec de fermeture annule le résultat
          return -1;
        }
      }
    }
    return nombre;
  }

  @Override
  public final boolean isAutoIncrement(final TableInfo table, final ColumnInfo field){
    // Auto-increment columns are never detected by this dialect.
    return false;
  }

  @Override
  protected final Object readValue(final ColumnInfo field, final ResultSet rset, final int colIndex)
  throws SQLException{
    // Every column is read as a timestamp, whatever the type of field.
    return rset.getTimestamp(colIndex);
  }

  @Override
  public final String getKeyword(final int code){
    String keyword;
    // Codes 50 and 51 share one fragment and 54 and 55 share another; every other code is resolved
    // by the base class.
    switch(code){
      case 50:
      case 51:
        keyword = messages[13];
        break;
      case 54:
      case 55:
        keyword = messages[12];
        break;
      default :
        keyword = super.getKeyword(code);
        break;
    }
    return keyword;
  }

  @Override
  public final String[] getCreateTableStatements(final TableInfo table){
    // Collects the main creation statement plus any per-column extra statements; the main
    // statement is inserted first afterwards.
    final ArrayList<String> listeLignesCreation = new ArrayList<String>();

    final StringBuffer construction = new StringBuffer(messages[11]);
    construction.append(table.getSqlName(true, this)).append("");
    // Excluded columns get no definition but still reach the extra-statement lookup below.
    for(ColumnInfo field : table.columns.values()){
      if(!field.isExcluded()){
        final StringBuffer buff = new StringBuffer("");
        buff.append(field.getSqlName(true, this)).append(" ");

        // Traitement par type
        switch(field.type){
          case 2:
          case 39:
            buff.append(messages[33]).append(field.size).append("");
            break;

          case 3:
            buff.append(messages[27]);
            break;

          case 4:
            buff.append(messages[30]);
            break;

          case 5:
            buff.append(messages[22]);
            break;

          case 6:
            buff.append(messages[25]);
            break;

          case 7:
          case 41:
            buff.append(messages[29]);
            break;

          case 9:
            buff.append(messages[27]);
            break;

          case 11:
            buff.append(messages[34]);
            break;

          case 12:
            buff.append(messages[31]);
            break;

          case 14:
            buff.append(messages[34]);
            break;

          case 17:
            buff.append(messages[20]);
            break;

          case 24:
            buff.append(messages[28]);
            break;

          case 25:
            buff.append(messages[26]);
            break;

          case 26:
            buff.append(messages[22]);
            break;

          case 27:
            buff.append(messages[26]);
            break;

          case 28:
            buff.append(messages[24]).append(field.size).append("");
            break;

          case 29:
          case 40:
            buff.append(messages[19]);
            break;

          case 30:
            buff.append(messages[18]);
            break;

          case 34:
            buff.append(messages[34]);
            break;

          case 35:
            buff.append(messages[26]);
            break;

          case 36:
            buff.append(messages[21]);
            break;

          case 37:
            buff.append(messages[35]);
            break;

          case 38:
            buff.append(messages[32]);
            break;

          default:
            break;
        }

        // A default clause is added only when a value exists and is not ignored; formatValue
        // renders it with option 0.
        if(field.defaultValue != null && !field.isDefaultIgnored()){
          buff.append(messages[36]).append(formatValue(field, field.defaultValue, 0));
        }

        // The not-null clause is added only when the column is neither nullable nor nullable by
        // default.
        if (!field.nullable && !field.isNullableByDefault()){
          buff.append(messages[23]);
        }

        construction.append(buff.toString());
        // Fragment 10 follows every column definition, including the last one.
        construction.append(messages[10]);
      }

      // Requête complémentaire éventuelle pour la colonne
      final String strIndex = getAdditionalStatement(table, field);
      // Null or empty extra statements are skipped.
      if(strIndex != null && !strIndex.equals("")){
        listeLignesCreation.add(strIndex);
      }
    }
    String requeteCreation = construction.toString().trim();
    // If the trimmed text ends with a comma, that one character is removed.
    if(requeteCreation.lastIndexOf(',') == requeteCreation.length()-1){
      requeteCreation = requeteCreation.substring(0, requeteCreation.length()-1);
    }
    // Index 0 makes the table-creation statement come before the column-specific statements.
    listeLignesCreation.add(0, requeteCreation+"");

    // Déplacement dans le tableau et dimensionnement
    listeLignesCreation.trimToSize();
    // Copies the list into an array of exactly its size, keeping the order.
    final String[] tabLigneCreation = new String[listeLignesCreation.size()];
    final Iterator<String> iterLigne = listeLignesCreation.iterator();
    int compteur=0;
    while (iterLigne.hasNext()){
      tabLigneCreation[compteur]=iterLigne.next();
      compteur++;
    }
    return tabLigneCreation;
  }

  @Override
  public final String quoteName(final String nomTable){
    final String specifiqueQuote = getQuoteString();
    String nom = nomTable;
    // Stripping is attempted only when the dialect has a non-empty quote string.
    if (specifiqueQuote !=null && !specifiqueQuote.equals("")){
      // Le cas où le nom était déjà pourvu de guillemets
      if (nomTable.startsWith(specifiqueQuote)&&nomTable.endsWith(specifiqueQuote)
          &&nomTable.length() > 1){
        // Removes one character from each end regardless of quote length, e.g. "\"T\"" becomes T.
        // The length check stops a lone quote character from reaching substring(1, 0), which would
        // throw.
        nom = nomTable.substring(1, nomTable.length() - 1);
      }
    }
    // The template receives the stripped name and then the original name.
    return StringUtils.format(quoteTemplate, new String[]{nom,nomTable});
  }

  @Override
  public final String getTableQuery(final String owner, final String table){
    // The table name is inserted twice and the owner once, both raw, between fragments 40, 37, 39
    // and 38.
    final StringBuffer requete = new StringBuffer(messages[40]).
    append(table).append(messages[37]).append(owner).
    append(messages[39]).append(table).append(messages[38]);
    return requete.toString();
  }

  @Override
  public final String getDefaultKeyword(){
    return messages[17];
  }

  @Override
  public final String getConnectionUrl(final String adresse, final String database, final String bibliotheque,final String serveurImpression,
  final long index, final long type){
    // Only index 0 produces a URL, with type narrowed to int and used as the port, e.g. type 5000
    // gives port 5000 and type -1 gives the form with no port. Any other index gives an empty
    // string.
    return index == 0 ? buildConnectionUrl(adresse, database,  bibliotheque,serveurImpression,(int)type) : "";
  }

  @Override
  public final QueryParser createParser(){
    // Each call returns a new parser bound to this dialect.
    return new StandardQueryParser(this);
  }

  @Override
  public final boolean isReadOnly(){
    // Connections through this dialect are never reported as read-only.
    return false;
  }

  /**
   * Wraps the expression in a type-specific prefix and suffix for type codes 11, 14 and 34. Any
   * other code returns an empty string, not the expression.
   */
  public final static String convertExpression(final String expression, final int typeRubrique){
    final StringBuffer strRetour = new StringBuffer();
    switch (typeRubrique){
      case 11:
      {
        strRetour.append(messages[6]).append(expression).append(messages[7]);
        break;
      }
      case 14:
      {
        strRetour.append(messages[5]).append(expression).append(messages[9]);
        break;
      }
      case 34:
      {
        strRetour.append(messages[4]).append(expression).append(messages[8]);
        break;
      }
      default:
        break;
    }
    return strRetour.toString();
  }

  /**
   * Works on a new char array from toCharArray. Only a one-character input is changed, with its
   * character XORed with 0x21 before xorDecode runs.
   */
  private final static char[] toXorBuffer(final String lpsz){
    final char[] buffer = lpsz.toCharArray();
    if(buffer.length == 1){
      buffer[0] ^= 0x21;
    }
    return buffer;
  }

  /**
   * XORs each character in place with one of five keys picked by index modulo 5, so indices 0 and
   * 5 use the same key. The result is interned, so equal fragments share one instance.
   */
  private final static String xorDecode(final char[] buffer){
    for(int i=0, size = buffer.length; size > i; i++){
      int key;
      switch(i % 5){
        case 0:{
          key = 0x39;
          break;
        }
        case 1:{
          key = 0x4e;
          break;
        }
        case 2:{
          key = 0x62;
          break;
        }
        case 3:{
          key = 0x30;
          break;
        }
        default:{
          key = 0x21;
          break;
        }
      }
      buffer[i] ^= key;
    }
    return new String(buffer).intern();
  }

}
