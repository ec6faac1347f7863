/*
 * Backing bean for JSF views that holds a cached item list, the entity being worked on (current)
 * and a search text, and passes the work to the manager from getManager(). Lazy getters fill
 * current and items on first use, and prepareList, edit and delete clear them so the next render
 * reloads. Manager failures are not rethrown; they become an HTTP 500 response status.
 */
package net.sourceforge.zennoza.common.web.controller;

import java.io.Serializable;
import java.util.List;

import javax.faces.context.FacesContext;

import net.sourceforge.zennoza.common.business.ZennozaInternalException;
import net.sourceforge.zennoza.common.business.ZennozaManager;
import net.sourceforge.zennoza.common.entity.ZennozaEntity;
import net.sourceforge.zennoza.common.util.ZennozaUtils;

import org.apache.log4j.Logger;

public abstract class ZennozaController<K extends Serializable, T extends ZennozaEntity<K>> implements Serializable {

	protected static final Logger LOGGER = Logger.getLogger(ZennozaController.class.getName());

	protected List<T> items = null;

	protected T current = null;

	protected T[] selection;

	private String searchText;

	protected abstract ZennozaManager<K, T> getManager();

	public T getCurrent() {
		LOGGER.info("getCurrent");
		// Builds an empty entity through its no-arg constructor, so the entity class needs an
		// accessible one; any failure surfaces as a RuntimeException.
		if (current == null) {
			LOGGER.info("getCurrent creating new instance");
			Class<T> c = ZennozaUtils.getClassType(this.getClass());
			try {
				current = c.newInstance();
			} catch (InstantiationException e) {
				throw new RuntimeException(e);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
		return current;
	}

	public void setCurrent(T current) {
		this.current = current;
	}

	public String prepareList() {
		LOGGER.info("prepareList");
		recreateModel();
		return "List";
	}

	public void prepareCreate() {
		LOGGER.info("prepareCreate");
		// Cleared rather than replaced, so the next getCurrent() builds a fresh blank entity.
		current = null;
	}

	public void prepareEdit() {
		LOGGER.info("prepareEdit");
		try {
			// Needs current already set, for example through setCurrent; it is replaced by the
			// stored copy, or by null if no row has that id.
			current = getManager().find(current.getId());
		} catch (ZennozaInternalException e) {
			processZennozaInternalException();
		}
	}

	public List<T> getItems() {
		LOGGER.info("getItems");
		if (items == null) {
			LOGGER.info("getItems loading from manager");
			try {
				items = getManager().findAll();
			} catch (ZennozaInternalException e) {
				// items stays null here, so this call returns null and the next call tries the
				// load again.
				processZennozaInternalException();
			}
		}
		return items;
	}

	protected void recreateModel() {
		LOGGER.info("recreateModel");
		items = null;
	}

	public String edit() {
		LOGGER.info("edit");
		try {
			if (current.getId() == null) {
				getManager().create(current);
			} else {
				getManager().edit(current);
			}
		} catch (ZennozaInternalException e) {
			processZennozaInternalException();
			// current keeps the entered data, so the user can save it again.
			return "";
		}
		// Once saved, the list and the current entity are reset.
		recreateModel();
		setCurrent(null);
		return "";
	}

	public String delete() {
		LOGGER.info("delete " + current.getId());
		try {
			getManager().remove(current);
		} catch (ZennozaInternalException e) {
			processZennozaInternalException();
		}
		// Runs even after a failed removal, so the list is reloaded and current is dropped either
		// way.
		recreateModel();
		setCurrent(null);
		return "";
	}

	public void setSelection(T[] selection) {
		// Stores a copy of the array; a null argument throws NullPointerException.
		this.selection = selection.clone();
	}

	public T[] getSelection() {
		return selection;
	}

	public String search() {
		LOGGER.info("search");
		LOGGER.info("searchText="+searchText);
		try {
			// The results replace the cached list and stay there until recreateModel() clears it.
			items = getManager().search(searchText);
		} catch (ZennozaInternalException e) {
			processZennozaInternalException();
		}
		return "";
	}

	protected void processZennozaInternalException() {
		// TODO proper error message page for users
		FacesContext.getCurrentInstance().getExternalContext().setResponseStatus(500);
	}

	public String getSearchText() {
		return searchText;
	}

	public void setSearchText(String searchText) {
		this.searchText = searchText;
	}
}
