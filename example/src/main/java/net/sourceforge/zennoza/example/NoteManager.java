/*
 * Service that binds the generic manager to notes. It hands the base class the injected NoteDAO
 * and names title and body as the fields that a text search matches by default.
 */
package net.sourceforge.zennoza.example;

import net.sourceforge.zennoza.common.business.ZennozaManager;
import net.sourceforge.zennoza.common.dao.ZennozaDAO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class NoteManager extends ZennozaManager<Long, Note> {

	@Autowired
	private NoteDAO	dao;

	@Override
	public ZennozaDAO<Long, Note> getDAO() {
		return dao;
	}

	@Override
	public String[] getDefaultSearchFields() {
		return new String[] { "title", "body" };
	}
}
