/*
 * Carries a record's value array and its dirty, locked and valid flags across object streams,
 * writing a count, each value, then the three flags.
 */
package fr.pcsoft.wdjava.database.hf.catalog;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public final class RecordState
		implements Externalizable
{
	/**
	 * Externalizable streams ignore transient; these fields are saved only by writeExternal below.
	 */
	transient public Object[] values;
	transient public boolean locked = false;
	transient public boolean dirty = false;
	transient public boolean valid = false;

	public RecordState()
	{
		super();
	}

	@Override
	public final void readExternal(ObjectInput in)
			throws IOException,
				ClassNotFoundException
	{
		// A negative count restores a null array, matching the -1 written for null; a count of 0
		// comes back as an empty array, not null.
		int nb = in.readInt();
		if(nb>=0)
		{
			values = new Object[nb];
			for(int i=0;i<nb;i++)
			{
				try
				{
					values[i] = in.readObject();
				}
				catch(IOException e)
				{
					throw e;
				}
			}	
		}
		else
		{
			values = null;
		}
		// Read as dirty, locked, valid to match the write order; swapping either side would
		// silently exchange flag values.
		dirty = in.readBoolean();
		locked = in.readBoolean();
		valid = in.readBoolean();
	}
	
	@Override
	public final void writeExternal(ObjectOutput out)
			throws IOException
	{
		int nb =  (values==null ? -1 : values.length);
		int i=0;
		out.writeInt(nb);
		if(values!=null)
		{
			for(i=0;i<nb;i++)
			{
				try
				{
					out.writeObject(values[i]);
				}
				catch(IOException e)
				{
					throw e;
				}
			}	
		}
		out.writeBoolean(dirty);
		out.writeBoolean(locked);
		out.writeBoolean(valid);
		out.flush();
	}
}
