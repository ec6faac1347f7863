/*
 * Checked manager-level exception whose only constructor wraps a DAO failure as its cause.
 */
package net.sourceforge.zennoza.common.business;

import net.sourceforge.zennoza.common.dao.ZennozaDAOException;

public class ZennozaInternalException extends Exception {

	public ZennozaInternalException(ZennozaDAOException cause) {
		super(cause);
	}
}
