/*
 * Serves as a base JSF backing bean for one entity type. It holds an edited `current` entity, a
 * cached full list and a cached paged data model, and delegates all persistence to the manager
 * that subclasses supply. Page-moving and saving actions change state first and then call
 * `recreateModel`, so the next getter reloads lazily. Manager failures are not rethrown: they set
 * HTTP status 500 on the response and leave or clear state as each method shows.
 */
package net.sourceforge.zennoza.common.controller;

import java.io.Serializable;
import java.util.List;

import javax.faces.context.FacesContext;
import javax.faces.model.DataModel;
import javax.faces.model.ListDataModel;

import net.sourceforge.zennoza.common.business.ZennozaInternalException;
import net.sourceforge.zennoza.common.business.ZennozaManager;
import net.sourceforge.zennoza.common.entity.ZennozaEntity;
import net.sourceforge.zennoza.common.util.ZennozaUtils;

import org.apache.log4j.Logger;

/**
 * 
 * @param <K>
 *            key type
 * @param <T>
 *            entity
 */
public abstract class ZennozaController<K extends Serializable, T extends ZennozaEntity<K>> implements Serializable {

	/**
	 * Built lazily by `getPagination` with 100 items per page; `setPagination` can replace it.
	 */
	private ZennozaPaginationHelper<T>	pagination;
	/**
	 * Null means "reload on next read"; it is filled by `getItems` from `findAll`, or by `search`.
	 */
	protected List<T>					items;
	private DataModel<T>				dataModelItems;
	protected static Logger				LOGGER	= Logger.getLogger(ZennozaController.class.getName());

	protected T							current;
	protected T[]						selection;

	private String						searchText;

	protected abstract ZennozaManager<K, T> getManager();

	public T getCurrent() {
		// With no entity yet, a fresh one is built reflectively, so T needs an accessible
		// no-argument constructor; otherwise the reflective exception is rethrown unchecked.
		if (current == null) {
			// Index 1 is T. This only works when the concrete controller directly extends this
			// class with concrete type arguments. Otherwise the cast in ZennozaUtils fails.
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

	public void setCurrent(final T current) {
		this.current = current;
	}

	public String prepareList() {
		LOGGER.debug("prepareList");
		recreateModel();
		return "List";
	}

	public void prepareCreate() {
		LOGGER.debug("prepareCreate");
		// The next `getCurrent` call then builds a new blank entity.
		current = null;
	}

	public void prepareEdit() {
		LOGGER.debug("prepareEdit");
		try {
			// `current` must already be set, or this throws NullPointerException; it is replaced
			// by the stored copy, dropping unsaved form values; on failure it is left unchanged.
			current = getManager().find(current.getId());
		} catch (ZennozaInternalException e) {
			FacesContext.getCurrentInstance().getExternalContext().setResponseStatus(500);
		}
	}

	public ZennozaPaginationHelper<T> getPagination() {
		LOGGER.debug("getPagination");

		if (pagination == null) {
			// Both callbacks query the manager on each call, with no caching here.
			pagination = new ZennozaPaginationHelper<T>(100) {

				@Override
				public int getItemsCount() {
					try {
						return getManager().count();
					} catch (ZennozaInternalException e) {
						FacesContext.getCurrentInstance().getExternalContext().setResponseStatus(500);
						// A count of 0 makes the pagination treat the data as empty.
						return 0;
					}
				}

				@Override
				public DataModel<T> createPageDataModel() {
					try {
						// The end is the first index plus the page size; for example, first item
						// 200 with size 100 requests `findRange(200, 300)`.
						return new ListDataModel<T>(getManager().findRange(getPageFirstItem(), getPageFirstItem() + getPageSize()));
					} catch (ZennozaInternalException e) {
						FacesContext.getCurrentInstance().getExternalContext().setResponseStatus(500);
						// `getDataModelItems` keeps a null result as "not built", so it tries
						// again on its next call.
						return null;
					}
				}
			};
		}
		return pagination;
	}

	public void setPagination(ZennozaPaginationHelper<T> p) {
		LOGGER.debug("setPagination");
		this.pagination = p;
	}

	public DataModel<T> getDataModelItems() {
		LOGGER.debug("getdataModelItems");

		if (dataModelItems == null) {
			// Kept until recreateModel clears it.
			dataModelItems = getPagination().createPageDataModel();
		}

		return dataModelItems;
	}

	public List<T> getItems() {
		if (items == null) {
			try {
				items = getManager().findAll();
			} catch (ZennozaInternalException e) {
				// `items` stays null, so the next call queries again.
				FacesContext.getCurrentInstance().getExternalContext().setResponseStatus(500);
			}
		}
		return items;
	}

	protected void recreateModel() {
		LOGGER.debug("recreateModel");
		items = null;
		dataModelItems = null;
	}

	public String next() {
		LOGGER.debug("next");
		// The page moves before the caches clear, so the rebuilt model reads the new page; the
		// same order holds in `previous`, `first` and `last`.
		getPagination().nextPage();
		recreateModel();
		return "List";
	}

	public String previous() {
		LOGGER.debug("previous");
		getPagination().previousPage();
		recreateModel();
		return "List";
	}

	public String first() {
		LOGGER.debug("first");
		getPagination().firstPage();
		recreateModel();
		return "List";
	}

	public String last() {
		LOGGER.debug("last");
		getPagination().lastPage();
		recreateModel();
		return "List";
	}

	public String edit() {
		LOGGER.debug("edit");

		try {

			// A null id routes to `create`, and any other id routes to `edit`.
			if (current.getId() == null) {
				getManager().create(current);
			} else {
				getManager().edit(current);
			}

		} catch (ZennozaInternalException e) {
			FacesContext.getCurrentInstance().getExternalContext().setResponseStatus(500);
			// current keeps the entered data, so the user can save it again.
			return "";
		}

		// Once saved, the list reloads and the form starts empty.
		recreateModel();
		setCurrent(null);

		return "";
	}

	public String delete() {
		LOGGER.debug("delete");
		try {
			// Caches and `current` are cleared below even when removal fails.
			getManager().remove(current);
		} catch (ZennozaInternalException e) {
			FacesContext.getCurrentInstance().getExternalContext().setResponseStatus(500);
		}
		recreateModel();
		setCurrent(null);

		return "";
	}

	public void setSelection(T[] selection) {
		this.selection = selection;
	}

	public T[] getSelection() {
		return selection;
	}

	public String search() {
		LOGGER.debug("search");
		LOGGER.debug("searchText=" + searchText);

		try {
			// Results replace `items` without clearing the paged model; on failure, `items` keeps
			// its previous value.
			items = getManager().search(searchText);
		} catch (ZennozaInternalException e) {
			FacesContext.getCurrentInstance().getExternalContext().setResponseStatus(500);
		}

		return "";
	}

	public String getSearchText() {
		return searchText;
	}

	public void setSearchText(String searchText) {
		this.searchText = searchText;
	}
}
