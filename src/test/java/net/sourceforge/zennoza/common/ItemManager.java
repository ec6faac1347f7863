/*
 * Test service that binds the generic manager to Item through the injected ItemDAO. Name and
 * description are the default fields that manager.search matches text against.
 */
package net.sourceforge.zennoza.common;

import net.sourceforge.zennoza.common.business.ZennozaManager;
import net.sourceforge.zennoza.common.dao.ZennozaDAO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ItemManager extends ZennozaManager<Long, Item> {

	@Autowired
	private ItemDAO	dao;

	@Override
	public ZennozaDAO<Long, Item> getDAO() {
		return dao;
	}

	@Override
	public String[] getDefaultSearchFields() {
		return new String[] { "name", "description" };
	}
}
