package net.sourceforge.zennoza.common.web.controller;

import java.io.Serializable;
import java.util.List;

import javax.faces.context.FacesContext;

import net.sourceforge.zennoza.common.business.ZennozaManager;
import net.sourceforge.zennoza.common.business.ZennozaInternalException;
import net.sourceforge.zennoza.common.entity.ZennozaEntity;
import net.sourceforge.zennoza.common.util.ZennozaUtils;

import org.apache.log4j.Logger;
import org.primefaces.model.SelectableDataModel;

/**
 * 
 * An abstract JSF CRUD backing bean which could be reused for easy implementation of various controllers.
 */
public abstract class AbstractZennozaController<K extends Serializable, T extends ZennozaEntity<K>> implements
        Serializable {

    private static final long serialVersionUID = 1435148273184356209L;
    /**
     * log4j logger.
     */
    protected static final Logger           LOGGER = Logger.getLogger(AbstractZennozaController.class.getName());
    /**
     * List cache.
     */
    protected List<T>                       items;

    /**
     * A current processed object.
     */
    protected T                             current;

    protected T[]                           selection;

    protected SelectableDataModel<T>        model;

    protected abstract ZennozaManager<K, T> getManager();

    /**
     * Returns a current processed object.
     * 
     * @return a current processed object.
     */
    public T getCurrent() {
        LOGGER.info("getCurrent");
        if (current == null) {
            LOGGER.info("getCurrent creating new instance");
            // The entity class comes from the concrete controller's type arguments.
            // Class.newInstance needs an accessible no-argument constructor. If it fails, an error
            // message names the cause, current stays null and null is returned, so the next call
            // tries again.
            Class<T> c = ZennozaUtils.getClassType(getClass());
            try {
                current = c.newInstance();
            } catch (InstantiationException e) {
                ZennozaFacesUtils.addErrorMessage(e.toString());
            } catch (IllegalAccessException e) {
                ZennozaFacesUtils.addErrorMessage(e.toString());
            }
        }
        return current;
    }

    /**
     * Sets a current processed object.
     * 
     * @param current a current processed object.
     */
    public void setCurrent(T current) {
        this.current = current;
    }

    /**
     * Prepare list action.
     * 
     * @return a success view name.
     */
    public String prepareList() {
        LOGGER.info("prepareList");
        recreateModel();
        return "List";
    }

    /**
     * Prepare create action.
     */
    public void prepareCreate() {
        LOGGER.info("prepareCreate");
        // Leaving current null makes the next getCurrent build a fresh instance for the create
        // form.
        current = null;
    }

    /**
     * Prepare edit action.
     */
    public void prepareEdit() {
        LOGGER.info("prepareEdit");
        try {
            // current must be non-null here. The edited object is replaced by the manager's stored
            // copy, so field changes not yet saved are discarded.
            current = getManager().find(current.getId());
        } catch (ZennozaInternalException e) {
            processZennozaInternalException();
        }
    }

    /**
     * A list of objects. Loads on demand.
     * 
     * @return A list of objects.
     */
    public List<T> getItems() {
        LOGGER.info("getItems");
        // A null list means not loaded. A failed load leaves it null, so the next call retries.
        if (items == null) {
            LOGGER.info("getItems loading from manager");
            try {
                items = getManager().findAll();
            } catch (ZennozaInternalException e) {
                processZennozaInternalException();
            }
        }
        return items;
    }

    /**
     * Recreate model.
     */
    protected void recreateModel() {
        LOGGER.info("recreateModel");
        items = null;
    }

    /**
     * Saves the current object and resets the list cache.
     * 
     * @return a navigation outcome.
     */
    public String save() {
        LOGGER.info("save");
        try {
            getManager().save(current);
            ZennozaFacesUtils.addSuccessMessage("OK");
        } catch (ZennozaInternalException e) {
            processZennozaInternalException();
        }
        // This runs even when saving failed, so the next getItems reloads from the manager.
        recreateModel();
        return "";
    }

    /**
     * Deletes the current object, resets the list cache and clears the current object.
     * 
     * @return a navigation outcome.
     */
    public String delete() {
        // current must be non-null; this line dereferences it before the try block.
        LOGGER.info("delete " + current.getId());
        try {
            getManager().remove(current);
            ZennozaFacesUtils.addSuccessMessage("OK");
        } catch (ZennozaInternalException e) {
            processZennozaInternalException();
        }
        recreateModel();
        // Clearing current makes the next getCurrent create a new instance.
        setCurrent(null);
        return "";
    }

    /**
     * @param selection the selection to set
     */
    public void setSelection(T[] selection) {
        // This stores a shallow copy, so later changes to the caller's array do not affect the
        // stored selection. A null argument throws.
        this.selection = selection.clone();
    }

    /**
     * @return the selection
     */
    public T[] getSelection() {
        return selection;
    }

    /**
     * @param model the model to set
     */
    public void setModel(SelectableDataModel<T> model) {
        this.model = model;
    }

    /**
     * @return the model
     */
    public abstract SelectableDataModel<T> getModel();

    // {{ search
    /**
     * Search text.
     */
    private String searchText;

    /**
     * Search action.
     * 
     * @return a navigation outcome.
     */
    public String search() {

        LOGGER.info("search");
        LOGGER.info("searchText=" + searchText);
        try {
            // The search result replaces the list cache and is kept until recreateModel clears it.
            items = getManager().search(searchText);
        } catch (ZennozaInternalException e) {
            processZennozaInternalException();
        }
        return "";
    }

    protected void processZennozaInternalException() {
        // Failures are reported only as HTTP status 500 on the current response. This needs an
        // active FacesContext.
        FacesContext.getCurrentInstance().getExternalContext().setResponseStatus(500);
    }

    /**
     * Returns a search text.
     * 
     * @return a search text.
     */
    public String getSearchText() {
        return searchText;
    }

    /**
     * Sets a search text.
     * 
     * @param searchText a search text.
     */
    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }
    // }} search

}
