/*
 * Produces SQL text by joining entries of a static fragment table with table names, column names
 * and numbers, and runs two probing queries. buildCreateTable turns a TableInfo's columns into one
 * statement: column definitions first, then the index and key clauses it collected. insertAndGetId
 * and queryAutoIncrement use the inherited connection and, on SQLException, store errorCode and
 * errorMessage, which mapErrorCode later turns into a result code. The fragment table is filled
 * once during class initialization.
 */
package fr.pcsoft.wdjava.database.hf.jdbc;

import fr.pcsoft.wdjava.database.hf.ColumnInfo;
import fr.pcsoft.wdjava.database.hf.SqlDialect;
import fr.pcsoft.wdjava.database.hf.TableInfo;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;

public final class SqlDatabase
		extends SqlDatabaseBase
		implements SqlDialect
{
	/**
	 * Methods refer to entries only by index; each entry goes through toXorChars and then decode
	 * while the class initializes.
	 */
	private static final String[] sqlFragments =
			{
					/* 0  */decode(toXorChars("")),
					/* 1  */decode(toXorChars("")),
					/* 2  */decode(toXorChars("")),
					/* 3  */decode(toXorChars("")),
					/* 4  */decode(toXorChars("")),
					/* 5  */decode(toXorChars("")),
					/* 6  */decode(toXorChars("")),
					/* 7  */decode(toXorChars("")),
					/* 8  */decode(toXorChars("")),
					/* 9  */decode(toXorChars("")),
					/* 10 */decode(toXorChars("")),
					/* 11 */decode(toXorChars("")),
					/* 12 */decode(toXorChars("")),
					/* 13 */decode(toXorChars("")),
					/* 14 */decode(toXorChars("")),
					/* 15 */decode(toXorChars("")),
					/* 16 */decode(toXorChars("")),
					/* 17 */decode(toXorChars("")),
					/* 18 */decode(toXorChars("")),
					/* 19 */decode(toXorChars("")),
					/* 20 */decode(toXorChars("")),
					/* 21 */decode(toXorChars("")),
					/* 22 */decode(toXorChars("")),
					/* 23 */decode(toXorChars("")),
					/* 24 */decode(toXorChars("")),
					/* 25 */decode(toXorChars("")),
					/* 26 */decode(toXorChars("")),
					/* 27 */decode(toXorChars("")),
					/* 28 */decode(toXorChars("")),
					/* 29 */decode(toXorChars("")),
					/* 30 */decode(toXorChars("")),
					/* 31 */decode(toXorChars("")),
					/* 32 */decode(toXorChars("")),
					/* 33 */decode(toXorChars("")),
					/* 34 */decode(toXorChars("")),
					/* 35 */decode(toXorChars("")),
					/* 36 */decode(toXorChars("")),
					/* 37 */decode(toXorChars("")),
					/* 38 */decode(toXorChars("")),};

	@Override
	public final String[] buildCreateTable(TableInfo table)
	{
		// Starts with fragment 34 and the table name; index clauses gathered in clesInd are
		// appended only after the loop.
		StringBuffer sbCreateTable = new StringBuffer(sqlFragments[34]);
		sbCreateTable.append(table.getSqlName(true,this)).append("");

		StringBuffer clesInd = new StringBuffer();
		ColumnInfo col = null;
		StringBuffer sbColDef = null;
		String requete = null;
		boolean bCleInd = false;
		boolean appliqueDefaut;
		// Columns are visited in table.columns iteration order; composite columns add no
		// definition, only an index clause.
		for(Iterator<ColumnInfo> iter=table.columns.values().iterator();iter.hasNext();)
		{
			col = iter.next();
			if(!col.isComposite())
			{
				// Reset per column; the switch clears it for long text and types 24 and 38, and a
				// type code with no case appends no type.
				appliqueDefaut = true;
				sbColDef = new StringBuffer("");
				sbColDef.append(col.getSqlName(true,this)).append(" ");
				// SQL column type for each field type code
				switch(col.type)
				{
					// Sizes split at 256: size 300 takes fragment 31 and drops the default, size
					// 100 takes fragment 27 followed by 100.
					case 2 :
					case 39 :
						if(col.size>256)
						{
							sbColDef.append(sqlFragments[31]);
							appliqueDefaut = false;
						}
						else
						{
							sbColDef.append(sqlFragments[27]).append(col.size).append("");
						}
						break;
					case 3 :
						sbColDef.append(sqlFragments[22]);
						break;
					case 4 :
						sbColDef.append(sqlFragments[24]);
						break;
					case 5 :
						sbColDef.append(sqlFragments[16]);
						break;
					case 6 :
						sbColDef.append(sqlFragments[29]);
						break;
					case 7 :
					case 41 :
						sbColDef.append(sqlFragments[11]);
						break;
					case 9 :
						sbColDef.append(sqlFragments[21]);
						break;
					case 11 :
						sbColDef.append(sqlFragments[10]);
						break;
					case 12 :
						sbColDef.append(sqlFragments[18]);
						break;
					case 14 :
						sbColDef.append(sqlFragments[12]);
						break;
					case 17 :
						sbColDef.append(sqlFragments[20]);
						break;
					case 24 :
						sbColDef.append(sqlFragments[30]);
						appliqueDefaut = false;
						break;
					case 25 :
						sbColDef.append(sqlFragments[28]);
						break;
					case 26 :
						sbColDef.append(sqlFragments[13]);
						break;
					case 27 :
						sbColDef.append(sqlFragments[17]);
						break;
					case 28 :
						sbColDef.append(sqlFragments[27]).append(col.size).append("");
						break;
					case 29 :
					case 40 :
						sbColDef.append(sqlFragments[26]);
						break;
					case 30 :
						sbColDef.append(sqlFragments[19]);
						break;
					case 34 :
						sbColDef.append(sqlFragments[15]);
						break;
					case 35 :
						sbColDef.append(sqlFragments[16]);
						break;
					case 36 :
						sbColDef.append(sqlFragments[25]);
						break;
					case 37 :
						sbColDef.append(sqlFragments[24]);
						break;
					case 38 :
						sbColDef.append(sqlFragments[32]);
						appliqueDefaut = false;
						break;
				}
				// A usable default wins over the required marker; a required column whose default
				// was cleared still gets fragment 14.
				if(col.defaultValue!=null && appliqueDefaut)
				{
					sbColDef.append(sqlFragments[23]).append(formatValue(col,col.defaultValue,0));
				}
				else if(col.required)
				{
					sbColDef.append(sqlFragments[14]);
				}
				sbCreateTable.append(sbColDef.toString());
				sbCreateTable.append(sqlFragments[5]);
			}

			// bCleInd lets fragment 37 appear at most once: the first primary key gets it, later
			// ones 38; a unique column gets 37 only if unused and the table has no primary key.
			// Key A then unique B gives A 37, B 38.
			if(col.isPrimaryKey())
			{
				if(!bCleInd)
				{
					clesInd.append(sqlFragments[37]);
					bCleInd = true;
				}
				else
				{
					clesInd.append(sqlFragments[38]);
				}
			}
			else if(col.isUnique())
			{
				if(!bCleInd && !table.hasPrimaryKey())
				{
					clesInd.append(sqlFragments[37]);
					bCleInd = true;
				}
				else
				{
					clesInd.append(sqlFragments[38]);
				}
			}
			else if(col.indexOrder==1)
			{
				clesInd.append(sqlFragments[38]);
			}
			else if(col.indexOrder==2)
			{
				clesInd.append(sqlFragments[35]);
			}
			// Components come from col.components keys in iteration order, with fragment 5 before
			// every name after the first.
			if(col.isComposite())
			{
				clesInd.append(col.getSqlName(true,this)).append("");
				Iterator<String> iterIndexFk = col.components.keySet().iterator();
				int nb = 0;
				while(iterIndexFk.hasNext())
				{
					if(nb>0)
					{
						clesInd.append(sqlFragments[5]);
					}
					clesInd.append(iterIndexFk.next());
					nb++;
				}
				clesInd.append("");
			}
			else if(col.isIndexed() || col.isPrimaryKey())
			{
				clesInd.append("").append(col.getSqlName(true,this));
				switch(col.type)
				{
					case 2 :
					case 39 :
						if(col.size>256)
						{
							clesInd.append("").append(col.size).append(sqlFragments[36]);
						}
						else
						{
							clesInd.append("");
						}
						break;
					default :
						clesInd.append("");
				}
			}
		}

		// Only one character is cut, and only when a comma is the last character after trimming.
		requete = sbCreateTable.toString().trim();
		int pos = requete.lastIndexOf(',');
		if(pos==(requete.length()-1))
		{
			requete = requete.substring(0,requete.length()-1);
		}
		requete += clesInd.toString().trim();
		requete += "";
		return new String[] {requete};
	}

	/**
	 * XORs each character in place with a key that repeats every five positions, overwriting the
	 * input array, and returns the interned string so equal fragments share one instance.
	 */
	private static final String decode(char[] c)
	{
		int cle = -1;
		int len = c.length;
		for(int i=0;len>i;i++)
		{
			cle = -1;
			switch(i%5)
			{
				case 0 :
					cle = 'P';
					break;
				case 1 :
					cle = 44;
					break;
				case 2 :
					cle = '7';
					break;
				case 3 :
					cle = 'h';
					break;
				case 4 :
				default :
					cle = 44;
					break;
			}
			c[i] = (char)(cle ^ c[i]);
		}
		return new String(c).intern();
	}

	/**
	 * Only a one-character input is changed here, XORed with 44 before decode; longer inputs pass
	 * through unchanged.
	 */
	private static final char[] toXorChars(String value)
	{
		char[] chars = value.toCharArray();
		if(chars.length==1)
		{
			chars[0] = (char)(chars[0]^44);
		}
		return chars;
	}

	public SqlDatabase()
	{
		super();
	}

	/**
	 * Reads column 1 of the first row of the query built from fragments 8 and 7 around the key
	 * column and table: no row gives 0, an SQLException gives -1 with the error recorded.
	 */
	@Override
	public final long insertAndGetId(TableInfo table,ColumnInfo colKey)
	{
		Statement stmt = null;
		long id = -1;
		try
		{
			StringBuffer sbReq = new StringBuffer();
			sbReq.append(sqlFragments[8]).append(colKey.getSqlName(true,this)).append(sqlFragments[7]).append(table.getSqlName(true,this));
			stmt = connection.createStatement();
			stmt.executeQuery(sbReq.toString());
			if(stmt.getResultSet().next())
			{
				id = stmt.getResultSet().getLong(1);
			}
			else
			{
				id = 0;
			}
		}
		catch(SQLException e)
		{
			errorCode = e.getErrorCode();
			errorMessage = e.getLocalizedMessage();
			id = -1;
		}
		finally
		{
			if(stmt!=null)
			{
				try
				{
					stmt.close();
					stmt = null;
				}
				catch(SQLException e)
				{
					errorCode = e.getErrorCode();
					errorMessage = e.getLocalizedMessage();
					// a failed close discards the result
					return -1;
				}
			}
		}

		return id;
	}

	/**
	 * where and orderBy are appended exactly as given; any limit of 0 or more appends fragment 3
	 * and the number, so 0 is kept and -1 adds nothing.
	 */
	@Override
	public final String buildSelectSql(String columns,String table,String where,String orderBy,int limit)
	{
		StringBuffer sbReq = new StringBuffer("");
		sbReq.append(sqlFragments[4]).append(columns).append(sqlFragments[2]);
		sbReq.append(table).append(where).append(orderBy);
		if(limit>=0)
		{
			sbReq.append(sqlFragments[3]).append(limit);
		}
		return sbReq.toString();
	}

	/**
	 * Unlike buildSelectSql, only a positive limit is appended; the base call still receives the
	 * original limit.
	 */
	@Override
	public final boolean executeWithLimit(String query,int limit)
	{
		String request = query;
		if(limit>0)
		{
			request += (sqlFragments[3]+limit);
		}
		return super.executeWithLimit(request,limit);
	}

	/**
	 * Always appends a range: from 20, count 10 end the text with fragment 3, 20, fragment 5, 10.
	 */
	@Override
	public final String buildRangeSql(String columns,String table,String where,String orderBy,long from,long count)
	{
		StringBuffer sbReq = new StringBuffer("");
		sbReq.append(sqlFragments[4]).append(columns).append(sqlFragments[2]);
		sbReq.append(table).append(where).append(orderBy);
		sbReq.append(sqlFragments[3]).append(from).append(sqlFragments[5]).append(count);
		return sbReq.toString();
	}

	@Override
	public final String prefixName(String col)
	{
		return sqlFragments[33]+col;
	}

	/**
	 * Reports whether driver metadata marks result column 1 as auto-increment. Any SQLException
	 * gives false and records the error; a failed close records its error but keeps the result,
	 * and closing the statement also closes rs under JDBC rules.
	 */
	@Override
	public final boolean queryAutoIncrement(TableInfo table,ColumnInfo col)
	{
		boolean bRet = false;
		Statement stmt = null;
		ResultSet rs = null;
		try
		{
			StringBuffer sbReq = new StringBuffer();
			sbReq.append(sqlFragments[1]);
			sbReq.append(col.getSqlName(true,this)).append(sqlFragments[2]).append(table.getSqlName(true,this));
			sbReq.append(sqlFragments[0]);
			stmt = connection.createStatement();
			stmt.executeQuery(sbReq.toString());
			rs = stmt.getResultSet();
			ResultSetMetaData meta = rs.getMetaData();
			bRet = meta.isAutoIncrement(1);
		}
		catch(SQLException e)
		{
			bRet = false;
			errorCode = e.getErrorCode();
			errorMessage = e.getLocalizedMessage();
		}
		finally
		{
			if(stmt!=null)
			{
				try
				{
					stmt.close();
					stmt = null;
				}
				catch(SQLException e)
				{
					errorCode = e.getErrorCode();
					errorMessage = e.getLocalizedMessage();
				}
			}
		}
		return bRet;
	}

	/**
	 * Paired with getAutoIncrementClause, which returns fragment 9.
	 */
	@Override
	public final boolean supportsAutoIncrement()
	{
		return true;
	}

	@Override
	public final String getAutoIncrementClause()
	{
		return sqlFragments[9];
	}

	/**
	 * Maps the last recorded errorCode: 1054 gives 3, 1062 gives 1, 1146 gives 70018, anything
	 * else 99, so the initial -1 is never returned.
	 */
	@Override
	public final int mapErrorCode()
	{
		int ret = -1;
		switch(errorCode)
		{
			case 1054 :
				ret = 3;
				break;
			case 1062 :
				ret = 1;
				break;
			case 1146 :
				ret = 70018;
				break;
			default :
				ret = 99;
				break;
		}
		return ret;
	}
}
