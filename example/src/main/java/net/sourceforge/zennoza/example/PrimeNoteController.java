/*
 * Session-scoped bean that feeds notes to a PrimeFaces table: the controller base gets the
 * injected note manager, and getModel exposes the items as a selectable model whose rows can be
 * looked up by key.
 */
package net.sourceforge.zennoza.example;

import net.sourceforge.zennoza.common.business.ZennozaManager;
import net.sourceforge.zennoza.common.web.controller.AbstractSelectableDataModel;
import net.sourceforge.zennoza.common.web.controller.AbstractZennozaController;

import org.primefaces.model.SelectableDataModel;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/** Backs prime/List.xhtml. */
@Component
@Scope("session")
public class PrimeNoteController extends AbstractZennozaController<Long, Note> {

	@Autowired
	private NoteManager	manager;

	@Override
	protected ZennozaManager<Long, Note> getManager() {
		return manager;
	}

	@Override
	public SelectableDataModel<Note> getModel() {
		// Builds a new model around the base's current items on every call; the anonymous subclass
		// reuses the injected manager so a selected row can be loaded by its key.
		return new AbstractSelectableDataModel<Long, Note>(getItems()) {

			@Override
			public ZennozaManager<Long, Note> getManager() {
				return manager;
			}

			@Override
			public Long getKeyFromString(String string) {
				// Row keys arrive as strings; Long.valueOf throws NumberFormatException for text
				// that is not a decimal long.
				return Long.valueOf(string);
			}
		};
	}
}
