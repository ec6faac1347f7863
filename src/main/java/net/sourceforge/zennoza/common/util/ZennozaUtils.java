/*
 * Reads, by reflection, the type arguments that a class binds on its direct generic superclass or
 * its first generic interface. Each result is cast to `Class`, so the subclass must pass concrete
 * classes directly; otherwise a ClassCastException follows.
 */
package net.sourceforge.zennoza.common.util;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;

import net.sourceforge.zennoza.common.entity.ZennozaEntity;

public class ZennozaUtils {

	public static Class getClassKeyType(Class c) {
		return (Class) ((ParameterizedType) c.getGenericSuperclass()).getActualTypeArguments()[0];
	}

	public static <T> Class<T> getClassType(Class c) {
		return (Class<T>) ((ParameterizedType) c.getGenericSuperclass()).getActualTypeArguments()[1];
	}

	public static Class getClassGenericTypeByIndex(Class c, int index) {
		return (Class) ((ParameterizedType) c.getGenericSuperclass()).getActualTypeArguments()[index];
	}

	public static Class<Serializable> getZennozaEntityType(Class<? extends ZennozaEntity> clazz) {
		// The entity must declare a generic interface first in its implements list; with none,
		// indexing `[0]` throws.
		return (Class<Serializable>) ((ParameterizedType) clazz.getGenericInterfaces()[0]).getActualTypeArguments()[0];
	}

}
