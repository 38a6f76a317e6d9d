/*
 * Table contract: create the schema, list columns, and map cursor rows to objects.
 */
package com.ixsanix.client.db;

import android.database.Cursor;

public interface Database {

	public void checkAndCreate();
	
	public String[] getColumns();
	
	public Object get(Cursor cursor) throws Exception;
}
