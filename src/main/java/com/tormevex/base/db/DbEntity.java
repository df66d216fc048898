package com.tormevex.base.db;

/**
 * Base of the objects that BookHSQLDataMan stores as rows.
 */
public class DbEntity {
}
