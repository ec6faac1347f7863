/*
 * Checked exception that wraps Spring's unchecked DataAccessException, so DAO callers must handle
 * storage failures.
 */
package net.sourceforge.zennoza.common.dao;

import org.springframework.dao.DataAccessException;

public class ZennozaDAOException extends Exception {

	public ZennozaDAOException(DataAccessException cause) {
		super(cause);
	}
}
