/*
 * Adapts a JSF list of entities into a PrimeFaces selectable model: each row's key is its entity
 * id, and a row is found again from its string key through the subclass's parser and manager.
 */
package net.sourceforge.zennoza.common.web.controller;

import java.io.Serializable;
import java.util.List;

import javax.faces.model.ListDataModel;

import net.sourceforge.zennoza.common.business.ZennozaManager;
import net.sourceforge.zennoza.common.business.ZennozaInternalException;
import net.sourceforge.zennoza.common.entity.ZennozaEntity;

import org.primefaces.model.SelectableDataModel;

/**
 * A selectable data model that resolves rows by their key through a manager.
 */
public abstract class AbstractSelectableDataModel<K extends Serializable, T extends ZennozaEntity<K>> extends
        ListDataModel<T> implements SelectableDataModel<T>, Serializable {

    private static final long serialVersionUID = -3675185292157930934L;

    public abstract ZennozaManager<K, T> getManager();

    public abstract K getKeyFromString(String string);

    public AbstractSelectableDataModel(List<T> items) {
        super(items);
    }

    @Override
    public T getRowData(String key) {
        try {
            return getManager().find(getKeyFromString(key));
        } catch (ZennozaInternalException e) {
            // A failed manager lookup gives no row rather than an exception.
            return null;
        }
    }

    @Override
    public Object getRowKey(T objectEntity) {
        // getKeyFromString must turn this id's string form back into the same key for getRowData
        // to resolve it.
        return objectEntity.getId();
    }
}
