/*
 * JPA data access built on the EntityManager that a subclass supplies through getEntityManager().
 * Each query takes its entity class from ZennozaUtils.getClassType applied to the runtime class,
 * so every method works on the same entity type. Finders and count build Criteria queries, while
 * create, edit and remove delegate to persist, merge and remove. Only create wraps Spring's
 * DataAccessException in a ZennozaDAOException.
 */
package net.sourceforge.zennoza.common.dao;

import java.io.Serializable;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.persistence.TypedQuery;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import net.sourceforge.zennoza.common.entity.ZennozaEntity;
import net.sourceforge.zennoza.common.util.ZennozaUtils;

import org.apache.log4j.Logger;
import org.springframework.dao.DataAccessException;

public abstract class ZennozaJpaDAO<K extends Serializable, T extends ZennozaEntity<K>> implements ZennozaDAO<K, T> {

	protected static final Logger LOGGER = Logger.getLogger(ZennozaJpaDAO.class.getName());

	protected abstract EntityManager getEntityManager();

	public void create(T entity) throws ZennozaDAOException {
		LOGGER.info("create");
		try {
			getEntityManager().persist(entity);
		} catch (DataAccessException e) {
			// TODO logging
			throw new ZennozaDAOException(e);
		}
	}

	public void edit(T entity) {
		LOGGER.info("edit");
		// merge copies the state onto a managed instance and returns it; that copy is discarded
		// here, so the argument stays detached and later changes to it are not tracked.
		getEntityManager().merge(entity);
	}

	public void remove(T entity) {
		LOGGER.info("remove");
		// EntityManager.remove accepts only managed entities, so the entity is merged first and
		// the managed copy is the one removed.
		getEntityManager().remove(getEntityManager().merge(entity));
	}

	public T find(K id) {
		LOGGER.info("find id=" + id);
		return getEntityManager().find(ZennozaUtils.getClassType(getClass()), id);
	}

	public List<T> findAll() {
		LOGGER.info("findAll");
		CriteriaQuery<T> query = getEntityManager().getCriteriaBuilder().createQuery(ZennozaUtils.getClassType(getClass()));
		Root<T> root = query.from(ZennozaUtils.getClassType(getClass()));
		query.select(root);
		return getEntityManager().createQuery(query).getResultList();
	}

	public List<T> findRange(int first, int maxResults) {
		LOGGER.info("findRange first=" + first + ", maxResults=" + maxResults);
		CriteriaQuery<T> query = getEntityManager().getCriteriaBuilder().createQuery(ZennozaUtils.getClassType(getClass()));
		Root<T> root = query.from(ZennozaUtils.getClassType(getClass()));
		query.select(root);
		Query q = getEntityManager().createQuery(query);
		// The second argument acts as an end offset: first=10, maxResults=30 fetches at most 20
		// rows, starting at row 10.
		q.setMaxResults(maxResults - first);
		q.setFirstResult(first);
		return q.getResultList();
	}

	public List<T> findBy(String fieldName, Object value) {
		LOGGER.info("findBy fieldName=" + fieldName + ", value=" + value);
		CriteriaBuilder cb = getEntityManager().getCriteriaBuilder();
		CriteriaQuery<T> query = cb.createQuery(ZennozaUtils.getClassType(getClass()));
		Root<T> root = query.from(ZennozaUtils.getClassType(getClass()));
		// This is a LIKE test, so a value without % or _ matches the field exactly, while one that
		// contains them matches as a pattern.
		query.where(cb.like(root.<String>get(fieldName), cb.parameter(String.class, "param")));
		TypedQuery<T> tq = getEntityManager().createQuery(query);
		tq.setParameter("param", value);
		return tq.getResultList();
	}

	public int count() {
		LOGGER.info("count");
		CriteriaQuery cq = getEntityManager().getCriteriaBuilder().createQuery();
		Root<T> rt = cq.from(ZennozaUtils.getClassType(getClass()));
		cq.select(getEntityManager().getCriteriaBuilder().count(rt));
		Query q = getEntityManager().createQuery(cq);
		// COUNT yields a Long, and intValue keeps only its low 32 bits, so counts above
		// Integer.MAX_VALUE wrap.
		return ((Long) q.getSingleResult()).intValue();
	}

	public List<T> search(String searchText, String[] searchFields)
			throws ZennozaDAOException {
		LOGGER.info("search searchText=" + searchText + ", searchFields="
				+ searchFields);
		CriteriaBuilder cb = getEntityManager().getCriteriaBuilder();
		CriteriaQuery<T> query = cb.createQuery(ZennozaUtils.getClassType(getClass()));
		Root<T> root = query.from(ZennozaUtils.getClassType(getClass()));
		// One predicate per field, each with its own named parameter: fields name and city give
		// nameparam and cityparam.
		Predicate[] p = new Predicate[searchFields.length];
		for (int i = 0; i < searchFields.length; i++) {
			p[i] = cb.like(root.<String>get(searchFields[i]),
					cb.parameter(String.class, searchFields[i] + "param"));
		}
		// The predicates are ORed, so a row matches when any one field is LIKE the text.
		query.where(cb.or(p));
		TypedQuery<T> tq = getEntityManager().createQuery(query);
		for (int i = 0; i < searchFields.length; i++) {
			// Every parameter gets the same unchanged text, so callers must add % themselves to
			// get substring matches.
			tq.setParameter(searchFields[i] + "param", searchText);
		}
		return tq.getResultList();
	}
}
