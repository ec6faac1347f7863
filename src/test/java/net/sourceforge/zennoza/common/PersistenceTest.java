/*
 * Spring-backed JUnit tests of the JPA DAO and the generic manager over Item, covering CRUD,
 * listing, ranges, counts, LIKE matching, default-field search and save. failingManager builds a
 * manager whose DAO mock throws one shared ZennozaDAOException from every method, and
 * ControllerTest reuses it. clear removes every item before each test, so each test starts from an
 * empty table.
 */
package net.sourceforge.zennoza.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;
import static org.mockito.Mockito.mock;

import java.util.List;

import net.sourceforge.zennoza.common.business.ZennozaInternalException;
import net.sourceforge.zennoza.common.business.ZennozaManager;
import net.sourceforge.zennoza.common.dao.ZennozaDAO;
import net.sourceforge.zennoza.common.dao.ZennozaDAOException;
import net.sourceforge.zennoza.common.util.ZennozaUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessResourceFailureException;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("/context.xml")
public class PersistenceTest {

	/**
	 * A single shared instance, so assertSame can prove that the manager passes this exact DAO
	 * exception on as the cause.
	 */
	static final ZennozaDAOException	FAILURE	= new ZennozaDAOException(new DataAccessResourceFailureException("down"));

	@Autowired
	private ItemDAO						dao;

	@Autowired
	private ItemManager					manager;

	/** A manager whose DAO throws FAILURE from every method. */
	@SuppressWarnings("unchecked")
	static ZennozaManager<Long, Item> failingManager() {
		// The default answer throws on every call, so no method needs stubbing of its own. A
		// checked exception is allowed here because Answer.answer may throw any Throwable.
		final ZennozaDAO<Long, Item> failing = mock(ZennozaDAO.class, invocation -> {
			throw FAILURE;
		});
		// Only getDAO is overridden; every other manager method is inherited from the base class.
		return new ZennozaManager<Long, Item>() {
			@Override
			public ZennozaDAO<Long, Item> getDAO() {
				return failing;
			}
		};
	}

	@Before
	public void clear() throws Exception {
		for (Item item : manager.findAll()) {
			manager.remove(item);
		}
	}

	private Item create(String name, String description) throws Exception {
		// A null id lets the store generate one on create; the tests then read the generated id
		// back from this same object.
		Item item = new Item(null, name, description);
		manager.create(item);
		return item;
	}

	@Test
	public void daoCreatesFindsEditsAndRemoves() throws Exception {
		Item item = create("a", "");
		assertEquals("a", manager.find(item.getId()).getName());
		item.setName("b");
		manager.edit(item);
		Item stored = manager.find(item.getId());
		assertEquals("b", stored.getName());
		manager.remove(stored);
		// find returns null, not an exception, for an id that has been removed.
		assertNull(manager.find(item.getId()));
	}

	@Test
	public void daoListsRangesAndCounts() throws Exception {
		create("a", "");
		create("b", "");
		create("c", "");
		assertEquals(3, dao.findAll().size());
		assertEquals(3, dao.count());
		List<Item> range = dao.findRange(1, 2);
		assertEquals(1, range.size());
		assertEquals("b", range.get(0).getName());
	}

	@Test
	public void daoMatchesLikeAsGivenAndOrsSearchFields() throws Exception {
		create("apple", "red");
		create("pear", "green");
		create("plum", "apple tree");
		// findBy uses the value as a LIKE pattern exactly as given: p% matches pear and plum,
		// while ear, with no wildcards, matches nothing.
		assertEquals(2, dao.findBy("name", "p%").size());
		assertEquals(0, dao.findBy("name", "ear").size());
		// search ORs the fields together: %apple% hits apple by its name and plum by its
		// description.
		assertEquals(2, dao.search("%apple%", new String[] { "name", "description" }).size());
	}

	@Test
	public void managerSearchesDefaultFieldsAndListsAllForEmptyText() throws Exception {
		create("apple", "red");
		create("pear", "apple");
		assertEquals(2, manager.count());
		assertEquals(1, manager.findRange(0, 1).size());
		assertEquals(1, manager.findBy("name", "pear").size());
		// Empty text lists every item rather than matching nothing.
		assertEquals(2, manager.search("").size());
		// red matches only the apple item, through its description.
		assertEquals(1, manager.search("red").size());
		// %apple% matches apple by its name and pear by its description.
		assertEquals(2, manager.search("%apple%").size());
	}

	@Test
	public void managerSaveCreatesThenUpdates() throws Exception {
		Item item = new Item(null, "a", "");
		// The first save persists the id-less item and fills in its id; the second save updates
		// it, so the count stays at 1.
		manager.save(item);
		item.setName("b");
		manager.save(item);
		assertEquals(1, manager.count());
		assertEquals("b", manager.find(item.getId()).getName());
	}

	/**
	 * Lets each manager call be written as a lambda that may throw the checked exception.
	 */
	interface Call {
		void on(ZennozaManager<Long, Item> m) throws ZennozaInternalException;
	}

	@Test
	public void daoFailureReachesManagerCallerWithCause() {
		Item item = new Item(1L, "a", "");
		// Covers every manager operation, running search with both empty and non-empty text, the
		// two cases the earlier test tells apart.
		Call[] calls = { m -> m.find(1L), m -> m.findAll(), m -> m.findBy("name", "a"), m -> m.findRange(0, 1),
				m -> m.count(), m -> m.create(item), m -> m.edit(item), m -> m.remove(item), m -> m.save(item),
				m -> m.search(""), m -> m.search("a") };
		for (Call call : calls) {
			try {
				// Uses a fresh failing manager for each call; fail() catches any call that returns
				// normally.
				call.on(failingManager());
				fail();
			} catch (ZennozaInternalException e) {
				assertSame(FAILURE, e.getCause());
			}
		}
	}

	@Test
	public void utilsReadTypeArguments() {
		assertEquals(Long.class, ZennozaUtils.getClassKeyType(ItemDAO.class));
		assertEquals(Item.class, ZennozaUtils.getClassType(ItemDAO.class));
		assertEquals(Item.class, ZennozaUtils.getClassGenericTypeByIndex(ItemManager.class, 1));
		assertEquals(Long.class, ZennozaUtils.getZennozaEntityType(Item.class));
	}
}
