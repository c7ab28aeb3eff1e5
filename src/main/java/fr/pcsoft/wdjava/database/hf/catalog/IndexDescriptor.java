/*
 * Adds alias and comment strings to Descriptor and serializes them after the inherited fields, so
 * the base layout always comes first in the stream.
 */
package fr.pcsoft.wdjava.database.hf.catalog;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public final class IndexDescriptor
		extends Descriptor
{
	public String alias = "";
	public String comment = "";

	public IndexDescriptor()
	{
		super();
	}

	public IndexDescriptor(long id)
	{
		super(id);
	}

	/**
	 * Must read in write order: base fields, then alias, then comment; both overrides are final.
	 */
	@Override
	public final void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	{
		super.readExternal(in);
		alias = in.readUTF();
		comment = in.readUTF();
	}

	@Override
	public final void writeExternal(ObjectOutput out) throws IOException
	{
		super.writeExternal(out);
		out.writeUTF(alias);
		out.writeUTF(comment);
	}
}
