/*
 * A stack of longs stored in a reusable array. Live values occupy the range from start to top.
 * When top reaches the last slot, push slides the live range down to index 0, allocating a 1.5x
 * larger array only if the stack is actually full.
 */
package fr.pcsoft.wdjava.core.charset;

import java.util.Arrays;

public final class LongStack implements Cloneable {
	private static final String string=toStringFromCharArray(toCharArray(""));

	private static String toStringFromCharArray( char[] c)
	{
		int length=c.length;
		for(int i=0;length>i;i++)
		{
			char c2=c[i];
			int key;
			switch(i%5)
			{
				case 0:
					key=43;
					break;
				case 1:
					key=92;
					break;
				case 2:
					key=108;
					break;
				case 3:
					key=77;
					break;
				default:
					key=60;
					break;
			}
			c[i]=(char)(c2^key);
		}
		return new String(c).intern();
	}
	private static char[] toCharArray( String s)
	{
		char[] c=s.toCharArray();
		if(c.length==1)
			c[0]=(char)((int) c[0]^60);
		return c;
	}
	public void push(long value) {
		// With capacity 4, start 0 and top 3, size 4 gives newSize 6 > 4, so a new array is made.
		// With start 2 and top 3, newSize 3 does not exceed 4, so the two values slide down in
		// place.
		if(top==elements.length-1) {
			// on doit faire une réallocation du tableau
			int size=size();
			int newSize=size + (size >> 1);
			if(newSize> elements.length)
			{
				long[] newElements=new long[newSize];
				System.arraycopy(elements, start, newElements, 0, size());
				elements=newElements;
			}
			else
			{
				System.arraycopy(elements, start, elements, 0, size());
			}
			top-=start;
			start=0;
			// Slots past top are refilled with fillValue only when it is nonzero; the constructor
			// sets it to 0.
			if(fillValue!=0L)
			{
				Arrays.fill(elements, top+1, elements.length, fillValue);
			}
		}
		elements[++top] = value;
	}
	
	public LongStack(int initialCount) {
		this(initialCount,(byte)0);
	}
	private LongStack(int initialCount,byte ignored) {
		// Capacity is never below 4, so newSize in push always exceeds a size of 4 or more.
		elements=new long [Math.max(4, initialCount)];
		this.fillValue=0L;
		
		if(fillValue!=0L)
			Arrays.fill(elements, 0,elements.length,fillValue);
	}

	/**
	 * index counts from start, not from array position 0.
	 */
	public long get(final int index) {
		if(index<0 || index>=size())
		{
			throw new ArrayIndexOutOfBoundsException();
		}
		return elements[start+index];
	}

	long fillValue=0;
	public long[] elements;
	public int start=0;
	int top = -1;

	public int size() {
		
		return top - start + 1;
	}



}
