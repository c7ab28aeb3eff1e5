/*
 * Holds a label, kind, length and id, and writes them to an object stream as UTF, int, int, long
 * in that order, reading them back the same way.
 */
package fr.pcsoft.wdjava.database.hf.catalog;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class Descriptor
		implements Externalizable
{
	public String label = "";
	public int kind = 0;
	public int length = 0;
	/**
	 * Stays -1 unless set by the id constructor or by readExternal.
	 */
	public long id = -1;

	public Descriptor()
	{
		super();
	}

	public Descriptor(long id)
	{
		super();
		this.id = id;
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	{
		label = in.readUTF();
		kind = in.readInt();
		length = in.readInt();
		id = in.readLong();
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		out.writeUTF(label);
		out.writeInt(kind);
		out.writeInt(length);
		out.writeLong(id);		
	}
}
