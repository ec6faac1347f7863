/*
 * Test repository that binds the generic JPA DAO to Item with Long keys. It hands the DAO the
 * EntityManager injected through @PersistenceContext.
 */
package net.sourceforge.zennoza.common;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.sourceforge.zennoza.common.dao.ZennozaJpaDAO;

import org.springframework.stereotype.Repository;

@Repository
public class ItemDAO extends ZennozaJpaDAO<Long, Item> {

	@PersistenceContext
	private EntityManager	entityManager;

	@Override
	protected EntityManager getEntityManager() {
		return entityManager;
	}
}
