/*
 * Stand-in for Play Games' annotated data: the loaded value.
 */
package com.google.android.gms.games;

public class AnnotatedData<T> {

	private final T m_kData;

	AnnotatedData(T data) {
		m_kData = data;
	}

	public T get() {
		return m_kData;
	}
}
