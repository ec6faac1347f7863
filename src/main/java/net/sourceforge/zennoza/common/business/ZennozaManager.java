/*
 * Business layer that forwards each call to the DAO from getDAO(), logs it, and turns a
 * ZennozaDAOException into a ZennozaInternalException that carries it as the cause. Reads pass
 * straight through. create, edit, remove and save are marked @Transactional for writing, and save
 * picks create or edit by looking at the entity id. search adds one rule of its own: empty text
 * lists everything, and any other text is matched against the fields named by
 * getDefaultSearchFields().
 */
package net.sourceforge.zennoza.common.business;

import java.io.Serializable;
import java.util.List;

import net.sourceforge.zennoza.common.dao.ZennozaDAO;
import net.sourceforge.zennoza.common.dao.ZennozaDAOException;
import net.sourceforge.zennoza.common.entity.ZennozaEntity;

import org.apache.log4j.Logger;
import org.springframework.transaction.annotation.Transactional;

/**
 * Every DAO failure reaches callers as ZennozaInternalException with the DAO exception as cause.
 * Subclasses supply the DAO through getDAO().
 */
public abstract class ZennozaManager<K extends Serializable, T extends ZennozaEntity<K>> {

	/**
	 * Shared by all subclasses and named after this base class, so their messages are logged under
	 * that one name.
	 */
	protected static final Logger LOGGER = Logger.getLogger(ZennozaManager.class.getName());

	/**
	 * Each method calls this again, so a subclass may return an injected shared instance; a null
	 * result would fail with NullPointerException on first use.
	 */
	public abstract ZennozaDAO<K, T> getDAO();

	public T find(K id) throws ZennozaInternalException {
		LOGGER.info("find id=" + id);
		try {
			return getDAO().find(id);
		} catch (ZennozaDAOException e) {
			// TODO logging
			throw new ZennozaInternalException(e);
		}
	}

	public List<T> findAll() throws ZennozaInternalException {
		LOGGER.info("findAll");
		try {
			return getDAO().findAll();
		} catch (ZennozaDAOException e) {
			// TODO logging
			throw new ZennozaInternalException(e);
		}
	}

	public List<T> findBy(String fieldName, Object value)
			throws ZennozaInternalException {
		LOGGER.info("findBy fieldName=" + fieldName + ", value=" + value);
		try {
			return getDAO().findBy(fieldName, value);
		} catch (ZennozaDAOException e) {
			// TODO logging
			throw new ZennozaInternalException(e);
		}
	}

	public List<T> findRange(int first, int maxResults)
			throws ZennozaInternalException {
		LOGGER.info("findRange first=" + first + ", maxResults=" + maxResults);
		try {
			return getDAO().findRange(first, maxResults);
		} catch (ZennozaDAOException e) {
			// TODO logging
			throw new ZennozaInternalException(e);
		}
	}

	public int count() throws ZennozaInternalException {
		LOGGER.info("count");
		try {
			return getDAO().count();
		} catch (ZennozaDAOException e) {
			// TODO logging
			throw new ZennozaInternalException(e);
		}
	}

	@Transactional(readOnly = false)
	public void create(T t) throws ZennozaInternalException {
		LOGGER.info("create");
		try {
			getDAO().create(t);
		} catch (ZennozaDAOException e) {
			// TODO logging
			throw new ZennozaInternalException(e);
		}
	}

	@Transactional(readOnly = false)
	public void edit(T t) throws ZennozaInternalException {
		LOGGER.info("edit");
		try {
			getDAO().edit(t);
		} catch (ZennozaDAOException e) {
			// TODO logging
			throw new ZennozaInternalException(e);
		}
	}

	@Transactional(readOnly = false)
	public void remove(T t) throws ZennozaInternalException {
		LOGGER.info("remove");
		try {
			getDAO().remove(t);
		} catch (ZennozaDAOException e) {
			// TODO logging
			throw new ZennozaInternalException(e);
		}
	}

	/**
	 * Creates t when its id is null, otherwise edits it.
	 */
	@Transactional(readOnly = false)
	public void save(T t) throws ZennozaInternalException {
		LOGGER.info("save");
		if (t.getId() == null) {
			create(t);
		} else {
			edit(t);
		}
	}

	public List<T> search(String searchText) throws ZennozaInternalException {
		LOGGER.info("search searchText=" + searchText);
		try {
			// Only the exact empty string takes this path; null, and whitespace such as " ", go on
			// to the DAO search instead.
			if ("".equals(searchText)) {
				return getDAO().findAll();
			} else {
				// With the default empty field array, the DAO builds an OR of zero predicates,
				// which JPA treats as false, so no rows match until a subclass overrides
				// getDefaultSearchFields().
				return getDAO().search(searchText, getDefaultSearchFields());
			}
		} catch (ZennozaDAOException e) {
			// TODO logging
			throw new ZennozaInternalException(e);
		}
	}

	/**
	 * Subclasses override this to name the entity attributes that search() matches; each call
	 * returns a new empty array.
	 */
	public String[] getDefaultSearchFields() {
		LOGGER.info("getDefaultSearchFields");
		return new String[] {};
	}
}
