/*
 * Spring-backed JUnit tests that drive three controller bases against a real ItemManager: the list
 * controller, the paged controller, and the PrimeFaces controller with its selectable model.
 * Before each test, setUp empties the item table and installs a deep-stubbed FacesContext mock, so
 * the tests can verify the messages and response statuses that the controllers set. Each inner
 * class reads the test's manager field on every getManager call. Reassigning that field to
 * PersistenceTest.failingManager() therefore switches all of them, even mid-test, to a DAO that
 * throws on every call.
 */
package net.sourceforge.zennoza.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.isNull;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import java.util.Collections;
import java.util.List;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;
import javax.faces.model.DataModel;

import net.sourceforge.zennoza.common.business.ZennozaManager;
import net.sourceforge.zennoza.common.web.controller.AbstractSelectableDataModel;
import net.sourceforge.zennoza.common.web.controller.AbstractZennozaController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.mockito.Mockito;
import org.primefaces.model.SelectableDataModel;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

/**
 * Loads /context.xml, so ItemManager arrives with its real JPA DAO injected.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("/context.xml")
public class ControllerTest {

	@Autowired
	private ItemManager					itemManager;

	/**
	 * Read at call time by every inner class; tests swap it to make each manager call fail.
	 */
	private ZennozaManager<Long, Item>	manager;

	private FacesContext				faces;

	/** Installs a mocked FacesContext as the current instance. */
	private abstract static class Faces extends FacesContext {
		static FacesContext install() {
			// Deep stubs make getExternalContext() return the same mock on each call, so verify
			// can count the setResponseStatus calls on it.
			FacesContext context = mock(FacesContext.class, Mockito.RETURNS_DEEP_STUBS);
			setCurrentInstance(context);
			return context;
		}
	}

	/**
	 * The name is fully qualified because there are two ZennozaController classes, one in
	 * web.controller and one in controller.
	 */
	class CrudController extends net.sourceforge.zennoza.common.web.controller.ZennozaController<Long, Item> {
		@Override
		protected ZennozaManager<Long, Item> getManager() {
			return manager;
		}
	}

	class PagedController extends net.sourceforge.zennoza.common.controller.ZennozaController<Long, Item> {
		@Override
		protected ZennozaManager<Long, Item> getManager() {
			return manager;
		}
	}

	class ItemModel extends AbstractSelectableDataModel<Long, Item> {
		ItemModel(List<Item> items) {
			super(items);
		}

		@Override
		public ZennozaManager<Long, Item> getManager() {
			return manager;
		}

		@Override
		public Long getKeyFromString(String string) {
			return Long.valueOf(string);
		}
	}

	class PrimeController extends AbstractZennozaController<Long, Item> {
		@Override
		protected ZennozaManager<Long, Item> getManager() {
			return manager;
		}

		@Override
		public SelectableDataModel<Item> getModel() {
			return new ItemModel(getItems());
		}
	}

	@Before
	public void setUp() throws Exception {
		manager = itemManager;
		// Removes every stored item, so the counts and first-row checks in each test start from an
		// empty table.
		for (Item item : manager.findAll()) {
			manager.remove(item);
		}
		// Installed after the cleanup, so each test gets a fresh mock and its verify counts start
		// at zero.
		faces = Faces.install();
	}

	@Test
	public void crudControllerCreatesEditsSearchesAndDeletes() {
		CrudController c = new CrudController();
		c.prepareCreate();
		c.getCurrent().setName("a");
		// Editing a freshly prepared item stores it as a new row, which is then the only item in
		// the list.
		c.edit();
		Item stored = c.getItems().get(0);
		// An unsaved copy that carries the stored id: prepareEdit must reload the item by id, so
		// the stale name is replaced by a.
		c.setCurrent(new Item(stored.getId(), "unsaved", ""));
		c.prepareEdit();
		assertEquals("a", c.getCurrent().getName());
		c.getCurrent().setName("b");
		c.edit();
		assertEquals("b", c.getItems().get(0).getName());
		assertEquals(Item.class, c.getCurrent().getClass());
		// With one item named b and an empty description, searching for x matches nothing and
		// empties the list.
		c.setSearchText("x");
		c.search();
		assertTrue(c.getItems().isEmpty());
		// prepareList also restores the full list, which the next line relies on to fetch the row
		// again.
		assertEquals("List", c.prepareList());
		c.setCurrent(c.getItems().get(0));
		c.delete();
		assertTrue(c.getItems().isEmpty());
		// Manager failures are reported as HTTP 500, so no step here may have failed.
		verify(faces.getExternalContext(), never()).setResponseStatus(500);
	}

	/**
	 * Checks the current page's row count and the name in its first row through the DataModel
	 * row-index API.
	 */
	private static void assertPage(PagedController c, String firstName, int rows) {
		DataModel<Item> page = c.getDataModelItems();
		assertEquals(rows, page.getRowCount());
		page.setRowIndex(0);
		assertEquals(firstName, page.getRowData().getName());
	}

	@Test
	public void pagedControllerWalksPagesOf100() throws Exception {
		// 230 items at 100 per page give pages of 100, 100 and 30 rows.
		for (int i = 0; i < 230; i++) {
			manager.create(new Item(null, "n" + i, ""));
		}
		PagedController c = new PagedController();
		assertPage(c, "n0", 100);
		assertEquals("List", c.next());
		assertPage(c, "n100", 100);
		c.next();
		assertPage(c, "n200", 30);
		// Calling next on the last page leaves the controller there.
		c.next();
		assertPage(c, "n200", 30);
		c.previous();
		assertPage(c, "n100", 100);
		c.first();
		// Calling previous on the first page stays on page 0.
		c.previous();
		assertPage(c, "n0", 100);
		c.last();
		assertPage(c, "n200", 30);
		// The current item here is new, so edit stores a 231st item; the controller stays on the
		// third page, which now has 31 rows.
		c.getCurrent().setName("new");
		c.edit();
		assertPage(c, "n200", 31);
	}

	@Test
	public void primeControllerSavesDeletesAndModelsRows() {
		PrimeController c = new PrimeController();
		c.prepareCreate();
		c.getCurrent().setName("a");
		// save on a new item creates it and fills in its generated id.
		c.save();
		Long id = c.getCurrent().getId();
		// The same reload-by-id check as in the list test, here with save doing the update.
		c.setCurrent(new Item(id, "unsaved", ""));
		c.prepareEdit();
		c.getCurrent().setName("b");
		c.save();
		// An update, not an insert: there is still one row, now named b.
		assertEquals(1, c.getItems().size());
		assertEquals("b", c.getItems().get(0).getName());
		c.setSearchText("a");
		c.search();
		assertTrue(c.getItems().isEmpty());
		assertEquals("List", c.prepareList());
		// After prepareList, getModel wraps the full list again.
		assertEquals(1, ((ItemModel) c.getModel()).getRowCount());
		c.delete();
		assertTrue(c.getItems().isEmpty());
		ArgumentCaptor<FacesMessage> messages = ArgumentCaptor.forClass(FacesMessage.class);
		// Exactly three global messages reach the context, each one an info message with the
		// summary OK.
		verify(faces, times(3)).addMessage(isNull(), messages.capture());
		for (FacesMessage message : messages.getAllValues()) {
			assertEquals("OK", message.getSummary());
			assertEquals(FacesMessage.SEVERITY_INFO, message.getSeverity());
		}
	}

	@Test
	public void selectableModelKeysRowsByIdAndLoadsThemThroughTheManager() throws Exception {
		Item item = new Item(null, "a", "");
		manager.create(item);
		// The wrapped list is empty, so getRowData(String) can only find the row by loading it
		// through the manager.
		ItemModel model = new ItemModel(Collections.<Item> emptyList());
		assertEquals(item.getId(), model.getRowKey(item));
		assertEquals("a", model.getRowData(String.valueOf(item.getId())).getName());
		// Swapping the field makes the model's getManager return the failing manager; the lookup
		// then yields null instead of throwing.
		manager = PersistenceTest.failingManager();
		assertNull(model.getRowData(String.valueOf(item.getId())));
	}

	@Test
	public void managerFailureSetsStatus500() {
		// Every manager call now throws, and no controller method may let the exception escape.
		manager = PersistenceTest.failingManager();
		CrudController crud = new CrudController();
		crud.getCurrent().setName("kept");
		crud.prepareEdit();
		crud.getItems();
		crud.search();
		crud.edit();
		// A failed edit keeps the user's input in the current item.
		assertEquals("kept", crud.getCurrent().getName());
		crud.delete();
		PagedController paged = new PagedController();
		paged.getCurrent().setName("kept");
		paged.prepareEdit();
		paged.getItems();
		paged.search();
		paged.edit();
		assertEquals("kept", paged.getCurrent().getName());
		paged.delete();
		// A failed page load leaves the data model null.
		assertNull(paged.getDataModelItems());
		PrimeController prime = new PrimeController();
		prime.getCurrent();
		prime.prepareEdit();
		prime.getItems();
		prime.search();
		prime.save();
		prime.delete();
		// Across the three controllers, failures are signalled sixteen times by HTTP 500, and
		// never by a FacesMessage.
		verify(faces.getExternalContext(), times(16)).setResponseStatus(500);
		verify(faces, never()).addMessage(any(), any());
	}
}
