/*
 * Declares operations a catalog exposes over numeric handles for records, rows, fields, tables and
 * keys, exchanging strings, flags, counts and IndexDescriptor arrays. Every method except
 * getHandle can throw both CatalogException and WDJNIException, so each call has to deal with
 * either failure. Records and fields are addressed by long or int handles passed in, and the
 * interface itself holds no state. An implementation is also Cloneable and can return a separate
 * Catalog from copy.
 */
package fr.pcsoft.wdjava.database.hf.catalog;

import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.jni.WDJNIException;

/**
 * Cloneable only marks implementations; no clone method is declared here, so duplication goes
 * through copy, which can itself fail with either exception.
 */
public interface Catalog
		extends Cloneable
{
	boolean isLocked(long recordHandle) throws CatalogException,WDJNIException;	
	boolean isDeleted(long recordHandle) throws CatalogException,WDJNIException;	
	void release(long handle) throws CatalogException,WDJNIException;
	String getFieldName(int fieldHandle) throws CatalogException,WDJNIException;
	String readValue(long fieldHandle, long rowHandle) throws CatalogException,WDJNIException;
	String readRecordText(long rowHandle, long key,String[] labels) throws CatalogException,WDJNIException;
	boolean updateValue(long key, long rowHandle, int fieldHandle, String value) throws CatalogException,WDJNIException;
	boolean updateField(long key, long rowHandle, String defaultValue, int fieldHandle, String value) throws CatalogException,WDJNIException;
	String[] resolveNames(String[] names)  throws CatalogException,WDJNIException;
	int mapColumnType(int type)  throws CatalogException,WDJNIException;
	boolean addColumn(String alias, String name, String description, String defaultValue, String min, String max, int type, String value) throws CatalogException,WDJNIException;
	String formatValues(long handle, long recordHandle,String[] used) throws CatalogException,WDJNIException;
	void commit() throws CatalogException,WDJNIException;
	boolean insertRecord(long handle, String mapping, String min, String max, int mode) throws CatalogException,WDJNIException;
	int getRecordCount() throws CatalogException,WDJNIException;
	WDChaine fetchRecord(long index, long position, String[] columns) throws CatalogException,WDJNIException;
	boolean checkFlag(long fieldHandle, String sFiltre, int flags) throws CatalogException,WDJNIException;
	boolean findKey(long key, String field, String min, String value, int flags) throws CatalogException,WDJNIException;
	String getDescription(long fieldHandle) throws CatalogException,WDJNIException;
	/**
	 * The only member without a throws clause, so it can be called where checked exceptions cannot
	 * be handled.
	 */
	long getHandle();
	Catalog copy() throws CatalogException,WDJNIException;
	long findRecordId(long idTable, long fieldHandle) throws CatalogException,WDJNIException;
	long lookupId(String id) throws CatalogException,WDJNIException;
	/**
	 * Returns IndexDescriptor objects, which carry label, kind, length, id, alias and comment and
	 * can be written to object streams.
	 */
	IndexDescriptor[] getDescriptors(long idTable) throws WDJNIException,CatalogException;
	boolean isOpen() throws CatalogException,WDJNIException;
	boolean hasValue(long handle, long numFiltre, int longueur) throws CatalogException,WDJNIException;
	String getStringValue(long index, long decalage, int longueur) throws CatalogException,WDJNIException;
	String getKeyName(long position, long recordHandle) throws CatalogException,WDJNIException;
	long resolveId(String id) throws CatalogException,WDJNIException;
	boolean isEmpty() throws CatalogException,WDJNIException;
	boolean hasRecord(long index) throws CatalogException,WDJNIException;
	int getPosition(long recordHandle, long recordId) throws CatalogException,WDJNIException;
	boolean isReadOnly(long idTable) throws CatalogException,WDJNIException;
	boolean isAllowed(long fieldHandle, long numFiltre) throws CatalogException,WDJNIException;
	long getOffset(long idTable, int phase) throws CatalogException,WDJNIException;
	String getAlias(long fieldHandle, String alias) throws CatalogException,WDJNIException;
	int getSize(long handle) throws CatalogException,WDJNIException;
}
