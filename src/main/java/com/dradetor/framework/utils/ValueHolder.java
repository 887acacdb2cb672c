/*
 * A serializable box around one object, which serializes only if the held value is itself
 * serializable. wrap returns null, not an empty holder, when given null.
 */
package com.dradetor.framework.utils;

import java.io.Serializable;

public
class ValueHolder implements Serializable
{
	private static final long serialVersionUID = 2964070445162729606L;

	public Object value;

	public static ValueHolder wrap(Object value)
	{
		ValueHolder holder = null;
		if(value == null)
		{
			holder = null;
		}
		else
		{
			holder = new ValueHolder();
			holder.value = value;
		}

		return holder;
	}

}
