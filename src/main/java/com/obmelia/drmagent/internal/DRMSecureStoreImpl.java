/*
 * Map-style store that keeps String keys and serializable values in native storage. Keys go to
 * native code as String.getBytes, which uses the platform default charset, and values as
 * Java-serialized bytes. Only put, putAll, get, remove, containsKey and clear are backed by
 * storage. The size, iteration and value-search methods throw UnsupportedOperationException.
 */
package com.obmelia.drmagent.internal;

import com.lannebex.drmagent.DRMAgentException;
import com.lannebex.drmagent.DRMError;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import lua.StringLookup;

public class DRMSecureStoreImpl implements SecureStore
{
	/**
	 * Reads any existing value before overwriting it, so put can return the previous value as
	 * Map.put does. That costs an extra native lookup and a deserialize.
	 */
	private Object replaceEntry(String key, Object value)
	{
		AgentUtils.requireNonNullArgument(StringLookup.lookup(1130), key);
		AgentUtils.requireNonNullArgument("value", value);

		Object oldValue = null;
		if (containsKey(key)) oldValue = get(key);

		nativeStoreEntry(key.getBytes(), serialize(value));

		return oldValue;
	}

	private static byte[] serialize(Object value)
	{
		byte[] bytes = null;
		try
		{
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream    os  = new ObjectOutputStream(bos);
			os.writeObject(value);
			os.flush();
			// Closing the object stream flushes its buffered data into bos before toByteArray
			// copies the bytes.
			os.close();
			bos.flush();
			bos.close();
			bytes = bos.toByteArray();
		}
		catch (Exception e)
		{
			// Any failure, such as a non-serializable value, becomes a DRMAgentException with
			// IO_ERROR, which callers must handle instead of the checked IOException.
			throw new DRMAgentException("Could not serialize object: " + e.getMessage(), DRMError.IO_ERROR, e);
		}
		return bytes;
	}

	private static Object deserialize(byte[] bytes)
	{
		Object value = null;
		try
		{
			ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
			ObjectInputStream    is  = new ObjectInputStream(bis);
			value = is.readObject();
		}
		catch (Exception e)
		{
			throw new DRMAgentException("Could not deserialize object: " + e.getMessage(), DRMError.IO_ERROR, e);
		}
		return value;
	}

	// Public methods
	@Override
	public void clear()
	{
		nativeClearAllEntries();
	}

	@Override
	public boolean containsKey(Object key)
	{
		AgentUtils.requireNonNullArgument("key", key);
		// The cast means a non-String key throws ClassCastException instead of returning false.
		return nativeIsEntryStored(((String)key).getBytes());
	}

	@Override
	public boolean containsValue(Object value)
	{
		throw new UnsupportedOperationException("Not supported by API");
	}

	@Override
	public Set<Map.Entry<String, Object>> entrySet()
	{
		throw new UnsupportedOperationException("Not supported by API");
	}

	@Override
	public Object get(Object key)
	{
		AgentUtils.requireNonNullArgument("key", key);
		byte[] bytes = nativeRetrieveEntry(((String)key).getBytes());
		// Native code returning null is treated as an absent entry, so get returns null without
		// trying to deserialize.
		Object value = (bytes==null)?null:deserialize(bytes);
		return value;
	}

	@Override
	public boolean isEmpty()
	{
		throw new UnsupportedOperationException("Not supported by API");
	}

	@Override
	public Set<String> keySet()
	{
		throw new UnsupportedOperationException("Not supported by API");
	}

	@Override
	public Object put(String key, Object value)
	{
		return replaceEntry(key, value);
	}

	@Override
	public void putAll(Map<? extends String, ? extends Object> map)
	{
		// Entries are stored one at a time, so a failure partway through leaves the earlier
		// entries stored.
		for (Iterator<? extends Map.Entry<? extends String, ? extends Object>> it = map.entrySet().iterator(); it.hasNext();)
		{
			Map.Entry<? extends String, ? extends Object> entry = it.next();
			replaceEntry(entry.getKey(), entry.getValue());
		}
	}

	@Override
	public Object remove(Object key)
	{
		AgentUtils.requireNonNullArgument("key", key);

		Object existingValue = null;
		// Captures the value before the native removal, so the caller gets what was stored, or
		// null if the key was absent.
		if (containsKey(key)) existingValue = get(key);
		nativeRemoveEntry(((String)key).getBytes());

		return existingValue;
	}

	@Override
	public int size()
	{
		throw new UnsupportedOperationException("Not supported by API");
	}

	@Override
	public Collection<Object> values()
	{
		throw new UnsupportedOperationException("Not supported by API");
	}

	// Native methods
	native private int nativeStoreEntry(byte[] key, byte[] value);
	native private byte[] nativeRetrieveEntry(byte[] key);
	native private boolean nativeRemoveEntry(byte[] key);
	native private boolean nativeIsEntryStored(byte[] key);
	native private boolean nativeClearAllEntries();
}
