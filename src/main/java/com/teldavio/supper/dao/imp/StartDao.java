/*
 * Minimal IstartDao implementation: CheckParam returns null, and main does nothing.
 */
package com.teldavio.supper.dao.imp;

import com.teldavio.exception.HSKDBException;
import com.teldavio.supper.dao.IstartDao;

public class StartDao implements IstartDao {

	@Override
	public Boolean CheckParam() throws HSKDBException {
		return null;
	}

	public static void main(String[] args) {
	}
}
