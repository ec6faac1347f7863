/*
 * Spring repository that binds the generic JPA DAO to Note with Long keys. It gives the base class
 * the EntityManager that the container injects through @PersistenceContext.
 */
package net.sourceforge.zennoza.example;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.sourceforge.zennoza.common.dao.ZennozaJpaDAO;

import org.springframework.stereotype.Repository;

@Repository
public class NoteDAO extends ZennozaJpaDAO<Long, Note> {

	@PersistenceContext
	private EntityManager	entityManager;

	@Override
	protected EntityManager getEntityManager() {
		return entityManager;
	}
}
