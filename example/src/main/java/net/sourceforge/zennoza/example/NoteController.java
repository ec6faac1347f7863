/*
 * Session-scoped Spring bean, so each HTTP session gets its own instance. It hands the shared web
 * controller base the injected note manager, so the base's list, create, edit, search and delete
 * actions work on notes.
 */
package net.sourceforge.zennoza.example;

import net.sourceforge.zennoza.common.business.ZennozaManager;
import net.sourceforge.zennoza.common.web.controller.ZennozaController;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/** Backs web/List.xhtml. */
@Component
@Scope("session")
public class NoteController extends ZennozaController<Long, Note> {

	@Autowired
	private NoteManager	manager;

	@Override
	protected ZennozaManager<Long, Note> getManager() {
		return manager;
	}
}
