/*
 * Keeps the DataSource passed to its constructor; declares no other members.
 */
package com.cytetor.dao;

import javax.sql.DataSource;

public class PParamMapper {
    private DataSource dataSource;

    public PParamMapper(DataSource dataSource) {
        this.dataSource = dataSource;
    }
}
