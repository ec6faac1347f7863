/*
 * Generic data-access contract for entities of type T keyed by K. It covers create, edit and
 * remove, and lookups by key, by field value, by search text or by index range. Every operation
 * reports storage failures as the checked ZennozaDAOException.
 */
package net.sourceforge.zennoza.common.dao;

import java.io.Serializable;
import java.util.List;

import net.sourceforge.zennoza.common.entity.ZennozaEntity;

public interface ZennozaDAO<K extends Serializable, T extends ZennozaEntity<K>> {

	void create(T entity) throws ZennozaDAOException;

	void edit(T entity) throws ZennozaDAOException;

	void remove(T entity) throws ZennozaDAOException;

	T find(K id) throws ZennozaDAOException;

	List<T> findAll() throws ZennozaDAOException;

	List<T> findRange(int first, int maxResults) throws ZennozaDAOException;

	List<T> findBy(String fieldName, Object value) throws ZennozaDAOException;

	int count() throws ZennozaDAOException;

	List<T> search(String searchText, String[] searchFields) throws ZennozaDAOException;
}
